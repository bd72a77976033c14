// Stand-in of the SNBLE device SDK (not served by any registry).
package com.dalvanex.blesdk.util;

import com.dalvanex.blesdk.decode.entity.device.DeviceInfoBean;
import com.dalvanex.blesdk.decode.entity.health.BloodOxygenValue;
import com.dalvanex.blesdk.decode.entity.health.BloodPressureValue;
import com.dalvanex.blesdk.decode.entity.health.HeartRateBean;
import com.dalvanex.blesdk.decode.entity.health.HeartRateValue;
import com.dalvanex.blesdk.decode.entity.sleep.SleepBean;
import com.dalvanex.blesdk.decode.entity.sport.SportBean;
import com.dalvanex.blesdk.decode.entity.sport.SportModeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): takes the beans of one kind out
 * of the payload of OnDeviceDataReceiveListener.onDeviceDataChanged (a bean, or lists of beans).
 */
public class SNDeviceData {

    public static List<SportModeBean> getSportModeBean(Object... objects) {
        return all(SportModeBean.class, objects);
    }

    public static List<HeartRateBean> getHeartRateBean(Object... objects) {
        return all(HeartRateBean.class, objects);
    }

    public static List<SleepBean> getSleepBean(Object... objects) {
        return all(SleepBean.class, objects);
    }

    public static List<SportBean> getSportBean(Object... objects) {
        return all(SportBean.class, objects);
    }

    public static BloodPressureValue getBloodPressureValue(Object... objects) {
        return first(BloodPressureValue.class, objects);
    }

    public static BloodOxygenValue getBloodOxygenValue(Object... objects) {
        return first(BloodOxygenValue.class, objects);
    }

    public static HeartRateValue getHeartRateValue(Object... objects) {
        return first(HeartRateValue.class, objects);
    }

    public static DeviceInfoBean getDeviceInfoBean(Object... objects) {
        return first(DeviceInfoBean.class, objects);
    }

    private static <T> List<T> all(Class<T> type, Object[] objects) {
        List<T> out = new ArrayList<>();
        if (objects == null) return out;
        for (Object o : objects) {
            if (o instanceof List) {
                for (Object e : (List<?>) o) if (type.isInstance(e)) out.add(type.cast(e));
            } else if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    private static <T> T first(Class<T> type, Object[] objects) {
        List<T> list = all(type, objects);
        return list.isEmpty() ? null : list.get(0);
    }
}
