/*
 * Adapter that shows named watch-face thumbnails in a RecyclerView and asks for confirmation
 * before reporting a choice. `onCreateViewHolder` and `onBindViewHolder` hand off to
 * `createHolder` and `bindHolder`. Each holder's image gets a click handler when the holder is
 * created. That handler builds a yes/no dialog from `dialogBuilder`, and on "yes" passes the
 * holder's position at click time to `listener.onConfirm`. `bindHolder` loads the face picture
 * with Glide and sets its name.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.List;

public class RecomDialM1Adapter extends RecyclerView.Adapter {
    /**
     * Source of items; `getItemCount` treats null as an empty list.
     */
    private List<WatchInfo> dials;
    PositionListener listener;
    CustomDialog.Builder dialogBuilder;
    /**
     * Holds the dialog that is currently open. Both dialog buttons dismiss whatever this field
     * refers to at click time.
     */
    CustomDialog confirmDialog;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because `onCreateViewHolder` only ever returns a `DialViewHolder`.
        bindHolder((DialViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Receives the adapter position of a face once the user has confirmed pushing it.
     */
    public interface PositionListener {
        void onConfirm(int pos);
    }

    @NonNull
    public DialViewHolder createHolder(@NonNull ViewGroup parent,
                                       int viewType) {
        // Inflating with `attachToRoot` false lets the RecyclerView attach the item itself and
        // still apply the parent's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dial_has_name, parent, false);
        DialViewHolder holder = new DialViewHolder(v);
        // The handler is set once per holder, not per bind. It reads the holder's position when
        // clicked, so recycled holders report their current item.
        holder.dialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                Log.d("dialapp0410rv", "onCreateViewHolder onClick\t");
                try {
                        // Every click builds a new, non-cancelable dialog with yes/no labels and
                        // the push question, and stores it in `confirmDialog` before showing it.
                        confirmDialog = dialogBuilder.setTheme(R.style.Dialog)
                                .setHeight(R.dimen.common_dialog_height)
                                .setWidth(R.dimen.common_dialog_width)
                                .setCancelable(false)
                                .setContentView2(R.layout.commondialog)
                                .setText2(R.id.tv_confirm, HitFitApplication.getInstance().getString(R.string.commonUI_yes))
                                .setText2(R.id.tv_cancel, HitFitApplication.getInstance()
                                        .getString(R.string.commonUI_no))
                                .setText2(R.id.tv_tipMessageMain, HitFitApplication.getInstance().getResources().getString(R.string.dial_whetherPushDial))
                                .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View p0) {
                                        confirmDialog.dismiss();
                                    }
                                })
                                .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View p0) {
                                        // Dismisses before notifying, so the listener's work
                                        // starts with the dialog already closed.
                                        confirmDialog.dismiss();
                                        if (listener != null) {
                                            // The position is read at click time, not captured at
                                            // creation, so it reflects where the holder sits now.
                                            listener.onConfirm(holder.getPosition());
                                        }
                                    }
                                })
                                .create();
                        confirmDialog.show();
                } catch (Exception e) {
                    Log.d("dialapp0410rv", "onCreateViewHolder onClick\t" + e.toString());
                }
            }
        });

        return holder;
    }

    public void bindHolder(@NonNull final DialViewHolder holder,
                           final int position) {
        WatchInfo dial = dials.get(position);

        // 加载表盘图片
        RequestOptions option = new RequestOptions().placeholder(R.drawable.watch_test);
        // The placeholder shows until the image at `pic_url` loads. The application context ties
        // the request to the app's lifetime, not to this view's.
        Glide.with(HitFitApplication.getInstance()).load(dial.getPic_url()).apply(option).into(holder.dialImage);
        holder.nameText.setText(dial.getName());
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list is set, so the RecyclerView shows nothing instead of failing.
        return dials == null ? 0 : dials.size();
    }

    static class DialViewHolder extends RecyclerView.ViewHolder {
        ImageView dialImage;
        NormalTextView nameText;

        public DialViewHolder(View itemView) {
            super(itemView);
            dialImage = itemView.findViewById(R.id.iv_item_dial);
            nameText = itemView.findViewById(R.id.dial_name);
        }
    }
}
