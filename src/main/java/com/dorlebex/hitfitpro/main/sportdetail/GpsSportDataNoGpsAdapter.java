/*
 * Adapts sport records that have no track to ListView rows built from layout_sport_no_gps. Each
 * row shows the type name, end time, duration from getSportTime, whole calories and total steps,
 * and the divider is hidden on the last row. Rows are reused through a ViewHolder kept in the
 * view's tag and filled by ButterKnife.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

import java.util.List;

/**
 * 无GPS轨迹的运动记录适配器
 */
public class GpsSportDataNoGpsAdapter extends BaseAdapter {
    Context context;
    List<SportRecord> sportItems;

    @Override
    public int getCount() {
        return sportItems.size();
    }

    @Override
    public Object getItem(int position) {
        return sportItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and binding happen only for new rows, and reused rows take their holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_sport_no_gps, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SportRecord sportRecord = sportItems.get(position);
        holder.sportType.setText(StringUtils.getSportTypeName(context, sportRecord.getSportType()));
        // getEndTime is multiplied by 1000 to get milliseconds, and the time zone offset is
        // subtracted before formatting as "HH:mm dd-MM-yyyy".
        holder.sportTotalStartTime.setText(DateUtils.formatEpochMillis(
                DateUtils.subtractTimeZoneOffset(sportRecord.getEndTime() * 1000L),
                "HH:mm dd-MM-yyyy"));
        holder.sportTotalTime.setText(DateUtils.formatHhMmSs(sportRecord.getSportTime()));

        // The int cast truncates, so 123.9 kcal shows as "123".
        holder.sportTotalCal.setText(String.valueOf((int) sportRecord.getTotalCalorie()));
        // The view named sportTotalSpeed receives the step total, not a speed.
        holder.sportTotalSpeed.setText(String.valueOf(sportRecord.getTotalSteps()));
        // The else branch restores the line on a reused row that was previously last.
        if (sportItems.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Field types must match the views in layout_sport_no_gps, because ButterKnife casts each
     * bound view to its field's type.
     */
    static class ViewHolder {
        @BindView(R.id.sport_type)
        NormalTextView sportType;
        @BindView(R.id.sport_total_start_time)
        NormalTextView sportTotalStartTime;
        @BindView(R.id.sport_total_time)
        NormalTextViewHal sportTotalTime;
        @BindView(R.id.sport_total_cal)
        NormalTextViewHal sportTotalCal;
        @BindView(R.id.sport_total_speed)
        NormalTextViewHal sportTotalSpeed;
        @BindView(R.id.line)
        TextView line;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
