/*
 * Turns a list of FriendInfo into rows showing an avatar, a name and either an add-friend button
 * or agree/refuse buttons, as chosen by showActions. Row views are recycled through a ViewHolder
 * stored as the view's tag. Button taps do no network work here; they report the row position and
 * an action code to the FriendActionListener. Add sends action 0 with false, agree sends 0 with
 * true, and refuse sends 1 with true.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.rank.listener.FriendActionListener;
import com.dorlebex.hitfitpro.main.sidepage.rank.bean.FriendInfo;

import java.util.List;

public class FindFriendAdapter extends BaseAdapter {

    Context context;
    /**
     * Kept by reference, so the owner's changes show after notifyDataSetChanged; getView also
     * writes name and mark back into these items.
     */
    List<FriendInfo> friends;
    boolean showActions; // true -> agree refuse  false -> add

    private FriendActionListener listener;


    public FindFriendAdapter(Context context, List<FriendInfo> friends, boolean showActions, FriendActionListener listener) {
        this.context = context;
        this.friends = friends;
        this.showActions = showActions;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids shift whenever the list contents change.
        return i;
    }

    static class ViewHolder {
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_name)
        NormalTextView tvName;
        @BindView(R.id.btn_agree)
        NormalTextView btnAgree;
        @BindView(R.id.btn_refuse)
        NormalTextView btnRefuse;
        @BindView(R.id.layout_agree_or_refuse)
        LinearLayout layoutAgreeOrRefuse;
        @BindView(R.id.btn_addFriend)
        NormalTextView btnAddFriend;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row gets a holder stored as its tag, and a recycled row reuses that holder, so
        // every view state set below must be set again on each bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_add_friend, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        FriendInfo friendInfo = friends.get(i);

        // Circular crop, with the default portrait shown until the image loads or if it fails.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.main_drawer_default_portrait);
        Glide.with(view)
                .load(friendInfo.getHeadImg())
                .apply(options)
                .into(holder.ivHead);


        // An empty name falls back to the user id before the first "@"; for example "abc@host"
        // becomes "abc". The name is saved back, so later binds skip this, and an id without "@"
        // leaves the name empty.
        if (StringUtils.isEmpty(friendInfo.getName())) {
            if (friendInfo.getUserId().contains("@")) {
                friendInfo.setName(friendInfo.getUserId().split("@")[0]);
            }

        }
        holder.tvName.setText(friendInfo.getName());
        holder.layoutAgreeOrRefuse.setVisibility(showActions ? View.VISIBLE : View.GONE);
        // The add button is hidden in actions mode and on the signed-in user's own row, found by
        // comparing ids with DataRepository.
        holder.btnAddFriend.setVisibility(showActions || friendInfo.getUserId().equals(DataRepository.getInstance().getUserId()) ? View.GONE : View.VISIBLE);
        // The tag carries the position, so the click listener reports the row tapped even after
        // the view is recycled.
        holder.btnAddFriend.setTag(i);


        // 为1 的为没有加过的
        if (friendInfo.getMark() == 0) {
            Log.d("dorlebex0727", "0");
            holder.btnAddFriend.setText("Already friend");
            holder.btnAddFriend.setBackground(context.getResources().getDrawable(R.drawable.add_friend_btn_bg_grey));
            holder.btnAddFriend.setClickable(false);
        } else if (friendInfo.getMark() == 1) {
            Log.d("dorlebex0727", "1");
            holder.btnAddFriend.setText("Add friend");
            holder.btnAddFriend.setBackground(context.getResources().getDrawable(R.drawable.add_friend_btn_bg_greed));
            holder.btnAddFriend.setClickable(true);
            final ViewHolder finalHolder = holder;
            holder.btnAddFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 申请好友
                    if (listener != null) {
                        Log.d("dorlebex0727", "click add friend");
                        listener.onClick((Integer) v.getTag(), 0, false);
                        finalHolder.btnAddFriend.setBackground(context.getResources().getDrawable(R.drawable.add_friend_btn_bg_grey));
                        // After reporting the tap, this marks the item 2 so a later rebind of the
                        // row draws the disabled state, not the active one.
                        friendInfo.setMark(2);
                        finalHolder.btnAddFriend.setClickable(false);
                    }

                }
            });
        } else {
            Log.d("dorlebex0727", "2");
            holder.btnAddFriend.setText("Add friend");
            holder.btnAddFriend.setBackground(context.getResources().getDrawable(R.drawable.add_friend_btn_bg_grey));
            holder.btnAddFriend.setClickable(false);
        }

        // Agree and refuse listeners are set on every bind, even in add mode where their layout is
        // hidden.
        holder.btnAgree.setTag(i);
        holder.btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onClick((Integer) v.getTag(), 0, true);
                }
            }
        });


        holder.btnRefuse.setTag(i);
        holder.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick((Integer) v.getTag(), 1, true);
                }
            }
        });
        return view;
    }
}
