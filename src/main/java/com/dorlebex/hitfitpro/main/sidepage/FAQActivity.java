/*
 * Shows a FAQ page for the user's watch inside an in-app WebView. onCreate binds the views and
 * enables JavaScript and the WebView storage options. It then derives a short model key from the
 * saved device info name and picks a page using that key and the connection manager's device
 * model. A WebViewClient handles links tapped in the page, and the back arrow finishes the
 * activity.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;

public class FAQActivity extends BaseActivity {
    /**
     * These fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.goBack)
    ImageView goBack;
    @BindView(R.id.webView)
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Binding must come before any use of webView or title below.
        ButterKnife.bind(this);

        // 支持js
        WebSettings settings = webView.getSettings();
        // 开启DOM缓存
        settings.setDomStorageEnabled(true);
        // 开启 application H5 缓存
        settings.setAppCacheEnabled(true);
        // 开启数据库缓存
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed-content mode exists only from Lollipop on; older versions keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        title.setText(getString(R.string.faq_title));

        // The default key used when no device info is saved or no substring matches. No branch
        // below compares against this value, so it always falls through to the last page of
        // whichever branch runs.
        String deviceName = "028";
        DeviceInfo2 deviceInfo = (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
        if (deviceInfo != null) {
            // The substring checks run in order and the first match wins. For example, a name
            // containing both "DW-019Lite" and "019Lite2" maps to "019Lite".
            if (deviceInfo.getName().contains("M1")) {
                deviceName = "M1";
            } else if (deviceInfo.getName().contains("M2")) {
                deviceName = "M2";
            } else if (deviceInfo.getName().contains("026+")) {
                deviceName = "026+";
            } else if (deviceInfo.getName().contains("Izod_Watch")) {
                deviceName = "Izod_026";
            } else if (deviceInfo.getName().contains("DW-019Lite")) {
                deviceName = "019Lite";
            } else if (deviceInfo.getName().contains("019F")) {
                deviceName = "019F";
            } else if (deviceInfo.getName().contains("019Gt")) {
                deviceName = "019Gt";
            } else if (deviceInfo.getName().contains("027X")) {
                deviceName = "027X";
            }else if (deviceInfo.getName().contains("019Lite2")) {
                deviceName = "019Lite2";
            }
        }

        // A device model of 2 selects one set of pages and any other value selects the other;
        // within each set, the key picks the page.
        if (BleConnectionManager.getInstance().getDeviceModel() == 2) {
            Log.d("app_FAQ", "onCreate: "+deviceName);
            // Here the bound device type alone can pick this page, even when the key is still
            // "028" because no device info was saved.
            if (deviceName.equals("019Lite") || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019LITE) {
                webView.loadUrl("http://docs.example/index.php?s=/page/740");
            } else if (deviceName.equals("019F")) {
                webView.loadUrl("http://docs.example/index.php?s=/page/682");
            } else {
                webView.loadUrl("http://docs.example/index.php?s=/page/614");
            }
        } else {
            if (deviceName.equals("M1")) {
                webView.loadUrl("http://docs.example/index.php?s=/page/738");
            } else if (deviceName.equals("M2")) {
                webView.loadUrl("http://docs.example/index.php?s=/page/739");
            } else if (deviceName.equals("027X")) {
                webView.loadUrl("https://faq.example/faq/FAQ_Detail.html?app_id=6&lang=3&faq_type=2&id=51");
            } else if (deviceName.equals("026+")) {
                webView.loadUrl("http://docs.example/index.php?s=/page/640");
            } else if (deviceName.equals("Izod_026")) {
                webView.loadUrl("http://docs.example/index.php?s=/page/645");
            } else if (deviceName.equals("019Gt")) {
                webView.loadUrl("http://docs.example/index.php?s=/page/690");
            } else if (deviceName.equals("019Lite2")) {
                webView.loadUrl("http://docs.example/index.php?s=/page/811");
            } else {
                webView.loadUrl("http://docs.example/index.php?s=/page/342");
            }
        }
        // 重点, 加这一句确保在webview中打开网页
        webView.setWebViewClient(new WebViewClient() {
            // Loads the requested URL into the same WebView itself, then returns the base class's
            // result.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * ButterKnife binds this handler to the goBack view; finish closes the FAQ page.
     */
    @OnClick(R.id.goBack)
    public void onViewClicked() {
        finish();
    }

}
