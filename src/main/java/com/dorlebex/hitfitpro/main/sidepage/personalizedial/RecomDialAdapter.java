/*
 * Lists recommended watch faces in a RecyclerView, each row with a preview image and a name.
 * Tapping a preview opens a yes/no confirmation built from one shared CustomDialog.Builder. Yes
 * posts the tapped DialItem on the default EventBus so a subscriber can push it, and no just
 * closes the dialog.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.content.Context;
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
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecomDialAdapter extends RecyclerView.Adapter<RecomDialAdapter.DialViewHolder> {

    private List<DialItem> dials;
    private Context context;

    CustomDialog confirmDialog;
    CustomDialog.Builder dialogBuilder;


    public RecomDialAdapter(Context context, List<DialItem> dials) {
        this.context = context;
        this.dials = dials;
        // One builder is made per adapter and reconfigured on every tap.
        dialogBuilder = new CustomDialog.Builder(context);
    }

    @NonNull
    @Override
    public DialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dial_has_name, parent, false);
        final DialViewHolder holder = new DialViewHolder(root);
        // The listener is attached once per holder, not on each bind, and it finds the item from
        // the holder's position at tap time, so a recycled row reports the dial it now shows.
        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("dorlebex0410rv", "onCreateViewHolder onClick\t");
                try {
                    // Each tap overwrites confirmDialog, and both buttons dismiss whichever dialog
                    // was created last; setCancelable(false) means only these buttons close it.
                    confirmDialog = dialogBuilder
                            .setTheme(R.style.Dialog)
                            .setHeight(R.dimen.common_dialog_height)
                            .setWidth(R.dimen.common_dialog_width)
                            .setCancelable(false)
                            .setContentView2(R.layout.commondialog)
                            .setText2(R.id.tv_confirm,
                                    HitFitApplication.getInstance().getString(R.string.commonUI_yes))
                            .setText2(R.id.tv_cancel,
                                    HitFitApplication.getInstance().getString(R.string.commonUI_no))
                            .setText2(R.id.tv_tipMessageMain,
                                    HitFitApplication.getInstance().getResources().getString(R.string.dial_whetherPushDial))
                            .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }

                            })
                            .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                    final int pos = dials.get(holder.getPosition()).getIndex();
                                    // The page and column only feed the log line: for index 5, a =
                                    // 5/4+1 = 2 and b = 5%4+1 = 2, so a*4-b logs 6.
                                    int a, b;//实际的页/列
                                    a = pos / 4 + 1;
                                    b = pos % 4 + 1;
                                    Log.d("dorlebex0410rv", "onCreateViewHolder\t" + pos + "\t" + (a * 4 - b));
                                    // The DialItem itself is the event; nothing else leaves the
                                    // adapter.
                                    EventBus.getDefault().post(dials.get(holder.getPosition()));
                                }

                            }).create();
                    confirmDialog.show();
                } catch (Exception e) {
                    Log.d("dorlebex0410rv", "onCreateViewHolder onClick\t" + e.toString());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DialViewHolder viewHolder, int i) {
        // Only the icon and the name change per bind; click handling was set up when the holder
        // was created.
        DialItem item = dials.get(i);
        viewHolder.preview.setImageDrawable(item.getIcon());
        viewHolder.nameText.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return dials.size();
    }

    /**
     * Caches the row's preview image, which carries the tap listener, and its name text.
     */
    static class DialViewHolder extends RecyclerView.ViewHolder {

        ImageView preview;
        NormalTextView nameText;

        public DialViewHolder(View root) {
            super(root);
            preview = root.findViewById(R.id.iv_item_dial);
            nameText = root.findViewById(R.id.dial_name);
        }
    }
}
