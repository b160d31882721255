/*
 * Hands the bound service to StepCounter: on connect, the binder is wrapped as a StepService proxy
 * and stored in the static field that each refresh tick reads.
 */
package app.steps;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.step.StepService;

/**
 * Description:服务连接
 */
public final class StepServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        StepCounter.stepService = StepService.Stub.asInterface(service);
    }

    /**
     * Empty, so stepService keeps its last proxy after the service disconnects.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
