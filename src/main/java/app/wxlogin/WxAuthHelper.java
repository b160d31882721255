/*
 * Starts WeChat OAuth requests through one IWXAPI instance, built once in the static initializer
 * from the application context. loginWeixin and bindWeixin send the same snsapi_userinfo request
 * and differ only in the state tag, which the SDK returns unchanged with the auth response. When
 * the WeChat client is not installed, both show a long toast instead of sending.
 */
package app.wxlogin;

import android.content.Context;
import android.widget.Toast;

import com.priroto.walkerpal.WPApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxAuthHelper {
    public static final IWXAPI api;
    public static final WxAuthHelper INSTANCE;

    public final void loginWeixin(Context context) {
        // The app is registered with the SDK again before every request.
        api.registerApp("YOUR_WX_APP_ID");
        if (api.isWXAppInstalled()) {
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            request.state = "walkerpal_wx_login";
            api.sendReq(request);
        } else {
            Toast.makeText(context, "您的设备未安装微信客户端", 1).show();
        }
    }

    public final void bindWeixin(Context context) {
        api.registerApp("YOUR_WX_APP_ID");
        if (api.isWXAppInstalled()) {
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            request.state = "walkerpal_wx_bind";
            api.sendReq(request);
        } else {
            Toast.makeText(context, "您的设备未安装微信客户端", 1).show();
        }
    }

    public final IWXAPI getApi() {
        return api;
    }

    static {
        WxAuthHelper helper = new WxAuthHelper();
        INSTANCE = helper;
        api = WXAPIFactory.createWXAPI(WPApplication.Companion.getContext(), "YOUR_WX_APP_ID");
    }
}
