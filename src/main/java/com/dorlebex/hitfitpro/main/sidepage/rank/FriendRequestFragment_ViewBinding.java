/*
 * Connects FriendRequestFragment's list and refresh fields to views in a layout and releases them
 * on unbind.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.liaoinstan.springview.widget.SpringView;

public class FriendRequestFragment_ViewBinding implements Unbinder {
    private FriendRequestFragment target;

    @UiThread
    public FriendRequestFragment_ViewBinding(FriendRequestFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // hold both views.
        target.requestFriendList = Utils.findRequiredViewAsType(source, R.id.request_friend_list, "field 'requestFriendList'", ListView.class);
        target.springviewLoading = Utils.findRequiredViewAsType(source, R.id.springview_loading, "field 'springviewLoading'", SpringView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendRequestFragment target = this.target;
        // A second unbind throws, since the first clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.requestFriendList = null;
        target.springviewLoading = null;
    }
}
