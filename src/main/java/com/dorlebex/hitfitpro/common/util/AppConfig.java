package com.dorlebex.hitfitpro.common.util;

import com.dorlebex.hitfitpro.main.MainActivity;

public class AppConfig {

    // 单例实例
    private static AppConfig instance;

    // 配置参数
    public static  Boolean isImperialDefault ;
    public static  Boolean isFahrenheitDefault ;
    public static  int CONNECT_TIMEOUT;
    public static int READ_TIMEOUT;
    public static int RETRY_INTERVAL;
    /** Default sedentary reminder interval in minutes. */
    public static final int DEFAULT_SEDENTARY_INTERVAL = 60;


    /**
     * 初始化配置信息
     */
    public void initConfig(){

        // True only when the literal ends in ".debug", so it changes only if that string is
        // edited.
        MainActivity.DOOR_PERMISSION = "com.dorlebex.forevergofit".endsWith(".debug");

        boolean testMode = false;
        String applicationId = "com.dorlebex.forevergofit";

        // 仅 debug 包名使用测试配置
        switch (applicationId.hashCode()) {
            // The hash case is only a quick pre-check; equals decides, so any other id keeps
            // testMode false.
            case 214966395:
                if (applicationId.equals("com.dorlebex.forevergofit.debug")) {
                    testMode = true;
                }
                break;
            default:
                break;
        }

        if (testMode) {
            AppConstants.IS_RELEASE = false;
            AppConstants.IS_DEBUG = false;
            ServerApi.baseUrl = serverUrl("https://api.example/app_v2/index.php/Api/api");
        }else{
            AppConstants.IS_RELEASE = true;
            AppConstants.IS_DEBUG = false;
            ServerApi.baseUrl = serverUrl("https://api.example/app_v2/index.php/Api/api");
        }


        // These are set the same on both branches: the unit and temperature settings default to
        // metric and Celsius.
        isFahrenheitDefault = false;
        isImperialDefault = false;
        CONNECT_TIMEOUT = 60;
        READ_TIMEOUT = 60;
        RETRY_INTERVAL = 30;


    }


    /**
     * The given address, or the same path on the server that the "hitfit.server" system property
     * names (e.g. http://127.0.0.1:8900) when a run sets it.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("hitfit.server");
        if (server == null || server.isEmpty()) return url;
        return server + url.replaceFirst("^[a-z]+://[^/]+", "");
    }

    // 私有构造函数，防止外部实例化
    private AppConfig() {
    }


    /**
     * 获取单例实例
     * @return
     */
    public static AppConfig getInstance() {
        // Nothing is set here; until initConfig runs, the Boolean fields are null and unboxing
        // them throws.
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
