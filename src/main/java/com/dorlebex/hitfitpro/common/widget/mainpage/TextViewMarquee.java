/*
 * Shows one bubble message at a time in a single-line scrolling text view, with an icon in an
 * attached ImageView and an attached LinearLayout that is hidden once a lone message is consumed.
 * Messages live in a static list shared by all instances. addMarqueeMsg decides whether a new
 * message replaces the current one, saves it to preferences and redraws through refreshMarquee and
 * showCurrentMsg. onMessageClick opens an activity chosen by message type and empties the list
 * when it held one message. setLinearLayout must be called before a one-message list is cleared,
 * because the layout is hidden with no null check.
 */
package com.dorlebex.hitfitpro.common.widget.mainpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.Main3Activity;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.main.activedegree.ActiveDegreeActivity;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.MenstruationActivity;
import com.dorlebex.hitfitpro.main.sidepage.rank.FriendActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps.TodayStepsHistoryActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;
import com.dorlebex.hitfitpro.main.weeklyexercise.WeeklyNewActivity;

import java.util.ArrayList;
import java.util.List;

public class TextViewMarquee extends AppCompatTextView implements Runnable {
    private LinearLayout linearLayout;
    private ImageView imageView;

    /**
     * Static, so every instance reads and replaces the same list, and the two-argument constructor
     * installs a new empty list each time it runs. addMarqueeMsg only adds to an empty list and
     * otherwise overwrites slot 0, so that method never grows the list past one message.
     */
    public static List<BubbleMessage> marqueeMsgList;
    /**
     * advanceIndex keeps this in range by wrapping with a modulo; with one message it always
     * returns to 0 (0 + 1 = 1, 1 % 1 = 0).
     */
    private int index;// 当前广播的消息的索引
    private String currentText;
    private float canvasWidth;//控件宽
    private float textWidth;//文本长
    private Canvas canvas;
    private Handler handler;
    private int delay;//延时
    Message message;
    private int hitfitPriIconRes = R.drawable.messagepush_hitfitpri_icon;
    private int friendAchieveIconRes = R.drawable.friend_achieve_icon;
    private int achieveIconRes = R.drawable.messagepush_achieve_icon;
    private int menstruationIconRes = R.drawable.messagepush_menstruation_icon;

    /**
     * Indexed directly by getGpsSportType() for type-2 messages, so a sport type must lie in 0 to
     * 19. Several sport types share one drawable, and some positions hold 0 instead of a drawable.
     */
    private int[] sportIconResIds = {
            R.drawable.messagepush_walking_icon,
            R.drawable.messagepush_running_icon,
            R.drawable.messagepush_biking_icon,
            R.drawable.messagepush_hiking_icon,
            R.drawable.messagepush_indoor_icon,
            R.drawable.messagepush_trailrun_icon,
            R.drawable.basketball_icon,
            R.drawable.tennis_icon,
            R.drawable.badminton_icon,
            0,
            0,
            R.drawable.tennis_icon,
            R.drawable.tennis_icon,
            R.drawable.tennis_icon,
            0,
            0,
            0,
            R.drawable.messagepush_swiming_icon,
            R.drawable.messagepush_swiming_icon,
            R.drawable.messagepush_swiming_icon,
    };
    private int stepsIconRes = R.drawable.steps_icon;

    public TextViewMarquee(Context context) {
        super(context);
    }

    /**
     * Starts GONE and stays hidden until refreshMarquee finds a message. It also replaces the
     * shared static list with an empty one, dropping any messages another instance had queued.
     */
    public TextViewMarquee(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setMarqueeMsgList(new ArrayList<>());
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯
        setHorizontallyScrolling(true);//需要水平滚动
        setFocusable(true);//共有方法解决 获取焦点问题
        setFocusableInTouchMode(true);//设置此属性。点击textView后 可以获取焦点保证 一直滚动
        setMarqueeRepeatLimit(-1);//设置无线循环滚动
        setVisibility(GONE);
    }

    public TextViewMarquee(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps or drops the message by priority. An empty list simply takes it. Otherwise type 0
     * always overwrites slot 0, and types 1 to 3 overwrite it only when their type is not greater
     * than the current one's. Example: slot 0 holds type 2; a new type 1 replaces it (1 <= 2),
     * while a new type 3 is dropped (3 > 2). Types 4 and 5 never replace an existing message. Each
     * stored message is also saved under MAIN_BUBBLE_MESSAGE, and the view is refreshed even when
     * nothing changed.
     */
    public void addMarqueeMsg(BubbleMessage bubbleMessage, Handler handler, int delay) {
        Log.d("dorlebex_bubble", "addMarqueeMsg");
        // The handler and delay are latched from the first call that supplies them (non-null,
        // non-zero) and are not replaced by later calls.
        if (this.handler == null) {
            this.handler = handler;
        }
        if (this.delay == 0) {
            this.delay = delay;
        }

        int type = bubbleMessage.getType();

        Context context = HitFitApplication.getInstance().getApplicationContext();
        String key = AppConstants.MAIN_BUBBLE_MESSAGE;
        if (marqueeMsgList.size() == 0) {
            marqueeMsgList.add(bubbleMessage);
            PrefsUtils.put(context, key, bubbleMessage);
        } else {
            if (type == 0) {
                marqueeMsgList.set(0, bubbleMessage);
                PrefsUtils.put(context, key, bubbleMessage);
            } else if (type == 1 &&
                    type <= marqueeMsgList.get(0).getType()) {
                marqueeMsgList.set(0, bubbleMessage);
                PrefsUtils.put(context, key, bubbleMessage);
            } else if (type == 2 &&
                    type <= marqueeMsgList.get(0).getType()) {
                marqueeMsgList.set(0, bubbleMessage);
                PrefsUtils.put(context, key, bubbleMessage);
            } else if (type == 3 &&
                    type <= marqueeMsgList.get(0).getType()) {
                marqueeMsgList.set(0, bubbleMessage);
                PrefsUtils.put(context, key, bubbleMessage);
            }

        }
        refreshMarquee();
    }

    /**
     * Acts only when exactly one message is queued. It hides the attached layout, swaps in a new
     * empty list and removes the saved message by storing null.
     */
    public void clearMarqueeMsgs() {
        if (getMarqueeMsgList().size() == 1) {
            linearLayout.setVisibility(GONE);
            marqueeMsgList = new ArrayList<>();
            PrefsUtils.put(HitFitApplication.getInstance().getApplicationContext(),
                    AppConstants.MAIN_BUBBLE_MESSAGE, null);
        }
    }

    /**
     * Hides the view when the list is empty; otherwise it shows the view and renders the message
     * at index. A null list leaves visibility untouched.
     */
    private void refreshMarquee() {
        List<BubbleMessage> listMarquee = getMarqueeMsgList();
        if (listMarquee != null) {
            if (listMarquee.size() == 0) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                Log.d("TestMarqueeAct1", "play A\t" + currentText);
                showCurrentMsg();
            }
        } else {
            Log.d("TestMarqueeAct1", "msgList is null");
        }
    }

    /**
     * Renders the message at index: sets and measures the text, then picks an icon by message type
     * when an ImageView is attached. Types outside 0 to 5 keep the previous icon.
     * setSelected(true) runs last because a TextView scrolls its MARQUEE only while selected or
     * focused.
     */
    private void showCurrentMsg() {
        BubbleMessage msg = getMarqueeMsgList().get(index);
        currentText = msg.getMsg();
        setText(currentText);
        textWidth = getTextWidth();
        if (imageView != null) {
            if (msg.getType() == 0) {
                imageView.setImageResource(hitfitPriIconRes);
            } else if (msg.getType() == 1) {
                imageView.setImageResource(achieveIconRes);
            } else if (msg.getType() == 2) {
                imageView.setImageResource(sportIconResIds[msg.getGpsSportType()]);
            } else if (msg.getType() == 3) {
                imageView.setImageResource(menstruationIconRes);
            } else if (msg.getType() == 4) {
                imageView.setImageResource(friendAchieveIconRes);
            } else if (msg.getType() == 5) {
                imageView.setImageResource(stepsIconRes);
            }
        }

        setSelected(true);
    }


    /**
     * Moves the index before rendering, so the message after the current one is shown, wrapping to
     * the start.
     */
    public void showNextMsg() {
        Log.d("TestMarqueeAct1", "checkSportUpdated next Play \t" + currentText);
        List<BubbleMessage> listMarquee = getMarqueeMsgList();
        if (listMarquee != null) {
            if (listMarquee.size() == 0) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                advanceIndex();
                Log.d("TestMarqueeAct1", "play B\t" + currentText);
                showCurrentMsg();
            }
        }
    }

    private void advanceIndex() {
        index++;
        index %= marqueeMsgList.size();
    }

    Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            TextViewMarquee.this.handler.sendMessage(TextViewMarquee.this.message);
        }
    };

    @Override
    public void run() {
    }

    /**
     * Handles a tap on the current message. The message is read before any clearing, so it can
     * still be routed after a one-message list is emptied and its saved copy removed.
     */
    public void onMessageClick() {
        BubbleMessage bubbleMessage = marqueeMsgList.get(index);
        int size = getMarqueeMsgList().size();
        if (size == 1) {
            linearLayout.setVisibility(GONE);
            marqueeMsgList = new ArrayList<>();
            PrefsUtils.put(HitFitApplication.getInstance().getApplicationContext(),
                    AppConstants.MAIN_BUBBLE_MESSAGE, null);
        }
        Intent intent = null;
        Context context = HitFitApplication.getInstance().getApplicationContext();

        boolean noSportData = false;

        // Type 1 switches again on getAchieveType(), and any other achieve type leaves intent
        // null, so nothing is launched. Type 2 needs getLink() to hold a record id that parses as
        // a long.
        switch (bubbleMessage.getType()) {
            case 0:
                intent = new Intent(context, Main3Activity.class);
                break;
            case 1:
                switch (bubbleMessage.getAchieveType()) {
                    case 0:
                        intent = new Intent(context, TodayStepsHistoryActivity.class);
                        break;
                    case 1:
                        intent = new Intent(context, Main3Activity.class);
                        break;
                    case 2:
                        intent = new Intent(context, WeeklyNewActivity.class);
                        break;
                }
                break;
            case 2:
                intent = new Intent(context, SportDetailActivity.class);
                // Long.parseLong throws NumberFormatException when the link is not numeric.
                long linkId = Long.parseLong(bubbleMessage.getLink());
                SportRecord sportRecord = DataRepository.getInstance().getSport(linkId);
                // A missing record still gets an intent built, but the noSportData flag stops it
                // from being started below.
                if (sportRecord == null) {
                    noSportData = true;
                }
                intent.putExtra(AppConstants.SPORT_DATA, sportRecord);
                break;
            case 3:
                intent = new Intent(context, MenstruationActivity.class);
                break;
            // Types 4 and 5 start their activity at once and return, so they skip the message
            // extra and the device-type check below.
            case 4:
                intent = new Intent(context, FriendActivity.class);
                intent.putExtra("bubble", true);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            case 5:
                intent = new Intent(context, ActiveDegreeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The persisted copy is cleared above, so the text travels with the intent.
            intent.putExtra("BUBBLE_MESSAGE", bubbleMessage.getMsg());
            // With a bound DEVICE_026 or DEVICE_027C no activity opens, even though a one-message
            // list has already been cleared above.
            DeviceType deviceType = BoundDeviceManager.getInstance().getDeviceType();
            if (deviceType == DeviceType.DEVICE_026 || deviceType == DeviceType.DEVICE_027C)
                return;
            if (noSportData) return;
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Captures the first canvas and its width only once, so later draws keep that width even
        // if the view is resized.
        if (this.canvas == null) {
            this.canvas = canvas;
            canvasWidth = canvas.getWidth();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Deselection is ignored, so once selected the view stays selected and the marquee keeps
        // scrolling.
        if (selected) {
            super.setSelected(selected);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Requests to make the view unfocusable are ignored, so the focus settings from the
        // constructor persist.
        if (focusable) {
            super.setFocusable(focusable);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only focus gain is passed to TextView; a focus loss never reaches the superclass.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // As with view focus, losing window focus is not passed on to TextView.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    private List<BubbleMessage> getMarqueeMsgList() {
        return marqueeMsgList;
    }

    private void setMarqueeMsgList(List<BubbleMessage> list) {
        marqueeMsgList = list;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Width of the current text in pixels under the view's paint, truncated to an int (for example
     * 123.7 becomes 123).
     */
    private int getTextWidth() {
        Paint paint = this.getPaint();
        String str = this.getText().toString();
        return (int) paint.measureText(str);
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }
}
