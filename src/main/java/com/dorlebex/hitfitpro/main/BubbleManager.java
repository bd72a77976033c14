/*
 * Turns the most recent sport record into a one-line summary and shows it in a marquee bubble on
 * the main page. The record count kept in preferences decides when a sync has brought new data:
 * saveSportTableSize sets the baseline, and hasNewSportData compares against it and updates it.
 * The summary travels as a BubbleMessage posted on the default EventBus. handleEventMessage then
 * routes it: type -1 makes handleSyncFinished build and post a type 2 summary, while other types
 * are queued in the bound TextViewMarquee when the user id matches. The views come from bindViews
 * and are shared through the singleton by the show, hide, reset and click methods.
 */
package com.dorlebex.hitfitpro.main;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.mainpage.TextViewMarquee;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class BubbleManager {
    /**
     * The image, layout and marquee views come from bindViews and stay null until it supplies
     * them. The show, hide, reset and click methods check them for null before use.
     */
    private ImageView imageView;
    private LinearLayout layout;
    private TextViewMarquee textView;
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static BubbleManager instance;
    private final String TAG = "acme_bubble";

    private BubbleManager() {

    }

    public static BubbleManager getInstance() {
        if (instance == null) {
            instance = new BubbleManager();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Stores the current record count as the baseline that hasNewSportData compares against.
     * Records that already exist when this runs therefore never count as new.
     */
    public void saveSportTableSize() {
        int tableSize = DataRepository.getInstance().countSports();
        PrefsUtils.putInt(HitFitApplication.getInstance(), AppConstants.MAIN_BUBBLE_DB_ID, tableSize);
        Log.d(TAG, "app create sport table size = " + tableSize);
    }

    /**
     * Null arguments are skipped, so a view bound earlier stays bound.
     */
    public void bindViews(LinearLayout layout, ImageView iv, TextViewMarquee tv) {
        Log.d(TAG, "main create  layout=" + layout + " image view=" + iv + " text view=" + tv);
        if (layout != null)
            bindLayout(layout);
        if (iv != null)
            bindImageView(iv);
        if (tv != null)
            bindTextView(tv);
    }

    /**
     * Re-posts the stored bubble message, if one exists, when the bubble layout is hidden. The
     * layout is read without a null check, so bindViews must already have supplied it.
     */
    public void onMainResume() {
        Log.d(TAG, "enter main resume");
        BubbleMessage bubbleMessage = (BubbleMessage) PrefsUtils.getObject(HitFitApplication.getInstance().getApplicationContext(), AppConstants.MAIN_BUBBLE_MESSAGE);
        if (layout.getVisibility() == View.GONE) {
            if (bubbleMessage != null) {
                Log.d(TAG, "enter main resume\tshow layout");
                EventBus.getDefault().post(bubbleMessage);
            }
        }
    }


    private void bindLayout(LinearLayout layout) {
        this.layout = layout;
        Log.d(TAG, "layout 赋值");
    }

    private void bindImageView(ImageView iv) {
        this.imageView = iv;
        Log.d(TAG, "iv 赋值");
    }

    private void bindTextView(TextViewMarquee tv) {
        this.textView = tv;
        Log.d(TAG, "tv 赋值");
    }

    /**
     * The message has empty text and type -1. When it reaches handleEventMessage, that type sends
     * it to handleSyncFinished instead of the marquee.
     */
    public void notifyInsertFinished() {
        Log.d(TAG, "运动插入完毕，发送event bus");
        BubbleMessage msg = new BubbleMessage("");
        msg.setUserId(DataRepository.getInstance().getUserId());
        msg.setType(-1);
        EventBus.getDefault().post(msg);
    }

    // Compares the stored sport table size with the current one and stores the new size when it changed
    public boolean hasNewSportData() {
        // A missing baseline reads as 0, so any nonzero count counts as new the first time. Only
        // inequality is tested: with a stored 12 and a current 13, the method stores 13 and
        // returns true, and the next call sees 13 == 13 and returns false.
        int oldTableSize = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.MAIN_BUBBLE_DB_ID, 0);
        int tableSize = DataRepository.getInstance().countSports();
        if (oldTableSize == tableSize) {
            return false;
        }
        PrefsUtils.putInt(HitFitApplication.getInstance(), AppConstants.MAIN_BUBBLE_DB_ID, tableSize);
        return true;
    }

    /**
     * Builds and posts a summary of the last record every time, with no check of the record count,
     * unless no record exists.
     */
    public void sendSportRecordBubble() {
        int sportId;
        HitFitApplication application = HitFitApplication.getInstance();
        // When the unit setting is absent, the default is AppConfig.isImperialDefault.
        boolean isImperial = PrefsUtils.getBoolean(application, AppConstants.SETTING_UNIT, AppConfig.isImperialDefault);
        // This array is indexed directly by sport type, so every type other than OTHER must be a
        // valid index into it.
        String[] allSportsType = HitFitApplication.getInstance().getResources().getStringArray(R.array.sport_type_first_cap);
        SportRecord sports = DataRepository.getInstance().getLastSport();

        if (sports == null) {
            return;
        }

        int sportType = sports.getSportType();

        // The record's date string becomes milliseconds so the month and day can be read from a
        // Calendar below.
        long dateTime = DateUtils.parseDateMillis(sports.getDate());
        float value;
        String stringValue;
        // Chooses the figure to show. Type 0 uses steps, types 1 to 5 use distance, and any other
        // type uses calories.
        switch (sportType) {
            case 0:
                value = (float) sports.getTotalSteps();
                stringValue = String.valueOf(sports.getTotalSteps());
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // distance in kilometres, or miles for the imperial unit
                float sportDis = sports.getTotalDistance();
                // The distance is divided by 1000, then converted to miles when imperial units are
                // set. For example, 5000 gives 5.0 km, or about 3.107 miles.
                value = isImperial ? (float) (sportDis / 1000 * 0.6213712f) : (float) (sportDis / 1000);
                stringValue = String.valueOf(NumberUtils.formatValue(sportDis / 1000, 0.0));
                break;
            default:
                // The cast to int drops the fractional calories; for example, 250.8 becomes 250.
                value = (int) sports.getTotalCalorie();
                break;
        }
        String stringDoubleValue = String.valueOf(NumberUtils.formatValue(value, 0.0));
        String monthString = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        // Calendar.MONTH is zero-based, so 1 is added. A date of March 4 gives MONTH 2 and id 3,
        // and the text becomes the month's full name followed by " 4".
        monthString = DateUtils.getMonthFullNameById(calendar.get(Calendar.MONTH) + 1)
                + " " + (calendar.get(Calendar.DAY_OF_MONTH));
        StringBuilder bubbleMsg = new StringBuilder();
        // The record's Long id is narrowed to an int and later sent as the message link text.
        sportId = (int) sports.getId().longValue();
        // OTHER gets its own string resource instead of an entry from the array.
        String sportTypeStringValue =
                sportType == SportType.OTHER.value() ? HitFitApplication.getInstance().getString(R.string.commonSport_otherSports) : allSportsType[sportType];
        bubbleMsg.append(sportTypeStringValue).append(" ");
        // Builds the sentence. Type 0 gives steps, types 1, 3, 4 and 5 give distance with its
        // unit, and type 2 gives distance, or calories in remote mode. Any other type gives
        // calories.
        switch (sportType) {
            case 0:
                // The step wording here is literal English text. handleSyncFinished uses a string
                // resource for the same wording.
                bubbleMsg.append(stringDoubleValue + " steps on " + monthString);
                break;
            case 1:
            case 3:
            case 4:
            case 5:
                bubbleMsg.append(stringDoubleValue)
                        .append(" " + (isImperial ? application.getString(R.string.commonUnit_mi) : application.getString(R.string.commonUnit_km)))
                        .append(" " + application.getString(R.string.mainPage_bubbleOn) + " " + monthString);
                break;
            case 2:
                // In remote mode, type 2 reports the truncated calorie total instead of the
                // distance computed above.
                if (BleConnectionManager.getInstance().isRemoteMode()) {
                    stringDoubleValue = String.valueOf((int) sports.getTotalCalorie());
                    bubbleMsg.append(" " + application.getString(R.string.mainPage_consumed) + " " + stringDoubleValue + " "
                            + application.getString(R.string.mainPage_bubbleKcalOn) + " " + monthString);
                    break;
                }
                bubbleMsg.append(stringDoubleValue)
                        .append(" " + (isImperial ? application.getString(R.string.commonUnit_mi) : application.getString(R.string.commonUnit_km)))
                        .append(" " + application.getString(R.string.mainPage_bubbleOn) + " " + monthString);
                break;
            default:
                bubbleMsg.append(" " + application.getString(R.string.mainPage_consumed) + " " + stringDoubleValue + " "
                        + application.getString(R.string.mainPage_bubbleKcalOn) + " " + monthString);
                break;
        }
        // Type 2 marks a displayable summary. handleEventMessage shows it only when its user id
        // matches the current user from DataRepository.
        BubbleMessage gpsBubbleMessage = new BubbleMessage(bubbleMsg.toString());
        gpsBubbleMessage.setType(2);
        gpsBubbleMessage.setUserId(DataRepository.getInstance().getUserId());
        gpsBubbleMessage.setGpsSportType(sportType);
        gpsBubbleMessage.setLink(sportId + "");
        EventBus.getDefault().post(gpsBubbleMessage);
    }

    /**
     * Builds the same summary as sendSportRecordBubble, but only when hasNewSportData reports a
     * change. That check also stores the new count, so calling again without new records posts
     * nothing.
     */
    public void handleSyncFinished() {
        String[] allSportsType = HitFitApplication.getInstance().getResources().getStringArray(R.array.sport_type_first_cap);
        Log.d(TAG, "handle sport data sync finish");
        long dateTime;
        HitFitApplication application = HitFitApplication.getInstance();
        boolean isImperial = PrefsUtils.getBoolean(application, AppConstants.SETTING_UNIT, AppConfig.isImperialDefault);
        float value;
        if (!getInstance().hasNewSportData()) {
            return;
        }
        SportRecord sports = DataRepository.getInstance().getLastSport();
        int sportId = (int) sports.getId().longValue();
        int sportType = sports.getSportType();
        String stringValue;
        switch (sportType) {
            case 0:
                value = (float) sports.getTotalSteps();
                stringValue = String.valueOf(sports.getTotalSteps());
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // distance in kilometres, or miles for the imperial unit
                float sportDis = sports.getTotalDistance();
                value = isImperial ? (float) (sportDis / 1000 * 0.6213712f) : (float) (sportDis / 1000);
                stringValue = String.valueOf(NumberUtils.formatValue(sportDis / 1000, 0.0));
                break;
            default:
                value = (int) sports.getTotalCalorie();
                break;
        }
        String stringDoubleValue = String.valueOf(NumberUtils.formatValue(value, 0.0));
        String monthString = "";
        Calendar calendar = Calendar.getInstance();
        dateTime = DateUtils.parseDateMillis(sports.getDate());
        calendar.setTimeInMillis(dateTime);
        monthString = DateUtils.getMonthFullNameById(calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder bubbleMsg = new StringBuilder();

        String sportTypeStringValue =
                sportType == SportType.OTHER.value() ? HitFitApplication.getInstance().getString(R.string.commonSport_otherSports) : allSportsType[sportType];
        bubbleMsg.append(sportTypeStringValue).append(" ");
        switch (sportType) {
            case 0:
                // The formatted step string is parsed back to a double and truncated, so the step
                // count prints as a whole number.
                bubbleMsg.append(new Double(stringDoubleValue).intValue()
                        + " " + application.getString(R.string.mainPage_bubbleStepsOn) + " " + monthString);
                break;
            case 1:
            case 3:
            case 4:
            case 5:
                bubbleMsg.append(stringDoubleValue)
                        .append(" " + (isImperial ? application.getString(R.string.commonUnit_mi) : application.getString(R.string.commonUnit_km)))
                        .append(" " + application.getString(R.string.mainPage_bubbleOn) + " " + monthString);
                break;
            case 2:
                if (BleConnectionManager.getInstance().isRemoteMode()) {
                    stringDoubleValue = String.valueOf((int) sports.getTotalCalorie());
                    bubbleMsg.append(" " + application.getString(R.string.mainPage_consumed) + " " + stringDoubleValue + " "
                            + application.getString(R.string.mainPage_bubbleKcalOn) + " " + monthString);
                    break;
                }
                bubbleMsg.append(stringDoubleValue)
                        .append(" " + (isImperial ? application.getString(R.string.commonUnit_mi) : application.getString(R.string.commonUnit_km)))
                        .append(" " + application.getString(R.string.mainPage_bubbleOn) + " " + monthString);
                break;
            default:
                bubbleMsg.append(" " + application.getString(R.string.mainPage_consumed) + " " + stringDoubleValue + " "
                        + application.getString(R.string.mainPage_bubbleKcalOn) + " " + monthString);
                break;
        }
        BubbleMessage gpsBubbleMessage = new BubbleMessage(bubbleMsg.toString());
        gpsBubbleMessage.setType(2);
        gpsBubbleMessage.setUserId(DataRepository.getInstance().getUserId());
        gpsBubbleMessage.setGpsSportType(sportType);
        gpsBubbleMessage.setLink(sportId + "");
        Log.d(TAG, "gps sport type is\t" + sportType);
        EventBus.getDefault().post(gpsBubbleMessage);

    }

    /**
     * Forwards a bubble tap to the marquee view's own click handling when a marquee view is bound.
     */
    public void jumpBubble() {
        Log.i(TAG, "enter into bubbleJump");
        if (textView != null)
            textView.onMessageClick();
    }

    public void hideBubble() {
        Log.d(TAG, "enter into hideBubble");
        if (textView != null) {
            textView.setVisibility(View.GONE);
            Log.d(TAG, "hide text view");
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            Log.d(TAG, "hide image view");
        }
        if (layout != null) {
            layout.setVisibility(View.GONE);
            Log.d(TAG, "hide layout");
        }
    }

    /**
     * Shows the container layout before its children; any view that is not bound is skipped.
     */
    public void showBubble() {
        Log.d(TAG, "enter into showBubble");
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            Log.d(TAG, "show layout");
        }

        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            Log.d(TAG, "show image view");
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            Log.d(TAG, "show text view");
        }
    }

    /**
     * Type -1 messages start a rebuild through handleSyncFinished, and all other messages go to
     * the marquee. Any exception, such as from an unbound textView or a null user id, is logged
     * and swallowed, so a failure only drops the message.
     */
    public void handleEventMessage(BubbleMessage message, Handler mainHandler, int bubbleMsgTag) {
        Log.d(TAG, "handleEventBusMsg");
        try {
            Log.d(TAG, "handleEventBusMsg");

            if (message.getType() == -1) {
                getInstance().handleSyncFinished();
                Log.d(TAG, "handle 1");
            } else {
                Log.d(TAG, "handle 2");

                // The marquee view receives the image view and layout only when it has none yet;
                // later calls keep the first pair it was given.
                if (textView.getImageView() == null) {
                    textView.setImageView(imageView);
                    Log.d(TAG, "handle 3");
                }
                if (textView.getLinearLayout() == null) {
                    textView.setLinearLayout(layout);
                    Log.d(TAG, "handle 4");
                }
                // A message for a different user clears every queued marquee message and hides the
                // bubble.
                if (message.getUserId().equals(DataRepository.getInstance().getUserId())) {
                    getInstance().showBubble();
                    Log.d(TAG, "handle 6");
                    textView.addMarqueeMsg(message, mainHandler, bubbleMsgTag);
                } else {
                    resetBubble();
                    hideBubble();
                }
            }

        } catch (Exception ex) {
            Log.d(TAG, ex.toString());
        }
    }

    /**
     * Clears the marquee queue first so no old message is shown once the bubble becomes visible
     * again.
     */
    public void resetBubble() {
        if (textView != null)
            textView.clearMarqueeMsgs();
        hideBubble();
    }
}
