package com.dalvanex.blesdk.decode.entity.health;

import java.util.List;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): stored heart rates.
 */
public class HeartRateBean {

    /** One reading; dateTime "yyyy-MM-dd HH:mm:ss". */
    public static class HeartRateDetailsBean {
        private final String dateTime;
        private final int value, index, type;

        public HeartRateDetailsBean(String dateTime, int value, int index, int type) {
            this.dateTime = dateTime;
            this.value = value;
            this.index = index;
            this.type = type;
        }

        public String getDateTime() {
            return dateTime;
        }

        public int getValue() {
            return value;
        }

        public int getIndex() {
            return index;
        }

        public int getType() {
            return type;
        }
    }

    private final List<HeartRateDetailsBean> details;

    public HeartRateBean(List<HeartRateDetailsBean> details) {
        this.details = details;
    }

    public List<HeartRateDetailsBean> getHeartRateDetails() {
        return details;
    }
}
