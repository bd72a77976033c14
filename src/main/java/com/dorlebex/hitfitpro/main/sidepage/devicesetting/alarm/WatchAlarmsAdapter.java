/*
 * RecyclerView adapter that shows Alarm entries as rows, each with a time, a repeat summary, a
 * delete link and an on/off switch. Row taps, delete taps and switch changes are not handled here:
 * each goes to ItemClickListener.itemClick with the row position and an action code, and the
 * caller changes the list. Reminder times are read as seconds after midnight. formatRepeat turns
 * the seven-character repeat mask into the text for the days.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.Calendar;
import java.util.List;

public class WatchAlarmsAdapter extends RecyclerView.Adapter {

    private List<Alarm> alarms;
    /**
     * Taken from the first parent in inflateViewHolder; formatRepeat reads its string resources
     * through this field.
     */
    Context context;

    ItemClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((AlarmViewHolder) viewHolder, i);
    }

    public WatchAlarmsAdapter(List<Alarm> alarms, ItemClickListener listener) {
        this.alarms = alarms;
        this.listener = listener;
    }

    @NonNull
    public AlarmViewHolder inflateViewHolder(@NonNull ViewGroup parent, int type) {
        // Set only once, so every later row uses the context of the first parent.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_watch_alarm, parent, false);
        return new AlarmViewHolder(view);
    }

    public void bindViewHolder(@NonNull AlarmViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        final Alarm alarm = alarms.get(position);

        //时间
        int hour = (int) (alarm.getReminderTime() / 3600);
        int minute = (int) (alarm.getReminderTime() % 3600 / 60);
        holder.timeText.setText(DateUtils.padDigits(hour) + ":" + DateUtils.padDigits(minute));

        //星期
        holder.weekText.setText(formatRepeat(alarm.getRepeat(), alarm.getReminderTime(), alarm.getUpdateTime()));


        holder.alarmSwitch.setChecked(alarm.getStatus());

        holder.alarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only a real change is reported. The stored status is not changed here, so it
                // still holds the old value until the code handling action 2 updates it.
                if (isChecked != alarm.getStatus()) {
                    listener.itemClick(position, 2);//alarm switch item clicked
                }
            }
        });

        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                listener.itemClick(position, 1);//delete item clicked
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.itemClick(position, 0);//alarm item clicked
            }
        });
    }

    static final class AlarmViewHolder extends RecyclerView.ViewHolder {
        NormalTextView timeText;
        NormalTextView deleteText;
        NormalTextView weekText;
        SwitchButton alarmSwitch;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            timeText = (NormalTextView) itemView.findViewById(R.id.tv_time);
            deleteText = (NormalTextView) itemView.findViewById(R.id.tv_delete);
            weekText = (NormalTextView) itemView.findViewById(R.id.tv_week);
            // setFlags replaces the whole set of paint flags, so anti-aliasing is switched back on
            // in the next line.
            deleteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            deleteText.getPaint().setAntiAlias(true);
            alarmSwitch = (SwitchButton) itemView.findViewById(R.id.swbtn_closeAlarm);
        }
    }

    /**
     * repeat holds one '0' or '1' for each day index from 0 to 6, and reminderTime is seconds
     * after midnight.
     */
    private String formatRepeat(String repeat, long reminderTime, long eventId) {
        if (repeat.equals("1111111")) {
            return context.getResources().getString(R.string.alarm_everyDay);
        }
        // With no day set, the label depends on whether the alarm time is still ahead of the time
        // of day in eventId. Example: reminderTime 27000 is minute 450. An update at 06:00 gives
        // min 360, and 450 > 360 yields today; an update at 08:00 (480), or at exactly 07:30,
        // yields tomorrow.
        if (repeat.equals("0000000")) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(eventId);
            long min = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

            if ((reminderTime / 60) > min) {
                return context.getResources().getString(R.string.alarm_today);
            } else {
                return context.getResources().getString(R.string.alarm_tomorrow);
            }
        }

        char[] chars = repeat.toCharArray();
        String str = "";
        // Example: "1010000" gives the short names for indexes 0 and 2, each followed by a comma;
        // the last comma is cut off below.
        for (int i = 0; i < chars.length; i++) {
            if (String.valueOf(chars[i]).equals("1")) {
                str += DateUtils.getWeekShortName(i) + ",";
            }
        }
        return str.substring(0, str.length() - 1);
    }

    public interface ItemClickListener {
        void itemClick(int position, int action);//0--> alarm item clicked  1--> delete item clicked  2--> alarm switch clicked
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return alarms == null ? 0 : alarms.size();
    }
}
