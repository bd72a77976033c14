/*
 * Connects FindFriendAdapter.ViewHolder's six view fields to the children of one row view, looking
 * each up by id and checking its class. A layout that lacks a view, or holds the wrong class,
 * fails at once with the field's name in the message. unbind clears the fields and the target
 * reference, so a second call throws IllegalStateException.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class FindFriendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FindFriendAdapter.ViewHolder target;

  @UiThread
  public FindFriendAdapter$ViewHolder_ViewBinding(FindFriendAdapter.ViewHolder target, View source
  ) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", NormalTextView.class);
    target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", NormalTextView.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", NormalTextView.class);
    target.layoutAgreeOrRefuse = Utils.findRequiredViewAsType(source, R.id.layout_agree_or_refuse, "field 'layoutAgreeOrRefuse'", LinearLayout.class);
    target.btnAddFriend = Utils.findRequiredViewAsType(source, R.id.btn_addFriend, "field 'btnAddFriend'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFriendAdapter.ViewHolder target = this.target;
    // Nulling target right after this check is what makes any later unbind fail here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.btnAgree = null;
    target.btnRefuse = null;
    target.layoutAgreeOrRefuse = null;
    target.btnAddFriend = null;
  }
}
