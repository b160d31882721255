/*
 * Handles the Retrofit reply to a withdrawal request from WithdrawActivity. On a successful HTTP
 * status with a non-empty body, it parses the JSON and switches on its integer code field. Codes 0
 * and 8008 show a dialog, reload the withdrawal list and refresh the coins. Codes 8002 and 8003
 * offer a bind flow through a WithdrawDialogAction, and the other listed codes show an explanatory
 * dialog. Both onFailure and a normal pass through onResponse end by enabling the activity's
 * withdraw button again.
 */
package app.withdraw;

import android.widget.Toast;

import app.support.ClearTopIntent;
import app.wxlogin.WxAuthHelper;

import common.util.StringUtils;

import com.priroto.walkerpal.modules.login.PhoneNumOperationActivity;
import com.priroto.walkerpal.modules.withdraw.WithdrawActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WithdrawCallback implements Callback<ResponseBody> {
    /**
     * The target of every toast, dialog and refresh, and the context passed to the analytics
     * event.
     */
    public final WithdrawActivity activity;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        }

        if (throwable == null) {
            Intrinsics.checkNotNullParameter(throwable, "throwable");
            throw null;
        }
        String msg = StringUtils.concat(throwable, StringUtils.newBuilder("error code: "));
        if (msg == null) {
            Intrinsics.checkNotNullParameter(msg, "message");
            throw null;
        }

        // Every transport failure shows the same long toast, whatever the throwable, and then
        // enables the withdraw button again.
        Toast.makeText(activity, "网络请求失败，请稍后再试", Toast.LENGTH_LONG).show();
        WithdrawActivity.setWithdrawButtonEnabled(activity, true);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        }

        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }

        // The body can only be read once, so it is kept here.
        ResponseBody body = response.body();
        // A missing body is treated as empty text, which skips the JSON handling below.
        String bodyText = null;
        if (body != null) {
            try {
                bodyText = body.string();
            } catch (IOException ex) {
                // A read error is rethrown unchecked, so onResponse exits before the withdraw
                // button is enabled again.
                throw new RuntimeException(ex);
            }
        }
        if (bodyText == null) {
            bodyText = "";
        }

        String msg = StringUtils.concat(StringUtils.newBuilder("withdraw response.code() : ").append(response.raw().code()).append(" \n response.message() : "), response.raw().message(), " \n response.body()?.string() : ", bodyText);
        if (msg == null) {
            Intrinsics.checkNotNullParameter(msg, "message");
            throw null;
        }

        // An HTTP error status or an empty body skips parsing, but the button is still enabled
        // again below.
        if (response.isSuccessful() && bodyText.length() > 0) {
            try {
                JSONObject result = new JSONObject(bodyText);
                // If the code field is missing or cannot be read as a number, the value is -1,
                // which lands in the shared failure dialog.
                int code = result.optInt("code", -1);
                switch (code) {
                    case 0:
                        WithdrawActivity.showDialogWithDefaults(activity, "提现成功，请注意查收微信到账情况", "好的", null, null, 12);
                        // The two MMKV flags are written at most once. After the first success the
                        // check key is true, so later successes skip both writes and the RateAlert
                        // event.
                        if (!MMKV.defaultMMKV().getBoolean("MMKV_KEY_CHECKIN_SHOW_EVALUATE", false)) {
                            MMKV.defaultMMKV().putBoolean("MMKV_KEY_NEED_SHOW_EVALUATE_DIALOG", true);
                            MMKV.defaultMMKV().putBoolean("MMKV_KEY_CHECKIN_SHOW_EVALUATE", true);
                            WithdrawActivity context = this.activity;
                            if (context == null) {
                                Intrinsics.checkNotNullParameter(context, "context");
                                throw null;
                            }

                            MobclickAgent.onEvent(context, "RateAlert", "Withdraw");
                        }
                        // The list reload and coin refresh run only for code 0 and code 8008.
                        this.activity.loadWithdrawList();
                        WithdrawActivity.refreshCoins(this.activity);
                        break;
                    case 8002:
                        // Example: code 8002 passes WithdrawDialogAction(0, this), which opens
                        // PhoneNumOperationActivity with EXTRA_BIND_PHONE_NUM set to true. Code
                        // 8003 passes action 1, which calls WxAuthHelper.bindWeixin.
                        WithdrawActivity.showDialog(activity, "为了您的资金安全，提现需要绑定手机号", "立即绑定", "取消", new WithdrawDialogAction(0, this));
                        break;

                    case 8003:
                        WithdrawActivity.showDialog(activity, "为了您的资金安全，提现需要绑定微信", "立即绑定", "取消", new WithdrawDialogAction(1, this));
                        break;

                    case 8006:
                        WithdrawActivity.showDialogWithDefaults(activity, "金币不足", "好的", null, null, 12);
                        break;
                    case 8001:
                        WithdrawActivity.showDialogWithDefaults(activity, "账户不存在或已被封禁", "好的", null, null, 12);
                        break;
                    case 8004:
                        WithdrawActivity.showDialogWithDefaults(activity, "无法使用此提现档位", "好的", null, null, 12);
                        break;
                    case 8005:
                        WithdrawActivity.showDialogWithDefaults(activity, "一天只能提现一次，今日已经提现过", "好的", null, null, 12);
                        break;
                    case -1:
                    case 1:
                    case 8007:
                        // These three codes share one dialog that shows the numeric code appended
                        // to the message.
                        WithdrawActivity.showDialogWithDefaults(activity, "提现失败，错误码：" + code, "好的", null, null, 12);
                        break;
                    case 8008:
                        WithdrawActivity.showDialogWithDefaults(activity, "提现申请已提交", "好的", null, null, 12);
                        this.activity.loadWithdrawList();
                        WithdrawActivity.refreshCoins(this.activity);
                        break;

                    // Any unlisted code shows nothing; the button is still enabled again below.
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        WithdrawActivity.setWithdrawButtonEnabled(this.activity, true);
    }

    public WithdrawCallback(WithdrawActivity activity) {
        super();
        this.activity = activity;
    }


    /**
     * Zero-argument function that runs one of two bind flows for the owning WithdrawCallback's
     * activity, chosen by switching_field. Value 0 starts PhoneNumOperationActivity through a
     * ClearTopIntent; value 1 calls WxAuthHelper.bindWeixin. Both return Unit.INSTANCE.
     */
    public static final class WithdrawDialogAction extends Lambda implements Function0 {
        public final int switching_field;
        /**
         * Declared as Object but cast to WithdrawCallback in invoke, so an owner of any other type
         * throws ClassCastException there.
         */
        public final Object owner;

        @Override
        public final Object invoke() {
            switch (this.switching_field) {
                case 0: {
                    WithdrawActivity target = ((WithdrawCallback)this.owner).activity;
                    target.startActivity(new ClearTopIntent(target, PhoneNumOperationActivity.class).putExtra("EXTRA_BIND_PHONE_NUM", true));
                    return Unit.INSTANCE;
                }

                case 1: {
                    WxAuthHelper.INSTANCE.bindWeixin(((WithdrawCallback)this.owner).activity);
                    return Unit.INSTANCE;
                }

                // Any switching_field other than 0 or 1 makes invoke throw NullPointerException.
                default:
                    throw null;
            }
        }

        public WithdrawDialogAction(int action, Object owner) {
            // super(0) gives the Lambda an arity of zero, matching Function0.
            super(0);
            this.switching_field = action;
            this.owner = owner;
        }

    }
}
