/*
 * Supplies one list row for each fever run in items, showing its time span and its
 * lowest-to-highest temperature. items is the activity's own list, so rows change only after the
 * activity refills it and calls notifyDataSetChanged. Each row reads the temperature-unit
 * preference itself and converts with NumberUtils.toFahrenheit when Fahrenheit is set.
 */
package com.dorlebex.hitfitpro.main.temperature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

import java.util.List;

public class TemperatureAdapter extends BaseAdapter {

    /**
     * Shared with TemperatureActivity, not copied, so getCount reflects its latest refill.
     */
    private List<ChartCursor> items;
    private Context context;

    public TemperatureAdapter(List<ChartCursor> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id because runs have no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled row carries its ViewHolder in its tag, so the lookup happens only when a row
        // is first inflated.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_temperature_health, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        ChartCursor page = items.get(position);
        view.setBackgroundColor(context.getResources().getColor(R.color.translate));
        // Start and end are minute-of-day values; for example, a run from 845 to 870 is formatted
        // with formatMinutesColonSeconds as "<start> - <end>".
        String time = DateUtils.formatMinutesColonSeconds((double) page.getStartMinute()) + " - " + DateUtils.formatMinutesColonSeconds((double) page.getEndMinute());
        viewHolder.itemTime.setText(time);

        boolean useF = PrefsUtils.getBoolean(context, AppConstants.SETTING_UNIT_TEMP, AppConfig.isFahrenheitDefault);
        if (useF) {
            String max = NumberUtils.toFahrenheit((double) page.getMinValue())
                    + " - "+ NumberUtils.toFahrenheit((double) page.getMaxValue()) + " " + context.getResources().getString(R.string.commonUnit_tempShortF);
            viewHolder.itemMaxValue.setText(max);
        } else {
            // Raw stored values are shown with the Celsius unit suffix, lowest first.
            String max = page.getMinValue() + " - "+ page.getMaxValue() + " " + context.getResources().getString(R.string.commonUnit_tempShortC);
            viewHolder.itemMaxValue.setText(max);
        }


        return view;
    }

    /**
     * Holds the two row views that ButterKnife binds in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.item_time)
        NormalTextViewPFMedium itemTime;
        @BindView(R.id.item_max_value)
        NormalTextViewPFMedium itemMaxValue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
