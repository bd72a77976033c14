/*
 * Accelerometer-based step counting built on BaseSensorListener. registerSensor resets the count
 * and starts listening, and onSensorReady registers for accelerometer samples at the game rate.
 * Each sample then runs a peak detector on the smoothed magnitude, which raises the count and
 * reports it.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Step counting from the accelerometer, for phones without a hardware step counter: a step is a
 * peak of the (smoothed) acceleration above STEP_THRESHOLD after it fell below RESET_THRESHOLD, at
 * least MIN_STEP_INTERVAL_MS after the last one. Hands the running count to the SensorCallback.
 */
public class StepDetector extends BaseSensorListener {

    private static final float STEP_THRESHOLD = SensorManager.GRAVITY_EARTH + 2.0f;
    private static final float RESET_THRESHOLD = SensorManager.GRAVITY_EARTH + 0.5f;
    private static final long MIN_STEP_INTERVAL_MS = 250;

    /**
     * Starts at resting gravity so the first samples do not look like a spike.
     */
    private float smoothed = SensorManager.GRAVITY_EARTH;
    /**
     * Hysteresis flag: a step counts only while armed, and re-arming needs the smoothed value to
     * fall below RESET_THRESHOLD.
     */
    private boolean armed = true;
    private long lastStepTime;
    private int steps;

    public StepDetector(Context context, SensorCallback sensorCallback) {
        super(context, sensorCallback);
        sampleDelay = SensorManager.SENSOR_DELAY_GAME;
    }

    /** Starts listening; false when the phone has no accelerometer. */
    public boolean registerSensor() {
        // Only the count is reset; smoothed, armed and lastStepTime carry over from any earlier
        // session.
        steps = 0;
        return startListening();
    }

    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        registered = false;
    }

    @Override
    protected void onSensorReady() {
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        registered = accelerometer != null && sensorManager.registerListener(this, accelerometer, sampleDelay);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        // Exponential smoothing with weight 0.2: from rest (about 9.81), a steady 15 m/s² gives
        // 10.85, 11.68, then 12.34, so the third such sample crosses STEP_THRESHOLD (about 11.81).
        smoothed = smoothed * 0.8f + magnitude * 0.2f;
        long now = System.currentTimeMillis();
        if (armed && smoothed > STEP_THRESHOLD && now - lastStepTime >= MIN_STEP_INTERVAL_MS) {
            armed = false;
            lastStepTime = now;
            steps++;
            if (callback != null) {
                callback.onValue(steps);
            }
        } else if (smoothed < RESET_THRESHOLD) {
            // This only changes anything while not armed: the smoothed value must drop below
            // RESET_THRESHOLD before another peak can count.
            armed = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
