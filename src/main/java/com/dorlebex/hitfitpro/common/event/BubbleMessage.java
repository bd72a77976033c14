/*
 * Serializable bubble message that carries a type code, text, a sport or achievement subcode, a
 * link, a playable flag and the owning user id, together with a static rule that decides whether a
 * new message replaces the one stored in preferences under AppConstants.MAIN_BUBBLE_MESSAGE. The
 * stored object is read back with PrefsUtils.getObject and cast to this class. Types compete by
 * number, and a lower or equal code wins. Official notices always overwrite the stored message.
 */
package com.dorlebex.hitfitpro.common.event;

import android.content.Context;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;

import java.io.Serializable;

public class BubbleMessage implements Serializable {
    public final static int TYPE_OFFICIAL_NOTIFY = 0;
    public final static int TYPE_ACHIEVE = 1;
    public final static int TYPE_GPS = 2;
    public final static int TYPE_MENSTRUATION = 3;
    /**
     * TYPE_FRIEND_REQUEST, TYPE_ACTIVE and the -1 code have no branch in updateMessage, so that
     * method saves them only when nothing is stored yet.
     */
    public final static int TYPE_FRIEND_REQUEST = 4;
    public final static int TYPE_ACTIVE = 5;
    public final static int TYPE_SPORT_SYNC_FINISH_SIGNAL = -1;

    /**
     * Values for gpsSportType.
     */
    public final static int GPS_SPORT_TYPE_WALKING = 0;
    public final static int GPS_SPORT_TYPE_RUNNING = 1;
    public final static int GPS_SPORT_TYPE_BIKING = 2;
    public final static int GPS_SPORT_TYPE_HIKING = 3;
    public final static int GPS_SPORT_TYPE_INDOOR = 4;
    public final static int GPS_SPORT_TYPE_TRAILRUN = 5;

    /**
     * Values for achieveType.
     */
    public final static int ACHIEVE_TYPE_STEP = 0;
    public final static int ACHIEVE_TYPE_MEDAL = 1;
    public final static int ACHIEVE_TYPE_WEEKLY = 2;

    int type;
    int dbId;
    String msg;
    int gpsSportType;
    int achieveType;
    String link;
    boolean playable;
    String userId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getGpsSportType() {
        return gpsSportType;
    }

    public void setGpsSportType(int gpsSportType) {
        this.gpsSportType = gpsSportType;
    }

    public int getAchieveType() {
        return achieveType;
    }

    public void setAchieveType(int achieveType) {
        this.achieveType = achieveType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Starts out playable and takes the current user id from DataRepository. Type stays 0, which
     * is TYPE_OFFICIAL_NOTIFY, until setType is called.
     */
    public BubbleMessage(String message) {
        msg = message;
        playable = true;
        userId = DataRepository.getInstance().getUserId();
    }

    @Override
    public String toString() {
        // Joins message, type and playable with no separators, so "Hi" with type 2 and playable
        // true gives "Hi2true".
        return msg + type + playable;
    }
    //保存新消息：无旧消息或官方通知时直接保存，其余类型仅在不低于旧消息优先级（类型值更小）时保存
    public static void updateMessage(BubbleMessage newMessage) {
        Log.d("dorlebex_bubble", "updateMessage");
        Context context = HitFitApplication.getInstance().getApplicationContext();
        String oldMessageString = AppConstants.MAIN_BUBBLE_MESSAGE;
        BubbleMessage oldMessage = (BubbleMessage) PrefsUtils.getObject(context, oldMessageString);
        int newType = newMessage.getType();
        // The 0 fallback is never compared, because a null old message takes the first branch.
        int oldType = oldMessage != null ? oldMessage.getType() : 0;
        if (oldMessage == null) {
            PrefsUtils.putObject(HitFitApplication.getInstance(), oldMessageString, newMessage);
        } else if (newType == TYPE_OFFICIAL_NOTIFY) {
            PrefsUtils.putObject(context, oldMessageString, newMessage);
        } else if (newType == TYPE_ACHIEVE && newType <= oldType) {
            PrefsUtils.putObject(context, oldMessageString, newMessage);
        } else if (newType == TYPE_GPS && newType <= oldType) {
            PrefsUtils.putObject(context, oldMessageString, newMessage);
        } else if (newType == TYPE_MENSTRUATION && newType <= oldType) {
            PrefsUtils.putObject(context, oldMessageString, newMessage);
        }
    }

}
