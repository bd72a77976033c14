// Stand-in of the htsmart wristband2 device SDK (not served by any registry).
package com.htsmart.wristband2.packet;

import com.htsmart.wristband2.bean.WristbandConfig;
import com.htsmart.wristband2.bean.data.BloodPressureData;
import com.htsmart.wristband2.bean.data.HeartRateData;
import com.htsmart.wristband2.bean.data.OxygenData;
import com.htsmart.wristband2.bean.data.SleepData;
import com.htsmart.wristband2.bean.data.SportData;
import com.htsmart.wristband2.bean.data.StepData;
import com.htsmart.wristband2.bean.data.TemperatureData;
import com.htsmart.wristband2.bean.data.TodayTotalData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): reads the raw records of a SyncDataRaw (each
 * record is one serialized data bean, as the simulated band writes it); records of another kind
 * or unreadable ones are skipped.
 */
public class SyncDataParser {

    public static List<HeartRateData> parserHeartRateData(List<byte[]> datas) {
        return parse(HeartRateData.class, datas);
    }

    public static List<BloodPressureData> parserBloodPressureData(List<byte[]> datas) {
        return parse(BloodPressureData.class, datas);
    }

    public static List<OxygenData> parserOxygenData(List<byte[]> datas) {
        return parse(OxygenData.class, datas);
    }

    public static List<TemperatureData> parserTemperatureData(List<byte[]> datas) {
        return parse(TemperatureData.class, datas);
    }

    public static List<SleepData> parserSleepData(List<byte[]> datas, WristbandConfig config) {
        return parse(SleepData.class, datas);
    }

    public static List<SportData> parserSportData(List<byte[]> datas, WristbandConfig config) {
        return parse(SportData.class, datas);
    }

    public static List<StepData> parserStepData(List<byte[]> datas, WristbandConfig config) {
        return parse(StepData.class, datas);
    }

    /** The latest totals among the records, or null. */
    public static TodayTotalData parserTotalData(List<byte[]> datas) {
        List<TodayTotalData> all = parse(TodayTotalData.class, datas);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static <T> List<T> parse(Class<T> type, List<byte[]> datas) {
        List<T> out = new ArrayList<>();
        if (datas == null) return out;
        for (byte[] record : datas) {
            try {
                Object o = new ObjectInputStream(new ByteArrayInputStream(record)).readObject();
                if (type.isInstance(o)) out.add(type.cast(o));
            } catch (IOException | ClassNotFoundException e) {
                // an unreadable record is skipped
            }
        }
        return out;
    }
}
