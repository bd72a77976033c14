/*
 * Collects string names used as keys for cached settings, device state, sleep, sport, weather,
 * reminder and account data, and for values passed between screens, plus two number-format
 * patterns and a few process-wide flags and numbers. Every member is static and, apart from the
 * three HEALTH_ fields, not final, so any code can reassign a key or flag at runtime and every
 * reader then sees the new value. Most key values equal their field names, but several do not, and
 * lookups go by the value string. AppConfig.initConfig writes IS_RELEASE and IS_DEBUG, so their
 * initial values hold only until it runs.
 */
package com.dorlebex.hitfitpro.common.util;

/**
 * No constructor is declared, so the implicit public one exists, yet nothing here holds instance
 * state; members are read through the class name.
 */
public class AppConstants {

    /**
     * 睡眠数据缓存
     */
    public static String TOTAL_SLEEP = "TOTAL_SLEEP";//总睡眠时长
    public static String DEEP_SLEEP = "DEEP_SLEEP";//深睡时长
    public static String LIGHT_SLEEP = "LIGHT_SLEEP";//浅睡时长
    public static String AWAKE_TIMES = "AWAKE_TIMES";//清醒次数
    /**
     * X_POINT and Y_POINT hold key names for chart axis data, not coordinates themselves.
     */
    public static String X_POINT = "X_POINT";//X轴
    public static String Y_POINT = "Y_POINT";//Y轴


    /**
     * These two values are camelCase rather than copies of the field names; code that reads the
     * same entry by a literal must use startSel and endSel.
     */
    public static String START_SEL = "startSel";
    public static String END_SEL = "endSel";
    /**
     * 手表设置
     */
    public static String SETTING_AREA = "SETTING_AREA";

    /**
     * The value is a five-digit string, not an int; compare it with equals, since == tests
     * reference identity.
     */
    public static String CODE_88888 = "88888";
    public static String SETTING_REMIND = "SETTING_REMIND";
    public static String SETTING_LONGSIT = "SETTING_LONGSIT";
    public static String SETTING_LONGSIT_OPEN = "SETTING_LONGSIT_OPEN";
    public static String SETTING_DISCONNECT = "SETTING_DISCONNECT";


    /**
     * Changing any value string here means anything saved under the old string is no longer found
     * through the new one.
     */
    public static String DEVICE_TYPE = "DEVICE_TYPE";          //设备类型
    public static String DEVICE_ADDRESS = "DEVICE_ADDRESS";    //设备地址
    public static String DEVICE_BATTERY = "DEVICE_BATTERY";    //设备电池
    public static String DEVICE_VERSION = "DEVICE_VERSION";    //设备版本

    public static String M_CALL = "M_CALL";
    public static String M_SMS = "M_SMS";

    //消息
    public static String FACEBOOK = "FACEBOOK";
    public static String QQ = "QQ";
    public static String WECHAT = "WECHAT";
    public static String TWITTER = "TWITTER";
    public static String WHATAPP = "WHATAPP";
    public static String SKYPE = "SKYPE";



    /**
     * The declaration spans two lines but is one constant; POST_URL_NORMAL, POST_URL_TEST and
     * POST_URL_REPORT hold key names, not addresses.
     */
    public static String POST_URL_NORMAL
            = "POST_URL_NORMAL";

    public static String POST_URL_TEST= "POST_URL_TEST";


    public static String POST_URL_REPORT ="POST_URL_REPORT";

    /**
     * 缓存天气编码
     */
    public static String WEATHER_CODE = "WEATHER_CODE";
    public static String WEATHER_CODE_VERSION = "WEATHER_CODE_VERSION";

    /**
     * 权限获取
     */
    public static String PERMISSION_FIRST = "PERMISSION_FIRST";
    public static String FIRST_USE = "FIRST_USE";
    public static String LABEL_CONTEXT = "LABEL_CONTEXT";//Label提示
    /**
     * 久坐提醒
     */
    public static String SEDENTARY_TIME = "SEDENTARY_TIME";//久坐提醒时间段
    public static String SEDENTARY_TIME_OPEN = "SEDENTARY_TIME_OPEN";//久坐提醒时间段是否开启
    /**
     * SETTING_UNIT and SETTING_UNIT_TEMP are distinct strings, so an entry stored under one is
     * never read through the other.
     */
    public static String SETTING_UNIT = "SETTING_UNIT";
    public static String SETTING_UNIT_TEMP = "SETTING_UNIT_TEMP";
    public static String SETTING_REMINDER = "SETTING_REMINDER";
    /**
     * The _020 suffix makes a key distinct from its unsuffixed neighbour, so both can exist side
     * by side with different values.
     */
    public static String SETTING_REMINDER_020 = "SETTING_REMINDER_020";
    public static String SETTING_HAND = "SETTING_HAND"; // 是否是左手

    /**
     * ALARM_ADD, ALARM_UPDATE and ALARM_SAVE differ from each other and from this key, so equals
     * on any of them picks exactly one case.
     */
    public static String ALARM_OPERATION_TYPE = "ALARM_OPERATION_TYPE";  //闹钟新增或编辑
    public static String ALARM_OPERATION_VALUE = "ALARM_OPERATION_VALUE";   //选择操作对应的数据
    public static String ALARM_ADD = "ALARM_ADD";   //新增
    public static String ALARM_UPDATE = "ALARM_UPDATE";   //编辑
    public static String ALARM_SAVE = "ALARM_SAVE";    //保存
    /**
     * 数据同步
     */
    public static String CHOICE_SPORT_TYPE = "CHOICE_SPORT_TYPE";
    public static String CHOICE_DATA_TYPE = "CHOICE_DATA_TYPE";
    public static String TOTAL_SPORT_TIME = "TOTAL_SPORT_TIME";
    public static String SPORT_TIMES = "SPORT_TIMES";
    public static String TOTAL_SPORT_STEPS = "TOTAL_SPORT_STEPS";
    public static String TOTAL_CAL = "TOTAL_CAL";
    public static String TOTAL_DISTANCE = "TOTAL_DISTANCE";

    /**
     * 缓存消息列表
     */
    public static String GMAIL = "GMAIL";
    public static String OUTLOOK = "OUTLOOK";
    public static String LINKEDIN = "LINKEDIN";
    public static String INSTAGRAM = "INSTAGRAM";
    public static String SNAPCHAT = "SNAPCHAT";
    public static String TELEGRAM = "TELEGRAM";
    public static String KAKAO = "KAKAO";
    public static String LINE = "LINE";
    public static String PINTEREST = "PINTEREST";
    /**
     * 缓存 viber 消息
     */
    public static String MESSAGE_VIBER = "MESSAGE_VIBER";

    /**
     * SharedPreferent 缓存的name
     */
    public static String PRESSURE_DATA = "PRESSURE_DATA";
    public static String PRESSURE_DATA_ERQUIST = "PRESSURE_DATA_ERQUIST";
    public static String WEATHER_DATA_LOCAL = "WEATHER_DATA_LOCAL";
    public static String DIY_GOAL = "DIY_GOAL"; //DIY_GOAL


    public static String TOKEN_VALUE = "TOKEN_VALUE";

    /**
     * Unlike the keys, this is a live switch: it starts true, any class may set it, and the new
     * value lasts for the rest of the process since it is static.
     */
    public static boolean IS_ENABLED = true;


    public static String HEAD_URL = "HEAD_URL"; //头像地址
    public static String LIST_SEARCH = "LIST_SEARCH";//搜索缓存
    public static String FIRSTUPDATE = "FIRSTUPDATE";
    public static String SETTING_TEM = "SETTING_TEM";

    public static String AUTHORIZATION = "AUTHORIZATION";
    public static String FIRST_AUTHORIZATION = "FIRST_AUTHORIZATION"; //第一次登录
    public static String USER_EMAIL = "USER_EMAIL"; //邮件登录

    /**
     *OTA 蓝牙管理器缓存 设备名
     */
    public static String ORIGINAL_DEVICE_NAME = "ORIGINAL_DEVICE_NAME";


    /**
     * GPS 开关缓存
     */
    public static  String GPS_TOOL = "GPS_TOOL";

    /**
     * 周期性目标
     */
    public static  String WEEKLY_GOAL_ID = "WEEKLY_GOAL_ID";
    public static  String WEEKLY_GOAL_EDIT = "WEEKLY_GOAL_EDIT";

    /**
     * 蓝牙OTA 当前固件版本
     */
    public static String CURRENT_FIRMWARE_VERSION = "CURRENT_FIRMWARE_VERSION";
    /**
     * 设置页面气泡控件
     */
    public static String MAIN_BUBBLE_MESSAGE = "main_bubble_message";
    /**
     * The bubble and account keys use lowercase values, unlike most keys here; lookups are
     * case-sensitive, so the exact lowercase text is what matches.
     */
    public static String MAIN_BUBBLE_DB_ID = "main_bubble_db_id";

    /**
     * 多用户登录
     */
    public static String CURRENT_ACCOUNT = "current_account";

    public static String TEMP_USER_ID = "temp_user_id";

    public static String TEMP_USER_ID_PROGRESS = "temp_user_id_progress";

    /**
     * CURRENT_USER_ID keeps an uppercase value while TEMP_USER_ID above is lowercase, so the two
     * never collide.
     */
    public static String CURRENT_USER_ID = "CURRENT_USER_ID";

    /**
     * 版本号 （日期格式）
     */
    public static int BUILD_DATE_CODE = 190220;


    public static String MEDAL_USER_INFO = "MEDAL_USER_INFO";
    /**
     * 勋章运动类型
     */
    public static String MEDAL_SPORT_TYPE = "MEDAL_SPORT_TYPE";
    /**
     * 屏幕亮度
     */
    public static String BRIGHT_DURATION = "BRIGHT_DURATION";

    public static String BRIGHT_SWITCH = "BRIGHT_SWITCH";
    /**
     * 起始时间
     */
    public static String BRIGHT_START_TIME_1 = "BRIGHT_START_TIME_1";
    /**
     * 结束时间
     */
    public static String BRIGHT_END_TIME_1 = "BRIGHT_END_TIME_1";

    public static String GPS_BG = "GPS_BG";

    /**
     * 730 is 2 × 365; no leap day is added.
     */
    public static int DAYS_IN_TWO_YEARS = 730;

    /**
     * 轨迹列表缓存
     */
    public static String GPS_LNGS_LIST = "GPS_LNGS_LIST";

    /**
     * 图片裁剪选项
     */
    public static String CROP_HEIGHT = "CROP_HEIGHT";
    public static String CROP_WIDTH = "CROP_WIDTH";
    public static String CROP_URI = "CROP_URI";
    public static String CROP_FILE = "CROP_FILE";
    public static String IS_CAMERA = "IS_CAMERA";
    public static String CROP_PATH = "CROP_PATH";
    /**
     * GESTURESETTING has no underscore in either name or value, unlike the crop keys above it.
     */
    public static String GESTURESETTING="GESTURESETTING";

    /**
     * 个人信息缓存 平均速度
     */
    public static String AVG_SPEED = "AVG_SPEED";
    /**
     * 个人信息缓存 总海拔高度
     */
    public static String TOTAL_ALTITUDE = "TOTAL_ALTITUDE";
    /**
     * 个人信息缓存 最多步数
     */
    public static String MAX_STEP= "MAX_STEP";
    /**
     * 个人信息缓存 最远距离
     */
    public static String MAX_DISTANCE= "MAX_DISTANCE";
    /**
     * 个人信息缓存 最长运动时间
     */
    public static String MAX_SPORT_TIME= "MAX_SPORT_TIME";
    /**
     * 个人信息缓存 最高海拔
     */
    public static String MAX_ALTITUDE= "MAX_ALTITUDE";
    /**
     * 个人信息缓存 第一次使用APP日期
     */
    public static String FIRST_USE_DATE= "FIRST_USE_DATE";


    /**
     * 天气相关
     */
    public static String WEATHER_DATA= "WEATHER_DATA";//天气基本信息
    public static String WEATHER_NOW= "WEATHER_NOW";//当前天气信息
    public static String WEATHER_CITY_ID= "WEATHER_CITY_ID";//城市信息 ID
    public static String WEATHER_TIME= "WEATHER_TIME";//更新时间
    /**
     * 历史运动记录
     */
    public static String SPORT_ID= "SPORT_ID";
    public static String SPORT_PACE = "SPORT_PACE";
    public static String SPORT_CALORIE = "SPORT_CALORIE";
    public static String SPORT_DISTANCE = "SPORT_DISTANCE";
    public static String SPORT_DATA = "SPORT_DATA";



    /**
     * 最后一次同步时间
     */
    public static String LAST_SYNC = "LAST_SYNC";
    /**
     * 周目标标签
     */
    public static String WEEKLY_GOALS_TAG = "WEEKLY_GOALS_TAG";
    /**
     * 运动时间轴 总数
     */
    public static String SPORT_TIME_LINE_TOTAL_FLAG = "SPORT_TIME_LINE_TOTAL_FLAG";

    /**
     * Pattern for java.text.DecimalFormat: grouping every three digits and exactly two decimals,
     * so 1234.5 prints as 1,234.50 in a comma-grouping locale; DECIMAL_FORMAT_1 below keeps one
     * decimal and gives 1,234.5.
     */
    public static String DECIMAL_FORMAT_2= "#,##0.00";
    public static String DECIMAL_FORMAT_1= "#,##0.0";


    public static String DIAL_INFO = "DIAL_INFO";//表盘信息

    public static String RANDOM_WEEK = "RANDOM_WEEK";


    /**
     * 存储上次选择的类型
     */
    public static String WEEKLY_GOAL_SPORT_TYPE = "WEEKLY_GOAL_SPORT_TYPE";
    /**
     * 存储上次选择的强度
     */
    public static String WEEKLY_GOAL_SPORT_INSTENSITY = "WEEKLY_GOAL_SPORT_INSTENSITY";

    public static String WEEKLY_GOAL_SETTING = "WEEKLY_GOAL_SETTING";



    /**
     *跳转传递数据
     */
    public static String BUNDLE_NAME = "BUNDLE_NAME";
    /**
     * Bundle keys for passing profile fields between screens; sender and receiver must use the
     * same constant for a value to arrive.
     */
    public static String BUNDLE_GENDER= "BUNDLE_GENDER";
    public static String BUNDLE_BIRTH= "BUNDLE_BIRTH";
    public static String BUNDLE_HEIGHT= "BUNDLE_HEIGHT";
    public static String BUNDLE_WEIGHT= "BUNDLE_WEIGHT";
    public static String BUNDLE_GOAL= "BUNDLE_GOAL";


    /**
     *标识同步了新版本的数据
     */
    public static String SYNC_DATA_020 = "SYNC_DATA_020";

    /**
     * 同步的健康数据总数 本地缓存
     */
    public static String SYNC_DATA_HASHMAP_020= "SYNC_DATA_HASHMAP_020";

    /**
     * These three are the only final fields and are typed Object, though each holds a String;
     * passing them where a String is required needs a cast, while equals and hashCode still act on
     * the text.
     */
    public static final Object HEALTH_LIST_DATE = "HEALTH_LIST_DATE";
    public static final Object HEALTH_START = "HEALTH_START";
    public static final Object HEALTH_END = "HEALTH_END";

    public static String FRIEND_ENTITY= "FRIEND_ENTITY";
    public static String FRIEND_INDEX= "FRIEND_INDEX";




    /**
     * 自定义表盘
     */
    public static String WATCH_DIY_PHOTO= "WATCH_DIY_PHOTO";
    public static String WATCH_DIY_STYLE= "WATCH_DIY_STYLE";
    public static String WATCH_BIN_PATH= "WATCH_BIN_PATH";

    /**
     * 洗手
     */
    public static String WASHING_DURATION = "WASHING_DURATION";
    public static String WASHING_SWITCH = "WASHING_SWITCH";
    public static String WASHING_START_TIME = "WASHING_START_TIME";
    public static String WASHING_END_TIME  = "WASHING_END_TIME";
    public static String WASHING_INTERVAL_TIME  = "WASHING_INTERVAL_TIME";
    /**
     * 喝水
     */
    public static String WATER_INTERVAL_TIME = "WATER_INTERVAL_TIME";
    public static String WATER_DURATION = "WATER_DURATION";
    public static String WATER_SWITCH = "WATER_SWITCH";
    public static String WATER_START_TIME="WATER_START_TIME";
    public static String WATER_END_TIME  = "WATER_END_TIME";
    public static String WATER_WEEKDAY = "WATER_WEEKDAY";
    /**
     * The _020 start and end keys are separate from WATER_START_TIME and WATER_END_TIME, so a
     * value saved under one pair is not seen through the other.
     */
    public static String WATER_START_TIME_020="WATER_START_TIME_020";
    public static String WATER_END_TIME_020  = "WATER_END_TIME_020";

    /**
     * 久坐提醒
     */
    public static String SEDENTARY_DURATION= "SEDENTARY_DURATION";
    public static String SEDENTARY_SWITCH= "SEDENTARY_SWITCH";
    public static String SEDENTARY_START_TIME= "SEDENTARY_START_TIME";
    public static String SEDENTARY_END_TIME= "SEDENTARY_END_TIME";
    public static String SEDENTARY_WEEKDAY = "SEDENTARY_WEEKDAY";
    /**
     * The value ends in 019Mini while the field name ends in 019MINI; the value's mixed case is
     * what any stored entry is keyed by.
     */
    public static String SEDENTARY_START_TIME_019MINI ="SEDENTARY_START_TIME_019Mini";
    public static String SEDENTARY_END_TIME_019MINI= "SEDENTARY_END_TIME_019Mini";
    public static String SEDENTARY_NOT_DISTURBENABLE = "SEDENTARY_NOT_DISTURBENABLE";
    /**
     * The start value ends in _020_1 and the end value in _020, so neither can be derived from the
     * other by swapping START for END.
     */
    public static String SEDENTARY_START_TIME_020_1="SEDENTARY_START_TIME_020_1";
    public static String SEDENTARY_END_TIME_020  = "SEDENTARY_END_TIME_020";
    /**
     * 久坐控制开关
     */
    public static String SEDENTARY_OPEN_020 = "SEDENTARY_OPEN_020";
    /**
     * 久坐控制开关
     */
    public static String SEDENTARY_OPEN_019MINI = "SEDENTARY_OPEN_019MINI";
    /**
     * 心率
     */

    public static String HEART_RATE_DURATION= "HEART_RATE_DURATION";
    /**
     * Same duration, switch, start and end shape as the washing, water and sedentary groups, each
     * group with its own prefix so entries never overlap.
     */
    public static String HEART_RATE_SWITCH= "HEART_RATE_SWITCH";
    public static String HEART_RATE_START_TIME= "HEART_RATE_START_TIME";
    public static String HEART_RATE_END_TIME= "HEART_RATE_END_TIME";
    public static String HEART_RATE_START_TIME_020= "HEART_RATE_START_TIME_020";
    public static String HEART_RATE_END_TIME_020= "HEART_RATE_END_TIME_020";




    public static String BUNDLE_EXERCISE_TYPE = "BUNDLE_EXERCISE_TYPE";



    /**
     * 打印LOG
     */
    public static String TMP_TAG = "TMP_TAG";

    /**
     * Both start false; AppConfig.initConfig sets IS_RELEASE to true unless its test branch runs
     * and sets IS_DEBUG to false on both branches, so code reading them before initConfig sees
     * false for each.
     */
    public static boolean IS_RELEASE = false;
    public static boolean IS_DEBUG = false;

    /**
     * Lowercase values, unlike the uppercase keys above; KEY, DATA_VALUE, DATA_VALUE_FD and
     * DATA_TYPE are four different strings.
     */
    public static String KEY ="key";
    public static String DATA_VALUE ="data_value";
    public static String DATA_VALUE_FD ="data_value_fd";
    public static String DATA_TYPE ="data_type";
    /**
     * The five RESULT_ names are distinct values, so each can label a separate entry in one map or
     * bundle.
     */
    public static String RESULT_TOP_DATA  = "RESULT_TOP_DATA";
    public static String RESULT_MIDDLE_DATA = "RESULT_MIDDLE_DATA";
    public static String RESULT_BOTTOM_DATA = "RESULT_BOTTOM_DATA";
    public static String RESULT_DAILY_DATA = "RESULT_DAILY_DATA";
    public static String RESULT_EMPTY_DATA = "RESULT_EMPTY_DATA";

    public static String TOTAL_DATA = "TOTAL_DATA";
    public static String INTERVAL_DATA= "INTERVAL_DATA";
    /**
     * STEPS through END_TIME use lowercase snake-case values; START_TIME and END_TIME here are
     * plain start_time and end_time, unrelated to the prefixed reminder keys.
     */
    public static String STEPS = "steps";
    public static String CALORIES = "calories";
    public static String DISTANCE="distance";
    public static String ACTIVE_TIME = "active_time";
    public static String SPORT_TYPE = "sport_type";
    public static String START_TIME="start_time";
    public static String END_TIME="end_time";

    /**
     * 首次使用APP 日期
     */
    public static  String FIRST_DAY_OF_THIS_APP = "FIRST_DAY_OF_THIS_APP";
    /**
     * 参数引导设置完成
     */
    public static  String PARAM_GUIDE_SETTING_DONE = "PARAM_GUIDE_SETTING_DONE";

    public static String TIMEFORMAT = "TIMEFORMAT";//24小时制
    public static String AUTO_BRIGHTNESS = "AUTO_BRIGHTNESS";//自动亮度
    public static String OPTION_SWITCH = "OPTION_SWITCH";
}
