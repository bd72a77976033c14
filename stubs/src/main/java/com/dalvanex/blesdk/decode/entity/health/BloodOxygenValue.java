package com.dalvanex.blesdk.decode.entity.health;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): a blood oxygen measurement (percent).
 */
public class BloodOxygenValue {
    private final int bloodOxygen;

    public BloodOxygenValue(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }
}
