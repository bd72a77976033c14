/*
 * Feeds a three-row RecyclerView of text-style choices whose look depends on
 * BleConnectionManager.isMode4(). In that mode, rows use the circle layout with circle-cropped
 * images and a circular red highlight; otherwise they use the rectangular layout with
 * rounded-corner images and a rectangular highlight. Each row stacks a background, chosen from the
 * colours list by groupIndex and position, under an icon taken from iconUrl when it is set or from
 * iconRes otherwise, and Glide loads both. setSelectedIndex, setGroupIndex and setIconUrl each
 * store their value and rebind all rows. Clicks are reported to TextStyleClickListener with the
 * position kept in each row's view tag.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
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

public class TextStyleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private int iconRes;
    /**
     * Starts empty, so bindItemView uses iconRes until setIconUrl supplies a URL.
     */
    private String iconUrl = "";
    private int selectedIndex;
    /**
     * Picks which half of colors backs the rows: with 0, rows map to entries 0 to 2, and with
     * anything else, to entries 3 to 5.
     */
    private int groupIndex;
    private List<Integer> colors;

    public TextStyleAdapter(int iconRes, List<Integer> colors, Context context) {
        this.context = context;
        this.iconRes = iconRes;
        this.colors = colors;
        this.selectedIndex = 0;
        this.groupIndex = 0;
    }

    @Override
    public void onClick(View v) {
        // The selection is not changed here; the listener decides and calls setSelectedIndex.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int)v.getTag());
        }
    }


    public interface TextStyleClickListener {
        void onItemClick(View view, int postion);
    }

    private TextStyleClickListener itemClickListener = null;

    public void setItemClickListener(TextStyleClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is fixed when the holder is created, and bindItemView checks isMode4() again
        // to choose the matching circle or rounded drawing. ViewHolder looks up the same view ids
        // in both layouts.
        if (BleConnectionManager.getInstance().isMode4()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_textstyle_circle, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diy_textstyle, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }
    }

    public void bindItemView(@NonNull ViewHolder holder, int position) {
        // Set on every bind so a recycled row reports its current position when clicked.
        holder.itemView.setTag(position);
        if (BleConnectionManager.getInstance().isMode4()) {

            if (position == selectedIndex) {
                // In mode 4 the selected row gets the circular red highlight. The else branch
                // clears it because a recycled holder may still carry it.
                holder.iconView.setBackground(HitFitApplication.getInstance().getResources().getDrawable(R.drawable.dial_rect_red_cricle_bg));
            } else {
                holder.iconView.setBackgroundColor(context.getResources().getColor(R.color.translate));
            }
            int res;
            // the second group's backgrounds follow the first three entries
            if (groupIndex == 0) {
                res = colors.get(position);
            } else {
                // Example: groupIndex 1 with position 0 reads index 3, and with position 2 it
                // reads index 5, so six entries are needed whenever groupIndex is not 0.
                res = colors.get(position + 3);
            }
            // CircleCrop trims the background to a circle to fit the circle layout.
            Glide.with(context).load(res).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.bgImage);
            if (StringUtils.isEmpty(iconUrl)) {
                Glide.with(context).load(iconRes).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconView);
            } else {
                Glide.with(context).load(iconUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconView);
            }
        } else {
            if (position == selectedIndex) {
                // Rows outside mode 4 use the rectangular highlight, which is cleared on the other
                // rows for the same recycling reason.
                holder.iconView.setBackground(HitFitApplication.getInstance().getResources().getDrawable(R.drawable.dial_rect_red_bg));
            } else {
                holder.iconView.setBackgroundColor(context.getResources().getColor(R.color.translate));
            }

            // The 20.5dp radius is converted to pixels, and this one options object serves both
            // the background and the icon loads so their corners match.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPixelsByDensity(20.5f, context)));
            int res;
            // Same group mapping as the mode-4 branch: rows read entries 0 to 2 for group 0 and
            // entries 3 to 5 otherwise.
            if (groupIndex == 0) {
                res = colors.get(position);
            } else {
                res = colors.get(position + 3);
            }
            Glide.with(context).load(res).apply(options).into(holder.bgImage);
            if (StringUtils.isEmpty(iconUrl)) {
                // The request listeners only write verbose log lines and return false, so Glide
                // still delivers the result to the ImageView itself.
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
                // URL branch, chosen once setIconUrl has stored a non-empty string.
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
        // Fixed at three rows, whatever the size of colors.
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
        // Rebinds all rows so each one reloads its background from the newly chosen group.
        notifyDataSetChanged();
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        // Full rebind so every row switches to the new icon source.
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
