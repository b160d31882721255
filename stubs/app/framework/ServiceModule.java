// Stand-in for the BJX ad SDK's service module base (an ad service, not rebuilt here).
package app.framework;

import android.content.Context;

public abstract class ServiceModule {
    public abstract void onCreate(Context context);

    public abstract int getModuleType();
}
