/*
 * Thin subclass of HealthHeartRateChart that maps three display modes onto the parent's setData
 * and setDataWithLabels by choosing the complete flag, the sample count the width is laid out for,
 * and the two time labels.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.health.HealthHeartRateChart;

import java.util.List;

/**
 * The heart-rate screen's chart: HealthHeartRateChart's curve, fed the three ways HeartRateActivity
 * uses it (a reset, the live measurement, the replay of a stored record).
 */
public class HeartRateChart extends HealthHeartRateChart {

    public HeartRateChart(Context context) {
        super(context);
    }

    public HeartRateChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these samples across the whole width (an empty list clears the chart). */
    public void setBpmData(List<Integer> bpms, int maxBpm, int minBpm) {
        // Passes complete as false and, unlike the other two methods, doesn't call invalidate
        // itself.
        setData(bpms, maxBpm, minBpm, false);
    }

    /** The live measurement so far, labelled with its start and latest time. */
    public void setLiveData(List<Integer> bpms, int maxBpm, int minBpm, String startTime, String endTime) {
        // Uses bpms.size() as the total, so the samples so far are laid out as the full set; bpms
        // must not be null, and complete stays false during a live measurement.
        setDataWithLabels(bpms, maxBpm, minBpm, false, bpms.size(), startTime, endTime, null);
        invalidate();
    }

    /**
     * A stored record replayed sample by sample: the width is laid out for all totalCount samples;
     * touching a point is possible once the replay is complete.
     */
    public void setRecordData(List<Integer> bpms, int maxBpm, int minBpm, String endTime, boolean complete, int totalCount) {
        // The start label is always the heartRate_start string rather than a time; only endTime
        // varies.
        setDataWithLabels(bpms, maxBpm, minBpm, complete, totalCount,
                getResources().getString(R.string.heartRate_start), endTime, null);
        invalidate();
    }
}
