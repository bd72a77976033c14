/*
 * Binds WatchInfo dials to cells of the rectangle grid layout, loading each dial's picture through
 * Glide with rounded corners and the watch_test placeholder. Cells are recycled with a ViewHolder
 * kept in the view tag, and the icon layout's tag carries the current position so that a tap hands
 * it to the GridCallback, as in DialGridAdapter.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.GridCallback;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class DialGridRectAdapter extends BaseAdapter {
    Context context;
    List<WatchInfo> dials;
    HashMap cache;
    GridCallback callBack;

    public DialGridRectAdapter(List<WatchInfo> dials, Context context, GridCallback callBack) {
        this.dials = dials;
        this.context = context;
        this.callBack = callBack;
        cache = WatchFaceManager.getInstance().getNameTranslations();
    }

    @Override
    public int getCount() {
        return dials.size();
    }

    @Override
    public Object getItem(int i) {
        return dials.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new ViewHolder is made only when nothing is recycled; afterwards the holder is always
        // read back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_rect_grid_dial, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        // 设置item的属性值
        WatchInfo info = dials.get(i);
        // Re-tagging on each bind keeps a reused cell from reporting the position it had before,
        // so a cell moved from position 1 to 9 reports 9.
        holder.iconLayout.setTag(i);
        // The corner radius comes from DensityUtil.dpToPixelsByDensity(11F, context), and the
        // rounding transform is applied before the placeholder option is added to the same
        // options.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(11F,context))).placeholder(R.drawable.watch_test);

        Glide.with(context).load(info.getPic_url()).apply(options).into( holder.ivDeviceIcon);

        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the tag at click time rather than captured, so it
                // matches the latest bind; a null callback ignores the tap.
                int idx = (int) view.getTag();
                if (callBack != null) callBack.onGridCallBack(0, idx, true);
            }
        });

        return view;
    }

    class ViewHolder {
        @BindView(R.id.iv_device_icon)
        ImageView ivDeviceIcon;
        @BindView(R.id.icon_layout)
        RelativeLayout iconLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
