/*
 * Shows a privacy policy page in a WebView and lets the user grant or withdraw data authorization,
 * stored as the boolean AppConstants.AUTHORIZATION. Only one of the agree and disagree buttons is
 * visible, depending on the stored value, and each button writes its value and closes the screen.
 */
package com.dorlebex.hitfitpro.main.sidepage.privacypolicy;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;

public class AuthorizationAct extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private RelativeLayout agreeLayout, disagreeLayout;
    private Context context = this;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        agreeLayout = (RelativeLayout) findViewById(R.id.rly_authorizeAgree);
        disagreeLayout = (RelativeLayout) findViewById(R.id.rly_authorizeDisgree);
        webView = (WebView) findViewById(R.id.webView_authorization);
        webView.loadUrl("http://company.example/privacy/app");
        // Loads clicked links inside this WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 21 and later, the request's URL is loaded; otherwise the request's string
                // form is used.
                if(Build.VERSION.SDK_INT >= 21){
                    view.loadUrl(request.getUrl().toString());
                }else {
                    view.loadUrl(request.toString());
                }
                return super.shouldOverrideUrlLoading(view,request);
            }
        });

        backButton.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        disagreeLayout.setOnClickListener(this);

        // If consent is already given, only the disagree button is shown; otherwise only the agree
        // button is shown, so the visible button always offers the opposite state.
        if (true == PrefsUtils.getBoolean(AuthorizationAct.this, AppConstants.AUTHORIZATION, false)) {
            agreeLayout.setVisibility(View.GONE);
        } else {
            disagreeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rly_authorizeAgree:
                // Stores consent as true and closes; the new value takes effect the next time this
                // screen is opened.
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.AUTHORIZATION, true);
                this.finish();
                break;
            case R.id.rly_authorizeDisgree:
                // Withdraws consent by storing false, then closes the screen.
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.AUTHORIZATION, false);
                this.finish();
                break;
            default:
                break;
        }
    }
}
