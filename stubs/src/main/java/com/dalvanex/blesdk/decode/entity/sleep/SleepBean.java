package com.dalvanex.blesdk.decode.entity.sleep;

import java.util.List;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): one night of sleep (totals in minutes, date "yyyy-MM-dd").
 */
public class SleepBean {

    /** A stretch of the night; times "yyyy-MM-dd HH:mm:ss". */
    public static class SleepDetailsBean {

        /** value, its length in minutes and its sleep status as the band reports it. */
        public static class SleepData {
            private final int value, minutes, status;

            public SleepData(int value, int minutes, int status) {
                this.value = value;
                this.minutes = minutes;
                this.status = status;
            }

            public int getValue() {
                return value;
            }

            public int getMinutes() {
                return minutes;
            }

            public int getStatus() {
                return status;
            }
        }

        private final String begin, end;
        private final int deep, light, sober;
        private final List<SleepData> sleepData;

        public SleepDetailsBean(String begin, String end, int deep, int light, int sober, List<SleepData> sleepData) {
            this.begin = begin;
            this.end = end;
            this.deep = deep;
            this.light = light;
            this.sober = sober;
            this.sleepData = sleepData;
        }

        public String getBeginDateTime() {
            return begin;
        }

        public String getEndDateTime() {
            return end;
        }

        public int getDeep() {
            return deep;
        }

        public int getLight() {
            return light;
        }

        public int getSober() {
            return sober;
        }

        public List<SleepData> getSleepData() {
            return sleepData;
        }
    }

    private final String date;
    private final int deepTotal, lightTotal, soberTotal;
    private final List<SleepDetailsBean> details;

    public SleepBean(String date, int deepTotal, int lightTotal, int soberTotal, List<SleepDetailsBean> details) {
        this.date = date;
        this.deepTotal = deepTotal;
        this.lightTotal = lightTotal;
        this.soberTotal = soberTotal;
        this.details = details;
    }

    public String getDate() {
        return date;
    }

    public int getDeepTotal() {
        return deepTotal;
    }

    public int getLightTotal() {
        return lightTotal;
    }

    public int getSoberTotal() {
        return soberTotal;
    }

    public List<SleepDetailsBean> getSleepDetailsBeans() {
        return details;
    }
}
