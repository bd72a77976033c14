/*
 * First getInstance registers the one instance; context is ignored.
 */
package com.mediatek.ctrl.fota.common;

import android.content.Context;

import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): firmware-over-the-air channel; getInstance registers it.
 */
public class FotaOperator extends Controller {
    private static FotaOperator instance;

    private FotaOperator() {
        super("fota", 0);
    }

    public static synchronized FotaOperator getInstance(Context context) {
        if (instance == null) {
            instance = new FotaOperator();
            WearableManager.getInstance().addController(instance);
        }
        return instance;
    }
}
