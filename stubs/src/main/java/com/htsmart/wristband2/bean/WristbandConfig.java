// Stand-in of the htsmart wristband2 device SDK (not served by any registry).
package com.htsmart.wristband2.bean;

import com.htsmart.wristband2.bean.config.DrinkWaterConfig;
import com.htsmart.wristband2.bean.config.FunctionConfig;
import com.htsmart.wristband2.bean.config.HandWashingReminderConfig;
import com.htsmart.wristband2.bean.config.HealthyConfig;
import com.htsmart.wristband2.bean.config.NotificationConfig;
import com.htsmart.wristband2.bean.config.SedentaryConfig;
import com.htsmart.wristband2.bean.config.TurnWristLightingConfig;

import java.io.Serializable;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): the band's version and settings as read at
 * connect (and kept up to date by the set*Config calls).
 */
public class WristbandConfig implements Serializable {
    WristbandVersion wristbandVersion;
    DrinkWaterConfig drinkWaterConfig = new DrinkWaterConfig();
    SedentaryConfig sedentaryConfig = new SedentaryConfig();
    HealthyConfig healthyConfig = new HealthyConfig();
    FunctionConfig functionConfig = new FunctionConfig();
    NotificationConfig notificationConfig = new NotificationConfig();
    TurnWristLightingConfig turnWristLightingConfig = new TurnWristLightingConfig();
    HandWashingReminderConfig handWashingReminderConfig = new HandWashingReminderConfig();

    public WristbandVersion getWristbandVersion() { return wristbandVersion; }
    public void setWristbandVersion(WristbandVersion version) { wristbandVersion = version; }
    public DrinkWaterConfig getDrinkWaterConfig() { return drinkWaterConfig; }
    public SedentaryConfig getSedentaryConfig() { return sedentaryConfig; }
    public HealthyConfig getHealthyConfig() { return healthyConfig; }
    public FunctionConfig getFunctionConfig() { return functionConfig; }
    public NotificationConfig getNotificationConfig() { return notificationConfig; }
    public TurnWristLightingConfig getTurnWristLightingConfig() { return turnWristLightingConfig; }
    public HandWashingReminderConfig getHandWashingReminderConfig() { return handWashingReminderConfig; }

    /** Takes a changed setting (a copy of what the app sent) into this config. */
    public void apply(Object config) {
        if (config instanceof DrinkWaterConfig) drinkWaterConfig = (DrinkWaterConfig) config;
        else if (config instanceof SedentaryConfig) sedentaryConfig = (SedentaryConfig) config;
        else if (config instanceof HealthyConfig) healthyConfig = (HealthyConfig) config;
        else if (config instanceof FunctionConfig) functionConfig = (FunctionConfig) config;
        else if (config instanceof NotificationConfig) notificationConfig = (NotificationConfig) config;
        else if (config instanceof TurnWristLightingConfig) turnWristLightingConfig = (TurnWristLightingConfig) config;
        else if (config instanceof HandWashingReminderConfig) handWashingReminderConfig = (HandWashingReminderConfig) config;
    }
}
