/*
 * Shows a list of dial images. Tapping one opens a yes/no confirmation dialog, and choosing yes
 * posts that DialItem on the default EventBus. Click handlers are attached once per view holder
 * when it is created, while binding only swaps the image. The tapped item is therefore looked up
 * from the holder's current position at click time. One CustomDialog builder is made in the
 * constructor and reused for every tap, and the field dialog holds the latest dialog built from
 * it.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DialAdapter extends RecyclerView.Adapter {
    private List<DialItem> dials;
    private Context context;
    /**
     * The most recently built confirmation dialog; its button handlers dismiss it through this
     * field, so they act on whichever dialog was built last.
     */
    CustomDialog dialog;
    CustomDialog.Builder dialogBuilder;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindDialHolder((DialViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDialHolder(parent, viewType);
    }

    public DialAdapter(Context context, List<DialItem> dials) {
        this.context = context;
        this.dials = dials;
        dialogBuilder = new CustomDialog.Builder(context);
    }

    @NonNull
    public DialViewHolder createDialHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dial, parent, false);
        DialViewHolder holder = new DialViewHolder(view);
        // Set once per holder; because it reads the holder position only when clicked, it stays
        // correct after the holder is rebound to another item.
        holder.dialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dorlebex0410rv", "onCreateViewHolder onClick\t");
                try {
                    // Each tap reconfigures the shared builder with theme, size, the
                    // non-cancelable flag, layout, labels and button handlers; create() then
                    // yields a new dialog.
                    dialog = dialogBuilder
                            .setTheme(R.style.Dialog).setHeight(R.dimen.common_dialog_height)
                            .setWidth(R.dimen.common_dialog_width)
                            .setCancelable(false)
                            .setContentView2(R.layout.commondialog)
                            .setText2(R.id.tv_confirm, HitFitApplication.getInstance().getString(R.string.commonUI_yes))
                            .setText2(R.id.tv_cancel, HitFitApplication.getInstance().getString(R.string.commonUI_no))
                            .setText2(R.id.tv_tipMessageMain, "Whether to push the dial \nto the watch").setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }).setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The position is read when yes is pressed, so a recycled
                                    // holder resolves to the item it currently shows.
                                    int index = dials.get(holder.getPosition()).getIndex();
                                    // The logged value reverses order within each block of four:
                                    // index 5 gives (1+1)*4-1-1 = 6, and index 0 gives 3.
                                    Log.d("dorlebex0410rv", "onCreateViewHolder\t" + index + "\t" + ((index / 4 + 1) * 4 - (index % 4) - 1));
                                    EventBus.getDefault().post(dials.get(holder.getPosition()));
                                }
                            }).create();
                    dialog.show();
                } catch (Exception e) {
                    Log.d("dorlebex0410rv", "onCreateViewHolder onClick\t" + e.toString());
                }

            }
        });
        return holder;
    }

    public void bindDialHolder(@NonNull DialViewHolder holder, int position) {
        DialItem currentItem = dials.get(position);
        Drawable icon = currentItem.getIcon();
        holder.dialImage.setImageDrawable(icon);
    }

    @Override
    public int getItemCount() {
        return dials.size();
    }

    static class DialViewHolder extends RecyclerView.ViewHolder {
        ImageView dialImage;

        public DialViewHolder(View view) {
            super(view);
            dialImage = (ImageView) view.findViewById(R.id.iv_item_dial);
        }
    }
}
