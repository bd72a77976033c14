/*
 * Abstract base for sensor listeners that report an int count through SensorCallback.
 * startListening unregisters this listener from any earlier SensorManager and fetches a fresh one
 * from StepCounterSource. It then calls the subclass hook onSensorReady and returns registered,
 * which the base never sets to true itself.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class BaseSensorListener implements SensorEventListener {
    protected SensorCallback callback;
    protected static int sampleDelay;
    protected SensorManager sensorManager;
    protected boolean registered = false;
    private Context context;

    public BaseSensorListener(Context context, SensorCallback sensorCallback) {
        this.context = context;
        callback = sensorCallback;
    }

    public boolean startListening() {
        if (sensorManager != null) {
            // Unregistering before replacing the manager keeps a repeated start from leaving this
            // listener attached to the old one.
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        sensorManager = StepCounterSource.getInstance().getSensorManager(context);

        onSensorReady();

        return registered;
    }


    protected abstract void onSensorReady();

    public interface SensorCallback {
        void onValue(int steps);
    }
}
