package com.htsmart.wristband2.packet;

import com.htsmart.wristband2.bean.data.SleepItemData;

import java.util.List;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): sums a night's sleep stretches.
 */
public class SleepCalculateHelper {

    /** {deep, light, awake} in seconds (statuses 1, 2, 3). */
    public static int[] calculateDuration(List<SleepItemData> items) {
        int[] seconds = new int[3];
        if (items == null) return seconds;
        for (SleepItemData item : items) {
            int status = item.getStatus();
            if (status >= 1 && status <= 3) {
                seconds[status - 1] += (int) ((item.getEndTime() - item.getStartTime()) / 1000);
            }
        }
        return seconds;
    }
}
