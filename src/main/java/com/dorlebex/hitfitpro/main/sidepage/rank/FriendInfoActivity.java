/*
 * Shows one friend's profile and totals, taken from the FriendInfo and list position that
 * FriendListFragment passes in the intent. bindData fills the views once in onCreate. Distances
 * are converted to the user's unit and shown with two decimals using ROUND_DOWN, and ranks 1 to 3
 * get a medal icon.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.main.sidepage.rank.bean.FriendInfo;

public class FriendInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.distance_unit)
    NormalTextView distanceUnit;
    @BindView(R.id.total_distance)
    NormalTextViewHal totalDistance;
    @BindView(R.id.total_distance_unit)
    NormalTextView totalDistanceUnit;
    @BindView(R.id.total_cal)
    NormalTextViewHal totalCal;
    @BindView(R.id.total_time)
    NormalTextViewHal totalTime;
    @BindView(R.id.total_step)
    NormalTextViewHal totalStep;
    @BindView(R.id.today_step)
    NormalTextView todayStep;
    @BindView(R.id.today_distance)
    NormalTextView todayDistance;
    @BindView(R.id.user_number)
    NormalTextView userNumber;
    @BindView(R.id.user_head)
    ImageView userHead;
    @BindView(R.id.user_name)
    NormalTextView userName;
    @BindView(R.id.iv_tip_icon)
    ImageView ivTopIcon;

    FriendInfo friendEntry;
    int rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        ButterKnife.bind(this);
        bindData();
    }

    private void bindData() {
        friendEntry = (FriendInfo) getIntent().getSerializableExtra(AppConstants.FRIEND_ENTITY);
        // The extra is a zero-based list position, so position 0 becomes rank 1. With no extra,
        // the rank is also 1.
        rank = getIntent().getIntExtra(AppConstants.FRIEND_INDEX, 0) + 1;
        // Without an entry, every view keeps its layout default.
        if (friendEntry == null) {
            return;
        }
        distanceUnit.setText(NumberUtils.getDistanceUnit());
        // Unit type 1 labels the totals in miles; any other value labels them in kilometres.
        if (NumberUtils.getUnitType(this) == 1) {
            totalDistanceUnit.setText("(" + getString(R.string.commonUnit_mi) + ")");
        } else {
            totalDistanceUnit.setText("(" + getString(R.string.commonUnit_km) + ")");
        }
        // The double is turned into a float through its text before conversion. formatDecimal is
        // then given two decimals, ROUND_DOWN and the two-decimal format.
        totalDistance.setText(StringUtils.formatDecimal(2, NumberUtils.convertDistance(Float.parseFloat(String.valueOf(friendEntry.getTotalDistance())), 6), RoundMode.ROUND_DOWN, AppConstants.DECIMAL_FORMAT_2));
        totalCal.setText(StringUtils.formatNumber(friendEntry.getTotalCal()));
        totalTime.setText(String.valueOf(friendEntry.getTotalTime()));
        totalStep.setText(StringUtils.formatNumber((double) friendEntry.getTotalStep()));
        todayStep.setText(String.valueOf(friendEntry.getTodayStep()));
        todayDistance.setText(StringUtils.formatDecimal(2, NumberUtils.convertDistance(Float.parseFloat(String.valueOf(friendEntry.getTodayDistance())), 6), RoundMode.ROUND_DOWN, AppConstants.DECIMAL_FORMAT_2));
        userNumber.setText(String.valueOf(rank));
        userName.setText(friendEntry.getName());

        // Glide loads the avatar URL cropped to a circle and shows the default portrait until the
        // image arrives.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.main_drawer_default_portrait);
        Glide.with(this)
                .load(friendEntry.getHeadImg())
                .apply(options)
                .into(userHead);
        userNumber.setText(String.valueOf(rank));
        ivTopIcon.setVisibility(View.VISIBLE);
        // Ranks 1 to 3 get their medal icon. Any other rank hides the icon with GONE, which also
        // frees its space.
        if (rank == 1) {
            ivTopIcon.setImageResource(R.drawable.top1_icon);
        } else if (rank == 2) {
            ivTopIcon.setImageResource(R.drawable.top2_icon);
        } else if (rank == 3) {
            ivTopIcon.setImageResource(R.drawable.top3_icon);
        } else {
            ivTopIcon.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

}
