package com.htsmart.wristband2.bean.data;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): a stored temperature pair (degrees C).
 */
public class TemperatureData extends AbstractData {
    private final float body;
    private final float wrist;

    public TemperatureData(long timeStamp, float body, float wrist) {
        super(timeStamp);
        this.body = body;
        this.wrist = wrist;
    }

    public float getBody() {
        return body;
    }

    public float getWrist() {
        return wrist;
    }
}
