/*
 * Stand-in for Aliyun number auth's PhoneNumberAuthHelper (the one-click sign-in SDK, not served).
 * There is no carrier and no network here: getLoginToken shows a plain auth page (the app's
 * registered layout and a log-in button); pressing the button hands the listener this device's
 * token (one per process, as it stands for the device's number) in the SDK's result form
 * {"code":"600000","token":...}, which the app sends to its own server. Leaving the page with Back
 * hands the listener a failure ({"code":"cancel"}).
 */
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    public static final String LOGIN_BUTTON_TEXT = "本机号码一键登录";
    /** The device's number, as the carrier would vouch for it: the same for every log-in. */
    private static final String DEVICE_TOKEN = UUID.randomUUID().toString();

    private TokenResultListener listener;
    private AuthRegisterXmlConfig xmlConfig;
    private Dialog page;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        this.xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        this.xmlConfig = null;
    }

    /** Shows the auth page; the token comes when the user presses its log-in button. */
    public void getLoginToken(Context context, int timeoutMillis) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (xmlConfig != null) {
            View custom = LayoutInflater.from(context).inflate(xmlConfig.layoutId, root, false);
            root.addView(custom);
            xmlConfig.delegate.setRootView(custom);
            xmlConfig.delegate.onViewCreated(custom);
        }
        Button login = new Button(context);
        login.setText(LOGIN_BUTTON_TEXT);
        login.setOnClickListener(v -> listener.onTokenSuccess(
                "{\"code\":\"600000\",\"token\":\"" + DEVICE_TOKEN + "\"}"));
        root.addView(login);
        page = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        page.setContentView(root);
        page.setOnCancelListener(d -> {
            page = null;
            listener.onTokenFailed("{\"code\":\"cancel\"}");
        });
        page.show();
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }
}
