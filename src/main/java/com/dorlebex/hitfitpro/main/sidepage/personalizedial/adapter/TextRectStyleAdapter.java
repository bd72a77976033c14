/*
 * Feeds a three-row RecyclerView of rectangular text-style choices. Each row layers a background
 * image, picked from the colours list, under a shared icon, and Glide loads both with rounded
 * corners. The caller steers what is drawn with three setters, each of which triggers a full
 * rebind: setSelectedIndex sets the red highlight, setGroupIndex picks which half of the list
 * supplies backgrounds, and setIconUrl swaps the bundled icon for a remote one. Clicks reach the
 * RectStyleClickListener with the row position read from the view tag. Row content is drawn only
 * while BleConnectionManager reports isMode4() as false.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.StringUtils;

import java.util.List;

public class TextRectStyleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private int iconRes;
    /**
     * While this is empty, bindItemView loads the bundled iconRes; any non-empty value is loaded
     * as a URL instead.
     */
    private String iconUrl = "";
    private int selectedIndex;
    /**
     * With 0, the three rows take colors entries 0 to 2; any other value makes them take entries 3
     * to 5.
     */
    private int groupIndex;
    private List<Integer> colors;

    public TextRectStyleAdapter(int iconRes, List<Integer> colors, Context context) {
        this.context = context;
        this.iconRes = iconRes;
        this.colors = colors;
        this.selectedIndex = 0;
        this.groupIndex = 0;
    }

    @Override
    public void onClick(View v) {
        // Only reports the tapped position; the highlight moves only when the listener calls
        // setSelectedIndex.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int)v.getTag());
        }
    }


    public interface RectStyleClickListener {
        void onItemClick(View view, int postion);
    }

    private RectStyleClickListener itemClickListener = null;

    public void setItemClickListener(RectStyleClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_rect_textstyle, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    public void bindItemView(@NonNull ViewHolder holder, int position) {
        // Refreshed on every bind so a recycled row reports its current position to onClick.
        holder.itemView.setTag(position);
        // When isMode4() is true, nothing below runs and the row receives only its tag.
        if (!BleConnectionManager.getInstance().isMode4()) {
            if (position == selectedIndex) {
                holder.iconView.setBackground(HitFitApplication.getInstance().getResources().getDrawable(R.drawable.dial_rect_red_bg_14));
            } else {
                // The highlight is cleared explicitly because a recycled holder may still carry
                // the red background from a row that was selected earlier.
                holder.iconView.setBackgroundColor(context.getResources().getColor(R.color.translate));
            }

            // The background and the icon use the same 20.5dp corner radius, converted to pixels
            // for this device, so their outlines match.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(20.5f, context)));
            int res;
            // the second group's backgrounds follow the first three entries
            if (groupIndex == 0) {
                res = colors.get(position);
            } else {
                // For example, groupIndex 1 with position 2 reads index 5, so the list must hold
                // at least six entries once a non-zero group is set.
                res = colors.get(position + 3);
            }
            // Loaded by resource id. Glide clears any earlier request on the same ImageView, so a
            // recycled row does not show a stale background.
            Glide.with(context).load(res).apply(options).into(holder.bgImage);
            if (StringUtils.isEmpty(iconUrl)) {
                // These listeners only write log lines. Returning false lets Glide carry on with
                // its normal handling of the target, placing the loaded image into iconView.
                Glide.with(context).load(iconRes).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.v("DIAL_TEST","e.toString" +  e.toString());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.v("DIAL_TEST","e.toString");
                        return false;
                    }
                }
                ).into(holder.iconView);

            } else {
                // Remote icon path, taken once setIconUrl has stored a non-empty string; it uses
                // the same rounded-corner options as the bundled icon.
                Glide.with(context).load(iconUrl).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.v("DIAL_TEST","onLoadFailed e.toString" +  e.toString());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.v("DIAL_TEST","onResourceReady");
                        return false;
                    }
                }).into(holder.iconView);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        ImageView bgImage;
        RelativeLayout iconLayout;


        public ViewHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.iv_device_icon);
            iconLayout = view.findViewById(R.id.icon_layout);
            bgImage = view.findViewById(R.id.iv_textColorBg);
        }

    }

    @Override
    public int getItemCount() {
        // Always three rows, whatever the size of colors; groupIndex decides which three entries
        // back them.
        return 3;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
        // Rebinds every row because changing the group changes all three backgrounds.
        notifyDataSetChanged();
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        // Rebinds so each row reloads its icon, from the new URL or from iconRes when the URL is
        // empty.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
