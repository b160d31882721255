/*
 * Keeps a step count in a service. onCreate builds a StepCounter that reports to this service and
 * feeds it accelerometer events. The counter's reports land in steps, a new day resets that to
 * zero, and the binder returns the current value to any bound client.
 */
package com.priroto.stepcounter;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import app.step.StepCounter;
import app.step.StepListener;
import app.step.StepService;

/**
 * Counts today's steps with the accelerometer step detector and serves the count through
 * StepService to app.steps.StepCounter, which binds it.
 */
public class TodayStepService extends Service implements StepListener {
    public StepCounter stepCounter;
    private int steps;

    private final StepService.Stub binder = new StepService.Stub() {
        @Override
        public int getSteps() {
            // Reads the field at call time, so a client sees the latest count the counter has
            // reported.
            return steps;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        stepCounter = new StepCounter(this, this);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // StepCounter is the sensor listener; SENSOR_DELAY_UI sets how often readings arrive.
        sensorManager.registerListener(stepCounter,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it kills the process.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(stepCounter);
        super.onDestroy();
    }

    @Override
    public void onNewDay() {
        // Clients read zero from the new day until the counter's next report.
        steps = 0;
    }

    @Override
    public void onStepCountChanged(int steps) {
        this.steps = steps;
    }
}
