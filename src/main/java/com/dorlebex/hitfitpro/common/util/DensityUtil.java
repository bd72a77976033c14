/*
 * Converts dp and sp sizes to whole pixels from a context's display metrics, rounding by adding
 * 0.5 and truncating to int.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public class DensityUtil {
    private static DensityUtil instance;

    public static DensityUtil getInstance() {
        if (instance == null) {
            instance = new DensityUtil();
        }

        return instance ;
    }

    /**
     * dp转px
     * @param dpValue
     * @param context
     * @return
     */
    public int dpToPixels(float dpValue, Context context) {
        int screenDensity = 0;
        try {
            screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null context, is printed and yields 0 instead of throwing.
            return 0;
        }
        // densityDpi / 160 is the scale factor; at 480 dpi, 10 dp gives 10 × 3 + 0.5 = 30.5, cast
        // to 30.
        return (int) (dpValue * (screenDensity / 160F) + 0.5f);
    }

    /**
     * sp 转px
     * @param sp
     * @param context
     * @return
     */
    public static int spToPixels(float sp, Context context) {
        // A null context falls back to system resources; scaledDensity also reflects the user's
        // font-size setting.
        float scale = (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics().scaledDensity;
        Log.d("8888", "sp2px: " + (sp * scale));

        return (int) (sp * scale  + 0.5f);
    }


    /**
     * 根据系数换算dp
     * @param dpValue
     * @param context
     * @return
     */
    public static int dpToPixelsByDensity(float dpValue, Context context) {

        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    /**
     * 获取密度系数
     * @param context
     * @return
     */
    public static float getDensity(Context context) {
        // Unlike spToPixels, a null context throws here and in dpToPixelsByDensity, which calls
        // this.
        float density = context.getResources().getDisplayMetrics().density;

        return density;
    }



}
