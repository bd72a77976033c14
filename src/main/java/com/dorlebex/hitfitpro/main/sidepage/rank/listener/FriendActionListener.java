/*
 * A single callback serves every row button, so the receiver tells add, agree and refuse apart
 * only by combining action with showAction.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank.listener;

/**
 * Row button taps from FindFriendAdapter: position of the row, action (0 add/agree, 1 refuse) and
 * whether the row shows the agree/refuse buttons (request list) rather than the add button.
 */
public interface FriendActionListener {
    void onClick(int position, int action, boolean showAction);
}
