/*
 * Loads the Instagram authorize page with response_type token in a WebView and waits for the
 * redirect address. The redirect's fragment yields the token; without one, the screen just closes.
 * With a token, the intent's extra chooses the path. Either the token is bound to the signed-in
 * account on a worker thread, whose reply comes back to bindHandler on the main thread, or it is
 * stored on the account for login before the screen closes. The token field is written before the
 * thread starts and is read by the handler.
 */
package com.dorlebex.hitfitpro.login;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.login.account.AuthPlaceholder;
import com.dorlebex.hitfitpro.login.account.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Instagram sign-in in a WebView (OAuth implicit flow; the client id and redirect address are the
 * app's Instagram registration and are placeholders here). With the token, a login (from LoginAct)
 * stores it on the account as login type 4 and posts the account message, so LoginAct signs in
 * with it; a bind (from BindCenterAct, which passes an extra) binds it to the signed-in account.
 */
public class InstagramAct extends BaseActivity {
    private static final String CLIENT_ID = "YOUR_INSTAGRAM_CLIENT_ID";
    private static final String REDIRECT_URI = "https://hitfitpro.example/instagram";
    /**
     * Login type number written to the account and sent with the bind request.
     */
    private static final int LOGIN_TYPE_INSTAGRAM = 4;
    private static final int MSG_BIND = 1;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.webView)
    WebView webView;

    private String token;

    /**
     * Runs on the main looper, so toasts and finish happen on the UI thread. arg1 0 counts as
     * success; anything else shows obj when it is a String. The screen closes either way.
     */
    private final Handler bindHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                UserInfo account = LoginRouter.getInstance().getAccount();
                // Only on success are the token and bind state put on the account and saved.
                account.setInstagramToken(token);
                account.setInstagramBindState(true);
                LoginRouter.getInstance().saveAccount();
                Toast.makeText(HitFitApplication.getInstance(), "Instagram " + getString(R.string.bindCenter_bindSuccess), Toast.LENGTH_SHORT).show();
            } else if (msg.obj instanceof String) {
                Toast.makeText(HitFitApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram);
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the redirect address itself; every
                // other address loads as usual.
                if (url.startsWith(REDIRECT_URI)) {
                    onRedirect(Uri.parse(url));
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(Uri.parse("https://api.instagram.com/oauth/authorize").buildUpon()
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("response_type", "token")
                .build().toString());
    }

    /** The token comes back in the fragment: REDIRECT_URI#access_token=... */
    private void onRedirect(Uri uri) {
        String fragment = uri.getFragment();
        if (fragment == null || !fragment.startsWith("access_token=")) {
            finish();
            return;
        }
        // Everything after the key is taken as the token: a fragment of access_token=abc gives
        // abc.
        token = fragment.substring("access_token=".length());
        final UserInfo account = LoginRouter.getInstance().getAccount();
        if (getIntent().hasExtra("")) {
            // The bind request runs off the main thread and answers through bindHandler with
            // MSG_BIND.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ServerApi.getInstance().bindThirdAccount(account.getLoginToken(), 0, LOGIN_TYPE_INSTAGRAM, token, bindHandler, MSG_BIND);
                }
            }).start();
        } else {
            account.setLoginType(LOGIN_TYPE_INSTAGRAM);
            account.setThirdToken(token);
            // Posted sticky, so a subscriber that registers after this post still receives it.
            EventBus.getDefault().postSticky(new AuthPlaceholder());
            finish();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
