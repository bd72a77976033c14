/*
 * Feeds a ListView with daily sleep records. Each row shows the weekday abbreviation for the
 * record's date and a duration in hours and minutes. The row whose date equals selectedDate is
 * drawn white and bold, and the others gray. Rows use total time for 007B devices or model 15, and
 * deep plus light time otherwise.
 */
package com.dorlebex.hitfitpro.main.sleep;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;

import java.util.Calendar;
import java.util.List;

/**
 * 提供给 ListView 展示每日睡眠记录的Adapter
 */
public class SleepRecordAdapter extends BaseAdapter {

    /**
     * Taken from the parent on each getView call; formatDuration relies on it, so it works only
     * after a row has been built.
     */
    private Context context;
    /**
     * getCount and getView read this list directly, so it must be non-null before the list queries
     * the adapter.
     */
    List<SleepRecord> records;
    // 选中日期（该条目高亮显示）
    private String selectedDate;

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        context = parent.getContext();

        // A recycled row reuses the holder stored in its tag; a new row is inflated and gets a
        // holder.
        if (convertView == null) {
            rowView = LayoutInflater.from(context)
                    .inflate(R.layout.item_sleep_record, null);
            holder = new ViewHolder(rowView);
            holder.itemSleepRecordTime = rowView.findViewById(R.id.item_sleep_record_time);
            holder.itemSleepRecordValue = rowView.findViewById(R.id.item_sleep_record_value);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        // 当前条目对应的记录
        SleepRecord sr = records.get(position);

        // 根据是否是 selectedDate，设置文本颜色和字体
        holder.itemSleepRecordTime.setTypeface(null, Typeface.NORMAL);
        holder.itemSleepRecordValue.setTypeface(null, Typeface.NORMAL);

        if (sr.getDate().equals(selectedDate)) {
            holder.itemSleepRecordTime.setTextColor(context.getResources().getColor(R.color.mainWhite));
            holder.itemSleepRecordValue.setTextColor(context.getResources().getColor(R.color.mainWhite));
            holder.itemSleepRecordTime.setTypeface(null, Typeface.BOLD);
            // Bold is applied on top of the value view's current typeface.
            holder.itemSleepRecordValue.setTypeface(holder.itemSleepRecordValue.getTypeface(), Typeface.BOLD);
        } else {
            holder.itemSleepRecordTime.setTextColor(context.getResources().getColor(R.color.mainGray));
            holder.itemSleepRecordValue.setTextColor(context.getResources().getColor(R.color.mainGray));
        }

        // 展示星期几
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes days_abbreviated from 0,
        // e.g. Sunday maps to index 0.
        c.setTimeInMillis(DateUtils.parseDateMillis(sr.getDate()));
        Resources resources = context.getResources();

        String[] weekDay = resources.getStringArray(R.array.days_abbreviated);
        holder.itemSleepRecordTime.setText(weekDay[c.get(Calendar.DAY_OF_WEEK)-1]);

        // 007B 设备或型号 15 显示总时长，其余显示深睡+浅睡
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_007B
                || BleConnectionManager.getInstance().getDeviceModel() == 15) {
            int sum = sr.getTotalTime();
            holder.itemSleepRecordValue.setText(formatDuration(sum));
        } else {
            int deep = sr.getDeepSleepTime();
            int light = sr.getLightSleepTime();
            holder.itemSleepRecordValue.setText(formatDuration((deep + light)));
        }

        return rowView;
    }

    private String formatDuration(int totalMinutes) {
        // Parts under 10 get a leading zero, e.g. 125 minutes gives "02" hours and "05" minutes;
        // hours are not capped, so 1500 gives 25.
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        return (hours > 9 ? hours : ("0" + hours)) + " " + context.getResources().getString(R.string.sleep_hour) +
                " " + (minutes > 9 ? minutes : ("0" + minutes)) + " " + context.getResources().getString(R.string.sleep_min);
    }

    static class ViewHolder {
        @BindView(R.id.item_sleep_record_time)
        NormalTextViewPFMedium itemSleepRecordTime;
        @BindView(R.id.item_sleep_record_value)
        NormalTextViewPFMedium itemSleepRecordValue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
