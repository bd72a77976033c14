/*
 * Adapts a list of sport records to ListView rows, reusing rows through a ViewHolder stored in the
 * view's tag. For each record, getView shows a share image file if ShareImageUtil returns one that
 * exists, otherwise a no-GPS placeholder, plus the type name and end time. The headline value and
 * unit are set in three passes, where later passes overwrite earlier ones: a switch on the type
 * code, then distance for every type except 0, 2 and 3, then calories for a set of sport types or
 * when the bound device is DEVICE_026 or DEVICE_027C. The divider is hidden on the last row.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.io.File;
import java.util.List;

/**
 * 自定义的gps运动数据Adapter
 */
public class GpsSportDataAdapter extends BaseAdapter {
    Context context;
    List<SportRecord> sportItems;

    @Override
    public int getCount() {
        // Expects sportItems to be non-null; unlike GpsSportAdapter there is no null check here.
        return sportItems.size();
    }

    @Override
    public Object getItem(int position) {
        return sportItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when ListView has none to reuse. The holder is stored as the
        // tag so reused rows skip view binding.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gps_data, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SportRecord sportRecord = sportItems.get(position);
        // Glide is given a source on every bind, either the file or the placeholder, so a reused
        // row never keeps the previous record's image.
        File imageFile = ShareImageUtil.getImageFile(context, sportRecord.getId(), 2);
        if (imageFile.exists()) {
            Glide.with(context).load(imageFile.getAbsolutePath()).into(holder.imgGps);
        } else {
            Glide.with(context).load(R.drawable.nogps_img_1).into(holder.imgGps);
        }
        holder.sportType.setText(StringUtils.getSportTypeName(context, sportRecord.getSportType()));
        holder.sportStartTime.setText(DateUtils.formatEpochMillis(
                DateUtils.subtractTimeZoneOffset(sportRecord.getEndTime() * 1000L),
                " dd-MM-yyyy HH:mm"));
        // Codes 1, 4 and 5 get distance, 2 and 3 get pace, and 0 gets steps. Any other code keeps
        // its earlier text until the passes below set it.
        switch (sportRecord.getSportType()) {
            case 0:
                holder.sportValue.setText(String.valueOf(sportRecord.getTotalSteps()));
                holder.sportValueUnit.setText(context.getResources().getString(R.string.commonUnit_step));
                break;
            case 1:
            case 4:
            case 5:
                holder.sportValue.setText(String.valueOf(StringUtils.roundValue(NumberUtils.convertDistance(sportRecord.getTotalDistance() / 1000f, 6), 2, 0.0)));
                holder.sportValueUnit.setText(NumberUtils.getDistanceUnit());
                break;
            case 2:
                // The pace is getAvgPace()/1000 converted by NumberUtils.convertPace, then rounded
                // by StringUtils.roundPace with 2.
                holder.sportValue.setText(String.valueOf(StringUtils.roundPace(NumberUtils.convertPace(sportRecord.getAvgPace() / 1000f), 2, 0.0)));
                holder.sportValueUnit.setText(NumberUtils.getPaceUnit());
                break;
            case 3:
                holder.sportValue.setText(String.valueOf(StringUtils.roundPace(NumberUtils.convertPace(sportRecord.getAvgPace() / 1000f), 2, 0.0)));
                holder.sportValueUnit.setText(NumberUtils.getPaceUnit());
                break;

        }

        /**
         * 距离除以1000，显示两位小数
         */

        if (sportRecord.getSportType() != 0 && sportRecord.getSportType() != 2
                && sportRecord.getSportType() != 3) {
            // This replaces the switch's distance text for codes 1, 4 and 5 with a rounded-down
            // two-decimal value. Codes without a case, such as 6, also get distance here before
            // the calorie check.
            holder.sportValue.setText(StringUtils.formatDecimal(2,
                    NumberUtils.convertDistance(sportRecord.getTotalDistance() / 1000f, 6),
                    RoundMode.ROUND_DOWN,
                    AppConstants.DECIMAL_FORMAT_2));
            holder.sportValueUnit.setText(NumberUtils.getDistanceUnit());
        }


        // With DEVICE_026 or DEVICE_027C bound, every record shows calories whatever its type. For
        // example, a type 0 record first gets steps and then kcal.
        if (sportRecord.getSportType() == SportType.SWIM.value()
                || sportRecord.getSportType() == SportType.BASKETBALL.value()
                || sportRecord.getSportType() == SportType.BADMINTON.value()
                || sportRecord.getSportType() == SportType.FOOTBALL.value()
                || sportRecord.getSportType() == SportType.ELLIPTICAL.value()
                || sportRecord.getSportType() == SportType.YOGA.value()
                || sportRecord.getSportType() == SportType.TENNIS.value()
                || sportRecord.getSportType() == SportType.OTHER.value()
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C) {
            holder.sportValue.setText(String.valueOf((int) sportRecord.getTotalCalorie()));
            holder.sportValueUnit.setText(context.getResources().getString(R.string.commonUnit_kcal));
        }

        /**
         * 设置线
         */
        if (sportItems.size() - 1 == position) {
            // Only the last row hides the line, and the else branch restores it on reused rows.
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * ButterKnife.bind fills the annotated fields from the row view when the holder is created.
     */
    static class ViewHolder {
        @BindView(R.id.img_gps)
        ImageView imgGps;

        @BindView(R.id.sport_type)
        TextView sportType;
        @BindView(R.id.sport_value)
        TextView sportValue;
        @BindView(R.id.sport_value_unit)
        TextView sportValueUnit;
        @BindView(R.id.sport_start_time)
        TextView sportStartTime;
        @BindView(R.id.date_type)
        ImageView dateType;
        @BindView(R.id.line)
        TextView line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
