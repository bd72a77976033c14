package com.htsmart.wristband2.bean;

import java.util.List;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): one kind of synced data as raw records, to be
 * read with packet.SyncDataParser. Types: 1 step, 2 sleep, 3 heart rate, 4 oxygen, 5 blood
 * pressure, 16 sport, 17 temperature, -1 today's totals.
 */
public class SyncDataRaw {
    public static final int TYPE_STEP = 1;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_HEART_RATE = 3;
    public static final int TYPE_OXYGEN = 4;
    public static final int TYPE_BLOOD_PRESSURE = 5;
    public static final int TYPE_SPORT = 16;
    public static final int TYPE_TEMPERATURE = 17;
    public static final int TYPE_TOTAL_DATA = -1;

    private final int dataType;
    private final List<byte[]> datas;
    private final WristbandConfig config;

    public SyncDataRaw(int dataType, List<byte[]> datas, WristbandConfig config) {
        this.dataType = dataType;
        this.datas = datas;
        this.config = config;
    }

    public int getDataType() { return dataType; }
    public List<byte[]> getDatas() { return datas; }
    public WristbandConfig getConfig() { return config; }
}
