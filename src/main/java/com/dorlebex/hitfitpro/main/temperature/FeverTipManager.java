/*
 * Detects runs of five or more consecutive temperature readings at or above 37.3 and opens a tip
 * screen. checkRecord counts runs in the records DataRepository returns for a date and, on a hit,
 * calls showTipIfNeeded, which starts TemperatureTipActivity unless the TEMPERATURE_RUN preference
 * is true. hasFeverStreak counts over a caller's list, keeping its count in streakCount across
 * calls.
 */
package com.dorlebex.hitfitpro.main.temperature;

import android.content.Intent;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;

import java.util.List;

public class FeverTipManager {
  public static FeverTipManager instance;

  private int consecutiveDays = 5;
  private float feverThreshold = 37.3f;

  /**
   * Carries a partial run from one hasFeverStreak call into the next, and is reset to zero after
   * each detected run.
   */
  int streakCount = 0;

  public static FeverTipManager getInstance() {
    if (instance == null) {
      instance = new FeverTipManager();
    }
    return instance;
  }

  public void checkRecord(String date) {
    boolean tip = hasFeverStreakForDate(date);

    if (tip) {
      showTipIfNeeded();
    }
  }

  public void showTipIfNeeded() {
    boolean show = PrefsUtils.getBoolean(HitFitApplication.getInstance(),
        "TEMPERATURE_RUN", false);
    if (!show) {
      Intent intent = new Intent(HitFitApplication.getInstance(), TemperatureTipActivity.class);
      // Needed because the activity is started from the application context, not from an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      HitFitApplication.getInstance().startActivity(intent);
    }
  }

  private boolean hasFeverStreakForDate(String date) {
    List<BloodPressureRecord> oldTemps =
        DataRepository.getInstance().listBloodType3ByValue(date);
    boolean isFever = false;
    int recordCount = 0;
    for (int i = 0; i < oldTemps.size(); i++) {

      // Only the part before the first comma is parsed, and a non-numeric part throws
      // NumberFormatException.
      float temp = Float.parseFloat(oldTemps.get(i).getValue().split(",")[0]);
      if (temp >= feverThreshold) {
        recordCount++;
      } else {
        if (recordCount >= consecutiveDays) {
          isFever = true;
        }
        recordCount = 0;
      }
    }
    // Catches a run that reaches the end of the list with no lower reading after it.
    if (recordCount >= consecutiveDays) {
      isFever = true;
    }
    return isFever;
  }

  public boolean hasFeverStreak(List<BloodPressureRecord> oldTemps) {
    boolean isFever = false;
    for (int i = 0; i < oldTemps.size(); i++) {

      float temp = Float.parseFloat(oldTemps.get(i).getValue().split(",")[0]);
      if (temp >= feverThreshold) {
        streakCount++;
      } else {
        streakCount = 0;
      }
      if (streakCount >= consecutiveDays) {
        streakCount = 0;
        isFever = true;
      }
    }
    if (streakCount >= consecutiveDays) {
      isFever = true;
    }
    return isFever;
  }
}
