/*
 * Feeds blood-pressure records to a ListView, one row per record, and highlights one selected row.
 * The adapter keeps the very list it was given, so a caller that changes that list and then calls
 * notifyDataSetChanged sees the rows follow. getView reuses rows through a tagged ViewHolder and
 * sets the highlight background. It then splits the record's comma-separated value into the two
 * numbers it shows.
 */
package com.dorlebex.hitfitpro.main.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

import java.util.List;

public class BloodPressureAdapter extends BaseAdapter {
    Context context;
    List<BloodPressureRecord> records;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    int selectedPosition = 0;

    public BloodPressureAdapter(Context context, List<BloodPressureRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blood_pressure_health, null);
            holder = new ViewHolder(convertView);
            // The holder is kept in the view's tag so that a recycled row skips the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every call, because a recycled row still carries the background of the row it
        // showed before.
        if (selectedPosition == position) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.cardBg));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.translate));
        }

        BloodPressureRecord record = records.get(position);
        String detail = record.getValue();
        // A value "80,120" puts values[0]="80" in itemBloodPressureValue and values[1]="120" in
        // itemBloodPressureValueMin. A value with no comma leaves the row's texts unchanged.
        String[] values = detail.split(",");
        if (values.length > 1) {
            String timeFormat = "yyyy-MM-dd HH:mm";
            String timeStr = DateUtils.formatTimestamp(record.getTimestamp(), timeFormat);
            holder.itemBloodPressureTime.setText(timeStr);
            holder.itemBloodPressureValueMin.setText(values[1]);
            holder.itemBloodPressureValue.setText(values[0]);
        }

        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Invalidating makes the list redraw its rows, so both the old and the new highlight
        // repaint.
        notifyDataSetInvalidated();
    }

    static class ViewHolder {
        @BindView(R.id.item_blood_pressure_time)
        NormalTextViewPFMedium itemBloodPressureTime;
        @BindView(R.id.item_blood_pressure_value_min)
        NormalTextViewPFMedium itemBloodPressureValueMin;
        @BindView(R.id.item_blood_pressure_min_unit)
        NormalTextViewPFMedium itemBloodPressureMinUnit;
        @BindView(R.id.item_blood_pressure_value)
        NormalTextViewPFMedium itemBloodPressureValue;
        @BindView(R.id.item_blood_pressure_unit)
        NormalTextViewPFMedium itemBloodPressureUnit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
