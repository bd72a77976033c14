/*
 * Shows the app name, version and intro text, routes the back arrow and the two feedback entries,
 * and hides two gestures on the app icon. Each release of a touch on the icon counts toward a
 * nine-release toggle of the "logcat_helper" preference. If that press was held over ten seconds,
 * the release also opens TestAct when the flag is on, or exports logs when it is off. The export
 * runs on a worker thread. It then posts an empty message to a main-looper handler, which builds
 * an email chooser with the cache database and log zip attached.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppRegistry;
import com.dorlebex.hitfitpro.common.util.LogExporter;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.test.TestAct;

import java.io.File;
import java.util.ArrayList;

public class AboutUsActivity extends BaseActivity {

    //region view
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.iv_iconHitfit)
    ImageView ivIconHitfit;
    @BindView(R.id.tv_hitfitVersion)
    NormalTextView tvHitfitVersion;
    @BindView(R.id.ly_hitfitVersion)
    LinearLayout lyHitfitVersion;
    @BindView(R.id.rlay_feedback)
    RelativeLayout rlayFeedback;
    @BindView(R.id.tv_feedback)
    NormalTextView tvFeedback;
    //endregion

    int tapCount;
    /**
     * Time of the most recent ACTION_DOWN on the icon. Every release compares against it, so the
     * 2-second and 10-second checks measure how long that one press was held, not the span of the
     * whole tap sequence.
     */
    long lastTouchTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Underlining and anti-aliasing on the paint make the version text look like a link;
        // tapping it opens the feedback screen through onViewClicked.
        tvHitfitVersion.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvHitfitVersion.getPaint().setAntiAlias(true);//抗锯齿
        String appName = AppRegistry.getInstance().getAppName(this);
        String appVersionName = AppRegistry.getInstance().getVersionName(this);
        tvHitfitVersion.setText(appName + " " + appVersionName + " (17)");
        tvTitle.setText(getResources().getString(R.string.about_title));
        tvSetup.setText("");
        tvMsg.setText(getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.about_intro));
        ivIconHitfit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        tapCount++;
                        // The counter wraps modulo 10, so the toggle branch fires on the 9th,
                        // 19th, 29th release. For example, a count of 8 becomes 9 and toggles; the
                        // next release gives 10 % 10 = 0 and the cycle starts over.
                        tapCount = tapCount % 10;
                        if (tapCount == 9) {
                            // Only the ninth press itself must be shorter than 2000 ms; the eight
                            // before it are not timed.
                            if (Math.abs(lastTouchTime - System.currentTimeMillis()) < 2000) {
                                //2秒内完成
                                boolean b = PrefsUtils.getBoolean(AboutUsActivity.this, "logcat_helper", false);
                                // The inverse of the value just read is stored, and the toasts
                                // branch on the old value b, so b being false means the mode has
                                // just been switched on.
                                PrefsUtils.putBoolean(AboutUsActivity.this, "logcat_helper", !b);
                                if (!b) {//已打开
                                    Toast.makeText(AboutUsActivity.this, "test mode open", Toast.LENGTH_SHORT).show();
                                } else {//已关闭
                                    Toast.makeText(AboutUsActivity.this, "test mode close", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // This check is independent of the counter: any release held longer than
                        // 10000 ms lands here. Such a long press both advances tapCount and opens
                        // the test screen or starts an export, depending on the flag the
                        // nine-press toggle controls.
                        if (Math.abs(lastTouchTime - System.currentTimeMillis()) > 10000) {
                            if (PrefsUtils.getBoolean(AboutUsActivity.this, "logcat_helper", false))
                                startActivity(new Intent(AboutUsActivity.this, TestAct.class));
                            else
                                exportLogs();
                        }
                        break;
                    default:
                        break;
                }

                // Returning true consumes every event, which is what lets ACTION_UP and
                // ACTION_CANCEL reach this listener after ACTION_DOWN; returning false on DOWN
                // would stop the rest of the gesture from arriving.
                return true;
            }
        });
    }

    /**
     * The feedback row and the underlined version text share one branch, and both open
     * FeedBackActivity.
     */
    @OnClick({R.id.iv_back, R.id.rlay_feedback, R.id.tv_hitfitVersion})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_feedback:
            case R.id.tv_hitfitVersion:
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The handler is bound to the main looper so that sendLogEmail, which starts an activity, runs
     * on the UI thread even though exportLogs posts from a worker. What values 10001 and 10002
     * only log; any other value, including the 0 that exportLogs sends, triggers the email.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    Log.d("debug1", "handleMessage: " + msg.obj);
                    break;
                case 10002:
                    Log.d("debug1", "handleMessage: " + msg.obj);
                    break;
                default:
                    sendLogEmail();
                    break;
            }
        }
    };

    void sendLogEmail() {
        // ACTION_SEND_MULTIPLE matches EXTRA_STREAM below, which carries a list of zero to two
        // URIs; if neither file exists the list is empty and the chooser still opens.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(Intent.EXTRA_TEXT, "body");
        intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        ArrayList<Uri> uris = new ArrayList<>();
        // File resolves the leading slash as a child path, giving <cacheDir>/dorlebex.db.
        File file = new File(getCacheDir(), "/dorlebex.db");
        File logZip = new File(getCacheDir(), "/log/log.zip");
        if (file.exists()) {
            Uri u = null;
            if (Build.VERSION.SDK_INT >= 24) {
                u = FileProvider.getUriForFile(getApplicationContext(), HitFitApplication.getInstance().getPackageName() + ".fileprovider", file);
            } else {
                u = Uri.fromFile(file);
            }
            uris.add(u);
        }
        if (logZip.exists()) {
            Uri u = null;
            if (Build.VERSION.SDK_INT >= 24) {
                u = FileProvider.getUriForFile(getApplicationContext(), HitFitApplication.getInstance().getPackageName() + ".fileprovider", logZip);
            } else {
                u = Uri.fromFile(logZip);
            }
            uris.add(u);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("*/*");//此处可发送多种文件
        // The second setType replaces the first, so the intent goes out typed message/rfc822 and
        // the chooser lists apps that accept that type.
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, getString(R.string.about_chooseEmail)));
    }

    void exportLogs() {
        // The export runs off the UI thread. Only after export() returns does the empty message 0
        // go through the handler's default branch to sendLogEmail, so the attachments are checked
        // after the export finishes.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogExporter logExporter = new LogExporter(AboutUsActivity.this);
                logExporter.export();
                handler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }
}
