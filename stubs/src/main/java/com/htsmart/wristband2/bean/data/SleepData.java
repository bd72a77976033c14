package com.htsmart.wristband2.bean.data;

import java.util.List;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): one night of sleep (its items are the state stretches).
 */
public class SleepData extends AbstractData {
    private final List<SleepItemData> items;

    public SleepData(long timeStamp, List<SleepItemData> items) {
        super(timeStamp);
        this.items = items;
    }

    public List<SleepItemData> getItems() {
        return items;
    }
}
