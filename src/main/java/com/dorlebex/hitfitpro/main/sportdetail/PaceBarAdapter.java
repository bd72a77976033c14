/*
 * Shows one pace bar per segment duration in paceList. The label text is the duration as
 * hour:minute:second, and the sub label is minutes'seconds''. The bar fill is
 * duration*100/totalTime. The last entry is divided by factor/1000 before its bar and sub label
 * are computed, and a list with a single entry uses the summary record's sport time and average
 * pace at 100 percent. setTotalTime must be given a nonzero value, and setSportSummary must be
 * called for a single-entry list, before rows bind.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.sportdetail.ui.SportBaseBarView;

import java.util.List;

public class PaceBarAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each entry is treated as seconds: bindItem takes hours from /3600, minutes from %3600/60,
     * and seconds from %60.
     */
    private List<Long> paceList;
    /**
     * Read only when binding the last entry, where it is divided by 1000 to give the divisor for
     * that entry.
     */
    private float factor;
    private SportRecord sportSummary;
    private float scale = 1f;
    private float paceBase;
    /**
     * The denominator for each bar's percentage, unboxed in bindItem.
     */
    private Long totalTime;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = inflateItemView(parent, viewType);
        return holder;
    }


    public PaceBarAdapter(Context context, List<Long> paceList, float factor) {
        this.paceList = paceList;
        this.context = context;
        this.factor = factor;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setPaceList(List<Long> sliceList) {
        this.paceList = sliceList;
        notifyDataSetChanged();
    }

    public List<Long> getPaceList() {
        return paceList;
    }

    public void setPaceBase(float paceBase) {
        this.paceBase = paceBase;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSportSummary(SportRecord sportSummary) {
        this.sportSummary = sportSummary;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SportBaseBarView barView;
        TextView timeText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            barView = itemView.findViewById(R.id.bar_pace);
            timeText = itemView.findViewById(R.id.tv_pace_time);
        }

    }

    @NonNull
    public ViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pace_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        Long entity = paceList.get(position);
        // A zero total returns before any view is set, which avoids dividing by zero; the row
        // keeps whatever it showed before.
        if (totalTime == 0) {
            return;
        }
        float realFactor = 1f;
        if (position == paceList.size() - 1) {
            // For example, factor 500 gives 0.5, so a last entry of 150 s is scaled to 300 s
            // below.
            float factorF = (float) factor / 1000;
            Log.d("fitcore_progress_0111", factor + "\tfactor=" + factorF);
            realFactor = factorF;
        }
        // This is an integer percentage of totalTime. For example, an entry of 300 with a total of
        // 1200 gives 25.
        int progress = (int) (Long.parseLong(entity.toString()) * 100 / totalTime);
        // For example, 3725 s splits into hour 1, minute 2, second 5.
        int hour = (int) (entity / 3600);
        int minute = (int) (entity % 3600) / 60;
        int second = (int) (entity % 3600) % 60;
        Log.d("fitcore_progress", "entity=" + entity.toString() + "\tunit=" + totalTime + "\tprogress=" + progress
                + "\thour=" + hour + "\tminute=" + minute + "\tsecond=" + second);
        String timeStr = DateUtils.padDigits(hour) + ":" + DateUtils.padDigits(minute) + ":" + DateUtils.padDigits(second);
        // The time text uses the unscaled entry, and for the last entry it stays unscaled unless
        // the list has a single entry.
        holder.timeText.setText(timeStr);
        holder.barView.setPaintBarColor(context.getResources().getColor(R.color.sport_detail_pace));
        if (position == paceList.size() - 1) {
            // For the last entry, only the percentage and the sub label use the scaled value.
            entity = (long) (entity / realFactor);
            progress = (int) (Long.parseLong(entity.toString()) * 100 / totalTime);
            hour = (int) (entity / 3600);
            minute = (int) (entity % 3600) / 60;
            second = (int) (entity % 3600) % 60;
            // With a single entry, the time comes from getSportTime and the sub label from
            // getAvgPace split into minutes and seconds, and the bar is drawn full at 100.
            if (paceList.size() == 1) {
                entity = (long) sportSummary.getSportTime();
                hour = (int) (entity / 3600);
                minute = (int) (entity % 3600) / 60;
                second = (int) (entity % 3600) % 60;
                timeStr = DateUtils.padDigits(hour) + ":" + DateUtils.padDigits(minute) + ":" + DateUtils.padDigits(second);
                holder.timeText.setText(timeStr);
                holder.barView.setDataWithSubLabel((position + 1) + "", DateUtils.padDigits((int) (sportSummary.getAvgPace() / 60f)) + "'" + DateUtils.padDigits((int) (sportSummary.getAvgPace() % 60f)) + "''", 100);
            } else {
                // The sub label's minutes are hour*60+minute, so 3725 s reads 62'05''.
                holder.barView.setDataWithSubLabel((position + 1) + "", DateUtils.padDigits(hour * 60 + minute) + "'" + DateUtils.padDigits(second) + "''", progress);
            }
        } else {
            holder.barView.setDataWithSubLabel((position + 1) + "", DateUtils.padDigits(hour * 60 + minute) + "'" + DateUtils.padDigits(second) + "''", progress);
        }
        //此处是自定义View，需要手动调用invalidate来刷新显示
        holder.barView.invalidate();
    }


    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return paceList == null ? 0 : paceList.size();
    }

    /**
     * Must be called with a non-null value before binding, because bindItem unboxes it.
     */
    public void setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
    }
}
