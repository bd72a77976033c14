package com.dalvanex.blesdk.decode.entity.health;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): a blood pressure measurement.
 */
public class BloodPressureValue {
    private final int systolic, diastolic;

    public BloodPressureValue(int systolic, int diastolic) {
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }
}
