/*
 * Lazily created process-wide singleton that wraps the hardware step counter sensor. The
 * SensorManager is fetched once from the application context and cached, so later calls may pass
 * any Context. start and stop register and unregister this object itself, guarded by the started
 * flag so repeated calls do no harm. Each reading is forwarded to whichever SportController is set
 * at that moment.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.listener.SportController;

/**
 * The phone's hardware step counter during a GPS sport: hands its cumulative count (steps since
 * boot) to the SportController set (GpsSportTracker), which counts from the first reading. Also
 * the holder of the SensorManager the step-sensor listeners (BaseSensorListener) use.
 */
public class StepCounterSource implements SensorEventListener {

    private static StepCounterSource instance;
    private SensorManager sensorManager;
    private SportController listener;
    private boolean started;

    public static synchronized StepCounterSource getInstance() {
        if (instance == null) {
            instance = new StepCounterSource();
        }
        return instance;
    }

    public SensorManager getSensorManager(Context context) {
        if (sensorManager == null) {
            // The application context keeps this static, long-lived singleton from holding on to
            // an Activity.
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
        return sensorManager;
    }

    /** True when the phone has a hardware step counter. */
    public boolean isAvailable(Context context) {
        SensorManager manager = getSensorManager(context);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    /** Starts listening; isAvailable(Context) must have been asked first. */
    public void start() {
        if (sensorManager != null && !started) {
            // started takes the result of registerListener, so a failed registration leaves it
            // false and a later start() tries again.
            started = sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null && started) {
            sensorManager.unregisterListener(this);
        }
        // Cleared even when nothing was registered, so the next start() always tries to register.
        started = false;
    }

    public void setListener(SportController listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Read once into a local so that a concurrent setListener(null) between the check and the
        // call cannot cause a null dereference.
        SportController l = listener;
        if (l != null && event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The sensor reports a float; it is truncated to int before it is passed on.
            l.onStepSensorChanged((int) event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
