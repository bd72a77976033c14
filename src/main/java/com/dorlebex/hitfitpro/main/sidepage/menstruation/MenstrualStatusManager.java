/*
 * Derives the current cycle phase from the saved "MENSTRUAL3" status and writes it back.
 * loadStatus reads the object and, if present, hands it to calculateCycle. calculateCycle counts
 * whole days since the last period start and folds that count into the cycle. It then calls
 * applyPhase to re-date the start or store the new phase type. A phase change sets the red flag
 * and may post a bubble event.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.model.MenstrualStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class MenstrualStatusManager {
    private static MenstrualStatusManager instance;

    public static MenstrualStatusManager getInstance() {
        if (instance == null) {
            instance = new MenstrualStatusManager();
        }
        return instance;
    }

    public MenstrualStatus loadStatus(boolean realTime) {
        MenstrualStatus status = (MenstrualStatus) PrefsUtils.getObject(HitFitApplication.getInstance(), "MENSTRUAL3");
         if (status != null) {
                status = calculateCycle(status, realTime);
        }

        return status;
    }

    private MenstrualStatus calculateCycle(MenstrualStatus status, boolean realTime) {
        int type = 0;
        int perLen = status.getPeriodLength();
        int ovuLen = status.getMenstrualLength();
        long lastDate = DateUtils.parseDateMillis(status.getLastDate());
        long distance = 0;
        // Less than one day counts as day 0; otherwise it is the whole number of days since the
        // start, rounded down.
        if (System.currentTimeMillis() - lastDate < 86400000L) {
            distance = 0;
        } else {
            distance = (System.currentTimeMillis() - lastDate) / 86400000L;
        }

        // 如果距离天数大于等于周期天数，取得周期时间差，再按照结果计算其他日期
        if (distance >= ovuLen) {
            // E.g. a cycle of 28 with the start 30 days ago: distance 30 becomes 2, and the start
            // is moved to 2 days ago.
            distance %= ovuLen;
            // 重新记录上次经期日期
            type = 0;
            applyPhase(status, type, distance, realTime);
        }
        // For a cycle of 28 and a period of 5: days 0 to 4 are period (1), 9 to 18 are ovulation
        // (2) and all other days are safe (3). The period test comes first, so it wins where the
        // ranges overlap.
        if (distance < perLen) {  // 经期
            type = 1;
        } else if (ovuLen-19 <= distance && distance <= ovuLen-10) {  // 排卵期
            type = 2;
        } else {  // 安全期
            type = 3;
        }
        applyPhase(status, type, distance, realTime);
        return status;
    }

    // type 0 re-dates the last period start; other types update the stored phase
    private void applyPhase(MenstrualStatus status, int type, long cycleDay, boolean realTime) {
        if (type == 0) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -Integer.parseInt(String.valueOf(cycleDay)));
            String firstMenses = DateUtils.formatEpochMillis(cal.getTimeInMillis(), "yyyy-MM-dd");
            status.setLastDate(firstMenses);
            PrefsUtils.putString(HitFitApplication.getInstance(), "MENSTRUAL_LAST", status.getLastDate());
        } else {
            // Only a change from the stored type raises the red flag and the event;
            // MenstruationActivity is what clears the flag.
            if (type != status.getType()) {
                status.setRed(true);
                postStatusEvent(realTime);
            }
            status.setType(type);
        }
        PrefsUtils.putObject(HitFitApplication.getInstance(), "MENSTRUAL3", status);
    }

    private void postStatusEvent(boolean realTime) {
        // Posts only when the reminder switch is on and the caller asked for realTime;
        // MenstruationActivity always passes false.
        if (PrefsUtils.getBoolean(HitFitApplication.getInstance(), "MENSTRUAL_REMINDER", false) && realTime) {
            BubbleMessage message = new BubbleMessage("Have a new menstrual status");
            message.setType(3);
            EventBus.getDefault().post(message);
        }
    }
}
