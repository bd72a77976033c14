/*
 * Binds one RecyclerView row per sport record. Each row shows either the record's drawn GPS track
 * or a sport-type icon, then the type name, a headline value with its unit, the end time and a
 * divider. For each record, fillItemView looks up the record's track points in trackSegmentsById
 * using the record id as a string, removes invalid points from that stored list in place, and
 * copies the rest into a new list. That list goes to SportTrackView when it is long enough.
 * onCreateViewHolder delegates to inflateItemView, and onBindViewHolder delegates to fillItemView.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.ui.SportTrackView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GpsSportAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SportRecord> sportItems;
    /**
     * Keyed by String.valueOf(record id). The lists in this map are modified during binding,
     * because invalid points are removed from them directly.
     */
    private Map<String, List<SportPoint>> trackSegmentsById;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates its holders through inflateItemView,
        // which builds this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        fillItemView(viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = inflateItemView(parent, viewType);
        return holder;
    }

    public GpsSportAdapter(Context context, List<SportRecord> sportItems, Map<String, List<SportPoint>> trackSegmentsById) {
        this.context = context;
        this.sportItems = sportItems;
        this.trackSegmentsById = trackSegmentsById;
        Log.d("fitcore_gps_test", "adapter construct \t" + context);
    }

    @NonNull
    public ViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take layout params from
        // the RecyclerView, which attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gps_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        Log.d("fitcore_gps_test", "create view holder \t\ti=" + viewType);
        return viewHolder;
    }

    public void fillItemView(@NonNull ViewHolder holder, final int position) {
        Log.d("fitcore_gps_test", "bind view holder \ttrackView=" + holder.trackView + "\ti=" + position);
        SportRecord sportRecord = sportItems.get(position);
        long sportRecordId = sportItems.get(position).getId();
        List<SportPoint> sportPoints = new ArrayList<>();
        // The empty ArrayList is discarded. sportPoints becomes the list held in the map, so the
        // removals below change the shared data.
        sportPoints = trackSegmentsById.get(String.valueOf(sportRecordId));
        List<SportPoint> sportPointsFilter = new ArrayList();
        // 去掉无效坐标点（两项都不小于190，或都为0），其余放入过滤后的列表
        for (int i = 0; i < sportPoints.size(); i++) {
            // A point is dropped when both coordinates are at least 190, or when both are exactly
            // 0. After a removal, i-- makes the element that shifted into slot i get checked next.
            // For example, with [A(200,200), B(30,120)], i=0 removes A, i goes to -1 and then 0,
            // and B is kept. A point like (200,10) is kept, because only one coordinate is 190 or
            // more.
            if (sportPoints.get(i).getLatitude()>=190&&sportPoints.get(i).getLongitude()>=190){
                sportPoints.remove(i);
                i--;
            }else if (sportPoints.get(i).getLatitude()==0&&sportPoints.get(i).getLongitude()==0){
                sportPoints.remove(i);
                i--;
            }else{
                sportPointsFilter.add(sportPoints.get(i));
            }
        }
        int appSportTypeByHalParam = 2;
        ShareImageUtil.getImageFile(context, sportRecordId, appSportTypeByHalParam);
        // The track is drawn only when at least 4 valid points remain and the sport is not indoor
        // running. With 3 points, or for indoor running, the icon branch runs instead.
        if (sportPointsFilter != null && sportPointsFilter.size() >= 4 && sportRecord.getSportType() != SportType.RUNINDOOR.value()) {
            Log.d("fitcore_sport_track_112", "非空且大于4\tsize=" + sportPointsFilter.size());
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so the row's
            // size does not depend on which view is shown.
            holder.gpsImage.setVisibility(View.INVISIBLE);
            holder.trackView.setVisibility(View.VISIBLE);
            holder.trackView.setSportSegmentList(sportPointsFilter);
            // invalidate forces the custom track view to redraw with the new points, since a
            // recycled holder may still hold another record's track.
            holder.trackView.invalidate();
        } else {
            Log.d("fitcore_sport_track_112", "为空，或小于等于4");
            holder.gpsImage.setVisibility(View.VISIBLE);
            holder.gpsImage.setImageResource(iconForSportType(sportRecord.getSportType()));
            holder.trackView.setVisibility(View.INVISIBLE);
        }
        holder.sportTypeText.setText(StringUtils.getSportTypeName(context, sportRecord.getSportType()));

        // The value is calories for types accepted by StringUtils.isCalorieSportType, and for bike
        // while BleConnectionManager reports remote mode. Otherwise walk shows steps and every
        // other type shows distance.
        if (StringUtils.isCalorieSportType(sportRecord.getSportType()) || (BleConnectionManager.getInstance().isRemoteMode() && sportRecord.getSportType() == SportType.BIKE.value())) {
            holder.valueText.setText(String.valueOf((int) sportRecord.getTotalCalorie()));
            holder.unitText.setText(context.getResources().getString(R.string.commonUnit_kcal));
        } else {
            if (sportRecord.getSportType() == SportType.WALK.value()) {
                holder.valueText.setText(String.valueOf(sportRecord.getTotalSteps()));
                holder.unitText.setText(context.getResources().getString(R.string.commonUnit_steps));
            } else {
                // 距离保留两位小数
                holder.valueText.setText(
                        StringUtils.formatDecimal(2,
                                NumberUtils.convertDistance(sportRecord.getTotalDistance() / 1000f, 6),
                                RoundMode.ROUND_DOWN,
                                AppConstants.DECIMAL_FORMAT_2));
                // The distance value is getTotalDistance()/1000, passed through
                // NumberUtils.convertDistance with 6 and rounded down to two decimals. The unit
                // comes from NumberUtils.getDistanceUnit to match that conversion.
                holder.unitText.setText(NumberUtils.getDistanceUnit());
            }
        }


        // This check runs after the branch above and overwrites its text. Swim, basketball,
        // badminton, football, elliptical, yoga, tennis and other therefore end up showing kcal.
        if (sportRecord.getSportType() == SportType.SWIM.value()
                || sportRecord.getSportType() == SportType.BASKETBALL.value()
                || sportRecord.getSportType() == SportType.BADMINTON.value()
                || sportRecord.getSportType() == SportType.FOOTBALL.value()
                || sportRecord.getSportType() == SportType.ELLIPTICAL.value()
                || sportRecord.getSportType() == SportType.YOGA.value()
                || sportRecord.getSportType() == SportType.TENNIS.value()
                || sportRecord.getSportType() == SportType.OTHER.value()) {
            holder.valueText.setText(String.valueOf((int) sportRecord.getTotalCalorie()));
            holder.unitText.setText(context.getResources().getString(R.string.commonUnit_kcal));
        }
        /**
         * 结束时间
         */
        holder.startTimeText.setText(DateUtils.formatEpochMillis(
                DateUtils.subtractTimeZoneOffset(sportRecord.getEndTime() * 1000L),
                " HH:mm dd-MM-yyyy").replace("-", "/"));

        // The else branch is needed because a recycled holder may come from a former last row
        // whose divider was hidden.
        if (sportItems.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return sportItems == null ? 0 : sportItems.size();
    }

    /**
     * Looks up each row's child views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SportTrackView trackView;
        ImageView gpsImage;
        NormalTextView sportTypeText;
        NormalTextViewHal valueText;
        NormalTextView unitText;
        NormalTextView startTimeText;
        TextView divider;
        ImageView dateType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            trackView = itemView.findViewById(R.id.view_sport_track);
            gpsImage = itemView.findViewById(R.id.img_gps);
            sportTypeText = itemView.findViewById(R.id.sport_type);
            valueText = itemView.findViewById(R.id.sport_value);
            unitText = itemView.findViewById(R.id.sport_value_unit);
            startTimeText = itemView.findViewById(R.id.sport_start_time);
            divider = itemView.findViewById(R.id.line);
            dateType = itemView.findViewById(R.id.date_type);
            Log.d("fitcore_gps_test", "view holder construct\t" + this);
        }
    }

    /**
     * Maps numeric sport type codes to drawables. Codes 11 and 14 share the elliptical icon, and
     * any code not listed, such as 9, 10, 16 or 17, falls back to other_icon.
     */
    private int iconForSportType(int sportType) {
        switch (sportType) {
            case 0:
            return R.drawable.walk_icon;

            case 1:
            return R.drawable.run_icon;

            case 2:
            return R.drawable.bike_icon;

            case 3:
            return R.drawable.hike_icon;
            case 4:
            return R.drawable.indoor_icon;

            case 5:
            return R.drawable.outdoor_icon;

            case 6:
            return R.drawable.basketball_type_icon;

            case 7:
            return R.drawable.tennis_type_icon;

            case 8:
            return R.drawable.badminton_type_icon;

            case 11:
            return R.drawable.elliptical_icon;

            case 12:
            return R.drawable.yoga_icon;

            case 13:
            return R.drawable.football_icon;

            case 14:
            return R.drawable.elliptical_icon;

            case 15:
            return R.drawable.fitness_icon;

            case 18:
            return R.drawable.swim_icon;

            default:
            return R.drawable.other_icon;
        }
    }
}
