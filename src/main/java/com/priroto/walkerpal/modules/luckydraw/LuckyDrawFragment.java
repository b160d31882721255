/*
 * Runs the lucky-draw screen. It builds its own Retrofit client, asks the server whether the draw
 * is open and for the current draw's detail, and fills the text views, the join button, a card
 * grid and a participant grid from the JSON reply. Tapping the join button or a card sends a
 * sign-up or card request, requests the detail at once and loads a reward video whose reward
 * callback shows a confirmation dialog; a successful sign-up or card response requests the detail
 * again so the screen catches up. The draw id, the card and participant lists, the countdown, the
 * pulse animator and the view cache are fields shared by these callbacks. Logged-out users get a
 * login prompt or the login screen instead of a request. Scrolling past the card grid loads a page
 * ad once per fragment instance, and onStop halts the countdown, the rolling text and the pulse.
 */
package com.priroto.walkerpal.modules.luckydraw;

import common.util.StringUtils;
import app.ad.express.ExpressAd;
import app.ad.express.AdLoadListener;
import app.ad.express.ExpressAdManager;
import app.ad.express.AdInteractionListener;
import app.ads.pool.RewardVideoAdManager;
import app.support.ClearTopIntent;
import app.support.AppFlags;
import app.support.CardClickListener;
import app.support.CoinStats;
import app.support.dialog.LoginPromptDialog;
import app.config.ConfigManager;
import app.luckydraw.ad.LuckyDrawAnimatorListener;
import app.luckydraw.ad.LuckyDrawAdListener;
import app.luckydraw.card.CardAdapter;
import app.luckydraw.card.JoinUser;
import app.luckydraw.card.JoinUserAdapter;
import app.luckydraw.card.CardData;
import app.countdown.CountdownWithMillis;
import app.net.api.ApiCallback;
import app.net.api.SignatureInterceptor;
import app.net.api.MacAddressProvider;
import app.net.api.DrawApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priroto.walkerpal.R;
import com.priroto.walkerpal.common.view.RoundImageView;
import com.priroto.walkerpal.modules.login.LoginPathChooseActivity;
import com.priroto.walkerpal.modules.luckydraw.view.RollPlayTextView;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LoginPromptAction;

/**
 * The host must be an Activity, because onAttach casts the context it receives.
 */
public final class LuckyDrawFragment extends Fragment {
    /**
     * Text colour of the join button while sign-up is still open; the detail handlers apply it
     * with the available background when is_signup is 0.
     */
    public static final int joinButtonTextColorAvailable = Color.parseColor("#B8361C");
    /**
     * Text colour for the joined state (is_signup 1). Color.parseColor reads an eight-digit value
     * as alpha first, then red, green and blue.
     */
    public static final int joinButtonTextColorDone = Color.parseColor("#EBFFFFFF");
    /**
     * Countdown to the lottery time. Each detail response cancels the previous timer before
     * replacing it, and onStop cancels it, so no more than one timer held by this field runs at a
     * time.
     */
    public CountdownWithMillis countDownTimer;
    /**
     * Server switch from the is-open request: true only when onoff is 1, and error or failure set
     * it to false. refreshUi reads it to choose which layout is visible.
     */
    public boolean luckyDrawOpen;
    /**
     * Set the first time the scroll threshold is crossed and never cleared in this class, so the
     * page ad is loaded at most once per fragment instance, even when that load fails.
     */
    public boolean adShown;
    /**
     * Map from view id to view, filled lazily by getCachedView, created on first use and emptied
     * in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Id of the current draw, taken from the id field of the last detail response. It stays 0
     * until a detail arrives, and sign-up and card requests send whatever value it holds.
     */
    public int lotteryId;
    /**
     * Latest vertical offset reported by the scroll listener.
     */
    public int scrollY;
    /**
     * Cards parsed from the detail's cards array. The list is cleared and refilled in place on
     * each response that includes the array, and the card click listener indexes it by tap
     * position.
     */
    public final List<CardData> cards = new ArrayList<>();
    /**
     * The adapter is given the cards list at construction; the detail handlers call
     * notifyDataSetChanged after refilling the list.
     */
    public final CardAdapter cardAdapter = new CardAdapter(this.cards);
    /**
     * Participants from draw_info.users, rebuilt the same way as the cards.
     */
    public final List<JoinUser> joinUsers = new ArrayList<>();
    public final JoinUserAdapter joinUserAdapter = new JoinUserAdapter(this.joinUsers);
    /**
     * Retrofit service created in the constructor. Every request method calls it with the login
     * token and the MAC address from MacAddressProvider.
     */
    public final DrawApi api;
    /**
     * Host stored in onAttach and null until then. Dialogs, toasts, analytics events, ad loads and
     * Glide all use it as their context.
     */
    public Activity activity;
    /**
     * Current pulse animator for the join button. startPulseAnimation replaces it, and
     * cancelPulseAnimation cancels it without clearing the reference.
     */
    public ValueAnimator pulseAnimator;


    /**
     * Builds a private OkHttp client with the shared SignatureInterceptor and a Retrofit instance
     * on the draw API base URL, so each fragment instance has its own client. No converter factory
     * is added, and the callbacks here receive Call<ResponseBody>.
     */
    public LuckyDrawFragment() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        SignatureInterceptor interceptor = SignatureInterceptor.INSTANCE;
        client.addInterceptor(interceptor);
        Retrofit.Builder retrofit = new Retrofit.Builder();
        OkHttpClient client2 = client.build();
        retrofit.client(client2);
        retrofit.baseUrl("https://luckydraw-api.example/");
        Retrofit retrofit2 = retrofit.build();
        api = retrofit2.create(DrawApi.class);
    }

    /**
     * Restarts the join-button pulse. The old animator is cancelled first so repeated detail
     * responses do not leave several running. Values run from 1.0 to 1.1 and back, 800 ms in each
     * direction, until cancelled, and LuckyDrawAnimatorListener receives each frame. The method is
     * static and takes the fragment so the anonymous detail callbacks can call it.
     */
    public static final void startPulseAnimation(LuckyDrawFragment luckyDrawFragment) {
        luckyDrawFragment.cancelPulseAnimation();
        luckyDrawFragment.pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
        ValueAnimator valueAnimator = luckyDrawFragment.pulseAnimator;
        if (valueAnimator != null) {
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        ValueAnimator valueAnimator2 = luckyDrawFragment.pulseAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.setRepeatMode(ValueAnimator.REVERSE);
        }
        ValueAnimator valueAnimator3 = luckyDrawFragment.pulseAnimator;
        if (valueAnimator3 != null) {
            valueAnimator3.setDuration(800L);
        }
        ValueAnimator valueAnimator4 = luckyDrawFragment.pulseAnimator;
        if (valueAnimator4 != null) {
            valueAnimator4.addUpdateListener(new LuckyDrawAnimatorListener(luckyDrawFragment));
        }
        ValueAnimator valueAnimator5 = luckyDrawFragment.pulseAnimator;
        if (valueAnimator5 != null) {
            valueAnimator5.start();
        }
    }

    /**
     * Runs when the page becomes visible: it refreshes the open state and the detail, then logs a
     * page view. onResume and setUserVisibleHint(true) both call it, so one visit can trigger it
     * twice.
     */
    public final void trackPageView() {
        requestIsLuckyDrawOpen2();
        requestLuckyDrawDetail();
        MobclickAgent.onEvent(this.activity, "100yuan", "PageView");
    }

    /**
     * Reuses LoginPromptDialog as a general message dialog. onConfirm is null when the caller's
     * mask sets bit 8.
     */
    public final void showDialog(String message, String confirmText, String cancelText, Function0<Unit> onConfirm) {
        LoginPromptDialog dialog = new LoginPromptDialog(this.activity, message, confirmText, cancelText);
        dialog.onConfirm = onConfirm;
        dialog.show();
    }

    // Bit 4 drops the third text, bit 8 drops the confirm callback
    public static void showMessageDialog$default(LuckyDrawFragment luckyDrawFragment, String message, String confirmText, String cancelText, Function0 onConfirm, int mask) {
        if ((mask & 4) != 0) {
            cancelText = null;
        }
        if ((mask & 8) != 0) {
            onConfirm = null;
        }
        // Every caller in this class passes mask 12 (4 + 8), so the dialog gets only the message
        // and the confirm text.
        luckyDrawFragment.showDialog(message, confirmText, cancelText, onConfirm);
    }

    /**
     * Loads the express page ad into adContainer. The placement tier comes from the time since
     * first launch in the inter-process MMKV store: within new_user_days_count days (default 7)
     * the new-user placement is used, within middle_user_days_count days (default 14) the middle
     * one, and otherwise the old-user default.
     */
    public final void showInterstitialAd() {
        String userType;
        // When no first-launch time is stored, the default is the current time, so the elapsed
        // time is about zero and the user counts as new.
        long firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
        int newUserDays = ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
        int middleUserDays = ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);
        String placement = "AD_PLACEMENT_100YUAN_PAGE_OLD";
        // The ad placement depends on how long ago the app was first launched
        if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(newUserDays, 24, 60, 60) * 1000L) {
            // The tests run in order, so a user inside both windows is NewUser. MiddleUser needs
            // the elapsed time to exceed the first threshold and stay within the second.
            userType = "NewUser";
        } else if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(middleUserDays, 24, 60, 60) * 1000L) {
            userType = "MiddleUser";
        } else {
            userType = "OldUser";
        }
        // Each hash test is paired with an equals check, so a placement changes only on an exact
        // match. OldUser, and any value that does not match, keeps the old-user placement set
        // above.
        int hashCode = userType.hashCode();
        if (hashCode != -785067669) {
            if (hashCode != 285293170) {
                if (hashCode == 1175470880 && userType.equals("MiddleUser")) {
                    placement = "AD_PLACEMENT_100YUAN_PAGE_MIDDLE";
                }
            } else if (!userType.equals("OldUser")) {
            }
        } else if (userType.equals("NewUser")) {
            placement = "AD_PLACEMENT_100YUAN_PAGE_NEW";
        }
        // AdChance is logged before the load, so it counts attempts whether or not an ad fills.
        MobclickAgent.onEvent(this.activity, "100YuanAd", "AdChance");
        ExpressAdManager adManager = ExpressAdManager.INSTANCE;
        AdLoadListener listener = new AdLoadListener() {
            @Override
            public void onAdLoaded(ExpressAd ad) {
                // The ad is skipped when adContainer cannot be found, which includes the fragment
                // having no view, or when the host is finishing. Otherwise old ad views are
                // removed and the outer container turned white before show2 places the new ad.
                if (((FrameLayout) LuckyDrawFragment.this.getCachedView(R.id.adContainer)) != null && !LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this).isFinishing()) {
                    ((FrameLayout) LuckyDrawFragment.this.getCachedView(R.id.adContainer)).removeAllViews();
                    ((FrameLayout) LuckyDrawFragment.this.getCachedView(R.id.container)).setBackgroundColor(LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this).getResources().getColor(com.priroto.walkmoney.R.color.white));
                    FrameLayout frameLayout = (FrameLayout) LuckyDrawFragment.this.getCachedView(R.id.adContainer);
                    // Each ad event only records an analytics event; none of them changes fragment
                    // state.
                    ad.show2(frameLayout, new AdInteractionListener() {
                        @Override
                        public void onAdClosed() {
                            Activity host = LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this);
                            MobclickAgent.onEvent(host, "100YuanAd", "AdViewed");
                        }

                        @Override
                        public void onAdError(String message) {
                            Activity host = LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this);
                            MobclickAgent.onEvent(host, "100YuanAd", "AdFailed_ShowFail");
                        }

                        @Override
                        public void onAdClicked() {
                            Activity host = LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this);
                            MobclickAgent.onEvent(host, "100YuanAd", "AdClicked");
                        }
                    }, LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this));
                }
            }

            @Override
            public void onAdFailed(String adPlacement, String message) {
                // On no fill the whole container is hidden rather than left empty. adShown stays
                // true, so the load is not retried.
                if (((FrameLayout) LuckyDrawFragment.this.getCachedView(R.id.container)) != null) {
                    FrameLayout frameLayout = (FrameLayout) LuckyDrawFragment.this.getCachedView(R.id.container);
                    frameLayout.setVisibility(View.GONE);
                }
                Activity host = LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this);
                MobclickAgent.onEvent(host, "100YuanAd", "AdFailed_NoFill");
            }
        };
        // The host activity is passed as the load context together with the chosen placement.
        adManager.loadAd2(placement, listener, this.activity);
    }

    /**
     * Switches between the not-open layout and the draw content according to luckyDrawOpen. When
     * the draw is open the rolling text is started as well, and onStop stops it. If the not-open
     * layout cannot be found, as when there is no view, nothing changes.
     */
    public final void refreshUi() {
        String message = StringUtils.newBuilder("LuckyDrawFragment refreshUI() isLuckyDrawOpen = ").append(this.luckyDrawOpen).toString();
        if (AppFlags.flag) {
            Log.i("WMLog", message);
        }
        if (this.luckyDrawOpen) {
            RelativeLayout relativeLayout = (RelativeLayout) getCachedView(R.id.layoutWhenNotOpen);
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
                LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.viewGroupLuckyDrawContent);
                linearLayout.setVisibility(View.VISIBLE);
                ((RollPlayTextView) getCachedView(R.id.rollPlayTextView)).startRolling();
                return;
            }
            return;
        }
        RelativeLayout relativeLayout2 = (RelativeLayout) getCachedView(R.id.layoutWhenNotOpen);
        if (relativeLayout2 != null) {
            relativeLayout2.setVisibility(View.VISIBLE);
            LinearLayout linearLayout2 = (LinearLayout) getCachedView(R.id.viewGroupLuckyDrawContent);
            linearLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-out users send no request, and the layout keeps whatever state it already has.
     */
    public final void requestIsLuckyDrawOpen2() {
        if (!CoinStats.LoginState.INSTANCE.isLoggedIn()) {
            return;
        }
        if (AppFlags.flag) {
            Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() Start");
        }
        // Each outcome ends in refreshUi, except a success whose data is not a JSONObject, which
        // leaves luckyDrawOpen unchanged.
        this.api.toggleDraw(CoinStats.LoginState.INSTANCE.getToken(), MacAddressProvider.INSTANCE.getMacAddress()).enqueue(new ApiCallback("isLuckyDrawOpen") {
            @Override
            public void onSuccess(Object obj) {
                String message = StringUtils.concat("LuckyDrawFragment requestIsLuckyDrawOpen() onResponseSucceed() data = ", obj);
                if (AppFlags.flag) {
                    Log.i("WMLog", message);
                }
                // Any payload that is not a JSONObject becomes null and is ignored.
                JSONObject json = (JSONObject) (!(obj instanceof JSONObject) ? null : obj);
                if (json != null) {
                    // A missing onoff defaults to 0, which counts as closed; only exactly 1 opens
                    // the draw.
                    LuckyDrawFragment.this.luckyDrawOpen = json.optInt("onoff", 0) == 1;
                    LuckyDrawFragment.this.refreshUi();
                }
            }

            @Override
            public void onError() {
                if (AppFlags.flag) {
                    Log.i("WMLog", "LuckyDrawFragment requestIsLuckyDrawOpen() onNoData()");
                }
                // No data and transport failure both fall back to the closed layout.
                LuckyDrawFragment.this.luckyDrawOpen = false;
                LuckyDrawFragment.this.refreshUi();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                super.onFailure(call, throwable);
                String message = StringUtils.withMessage(throwable, StringUtils.newBuilder("LuckyDrawFragment requestIsLuckyDrawOpen() onFailure() throwable = "));
                if (AppFlags.flag) {
                    Log.i("WMLog", message);
                }
                LuckyDrawFragment.this.luckyDrawOpen = false;
                LuckyDrawFragment.this.refreshUi();
            }
        });
    }

    /**
     * Requests the current draw and fills the page from it. Logged-in users go through getDrawInfo
     * and anonymous users through getAnonymousDrawInfo; both callbacks parse the same fields in
     * the same order, and only the logged-in one logs the data. It is called from trackPageView,
     * after taps on the join button or a card, after a successful sign-up and from
     * LuckyDrawCardCallback.
     */
    public final void requestLuckyDrawDetail() {
        Call<ResponseBody> call;
        ApiCallback callback;
        if (CoinStats.LoginState.INSTANCE.isLoggedIn()) {
            if (AppFlags.flag) {
                Log.i("WMLog", "LuckyDrawFragment requestLuckyDrawDetailInfo() Start");
            }
            call = this.api.getDrawInfo(CoinStats.LoginState.INSTANCE.getToken(), MacAddressProvider.INSTANCE.getMacAddress());
            callback = new ApiCallback("LuckyDrawDetail") {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        String message = StringUtils.concat("LuckyDrawFragment requestLuckyDrawDetailInfo() onResponseSucceed() data = ", obj);
                        if (AppFlags.flag) {
                            Log.i("WMLog", message);
                        }
                        // A payload that is not an object is ignored without touching the UI.
                        JSONObject json = (JSONObject) (!(obj instanceof JSONObject) ? null : obj);
                        if (json != null) {
                            // The id is stored before anything else, so later sign-up and card
                            // requests target this draw even if parsing fails further down.
                            lotteryId = json.optInt("id");
                            // optString returns an empty string for a missing key, so missing
                            // fields show as blank text instead of failing here.
                            String coin = json.optString("coin");
                            String number = json.optString("number");
                            String lotteryTime = json.optString("lottery_time");
                            int signUpStatus = json.optInt("is_signup");
                            TextView textView = (TextView) getCachedView(R.id.textViewUnderway);
                            StringBuilder sb = new StringBuilder();
                            sb.append("第");
                            sb.append(lotteryId);
                            sb.append("期现金大奖赛进行中");
                            textView.setText(sb.toString());
                            TextView textView2 = (TextView) getCachedView(R.id.textViewCoinCount);
                            textView2.setText(String.valueOf(coin));
                            TextView textView3 = (TextView) getCachedView(R.id.textViewContent_1);
                            textView3.setText("数量：" + number + "份");
                            TextView textView4 = (TextView) getCachedView(R.id.textViewContent_2);
                            textView4.setText("开奖时间：" + lotteryTime);
                            // The old countdown is cancelled before the lottery time is parsed, so
                            // a parse failure leaves no timer running.
                            CountdownWithMillis oldTimer = countDownTimer;
                            if (oldTimer != null) {
                                oldTimer.cancel();
                            }
                            // The text is parsed in the device's default time zone. An empty or
                            // malformed lottery_time throws ParseException, which the catch below
                            // rethrows. The join button, cards, my_info and draw_info steps are
                            // then skipped for that response, while the texts set above stay.
                            Date lotteryDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(lotteryTime);
                            // Milliseconds left, negative once the lottery time has passed.
                            // Example: a lottery at 20:00:00 with the clock at 19:59:30 gives
                            // 30000.
                            long remaining = lotteryDate.getTime() - System.currentTimeMillis();
                            TextView textView5 = (TextView) getCachedView(R.id.textViewContent_3);
                            // A new countdown is made for each response and writes into
                            // textViewContent_3 after the given prefix.
                            countDownTimer = new CountdownWithMillis(remaining, 41L, textView5, "倒计时：");
                            CountdownWithMillis newTimer = countDownTimer;
                            if (newTimer != null) {
                                newTimer.start();
                            }
                            // Only 0 and 1 change the button. 0 shows the available state with a
                            // pulsing, clickable button; 1 shows the joined state with the pulse
                            // stopped and clicks off. Any other value leaves the button as the
                            // previous response set it.
                            if (signUpStatus != 0) {
                                if (signUpStatus == 1) {
                                    ((ImageView) getCachedView(R.id.joinButtonBackground)).setImageResource(com.priroto.walkmoney.R.drawable.lucky_draw_sign_up_button_done);
                                    ((TextView) getCachedView(R.id.joinButton)).setTextColor(joinButtonTextColorDone);
                                    TextView textView6 = (TextView) getCachedView(R.id.joinButton);
                                    textView6.setText("报名成功，等待开奖");
                                    TextView textView7 = (TextView) getCachedView(R.id.joinButton);
                                    textView7.setClickable(false);
                                    cancelPulseAnimation();
                                }
                            } else {
                                ((ImageView) getCachedView(R.id.joinButtonBackground)).setImageResource(com.priroto.walkmoney.R.drawable.lucky_draw_sign_up_button_available);
                                ((TextView) getCachedView(R.id.joinButton)).setTextColor(joinButtonTextColorAvailable);
                                TextView textView8 = (TextView) getCachedView(R.id.joinButton);
                                textView8.setText("免费参加");
                                TextView textView9 = (TextView) getCachedView(R.id.joinButton);
                                textView9.setClickable(true);
                                startPulseAnimation(LuckyDrawFragment.this);
                            }
                            // A missing cards array keeps the old list, while an empty array
                            // clears it.
                            JSONArray cardArray = json.optJSONArray("cards");
                            if (cardArray != null) {
                                cards.clear();
                                int length = cardArray.length();
                                for (int cardIndex = 0; cardIndex < length; cardIndex++) {
                                    // Each field reads the same element again. getJSONObject
                                    // throws JSONException when an element is not an object, which
                                    // aborts the parse with the list partly rebuilt and the
                                    // adapter not yet notified.
                                    int cardId = cardArray.getJSONObject(cardIndex).optInt("id");
                                    String cardTime = cardArray.getJSONObject(cardIndex).optString("time");
                                    int cardStatus = cardArray.getJSONObject(cardIndex).optInt("status");
                                    int isGet = cardArray.getJSONObject(cardIndex).optInt("is_get");
                                    List<CardData> list = cards;
                                    list.add(new CardData(cardId, cardTime, cardStatus, isGet));
                                }
                                cardAdapter.notifyDataSetChanged();
                            }
                            JSONObject myInfo = json.optJSONObject("my_info");
                            if (myInfo != null) {
                                myInfo.optInt("uid");
                                // Name and avatar are shown for the current user; a missing name
                                // shows blank.
                                String myName = myInfo.optString("name");
                                String myAvatar = myInfo.optString("avatar");
                                int cardsNumber = myInfo.optInt("cards_number");
                                TextView textView10 = (TextView) getCachedView(R.id.textViewMyName);
                                textView10.setText(myName);
                                // DiskCacheStrategy.ALL lets Glide serve the same avatar URL from
                                // disk on later detail responses.
                                Activity host = LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this);
                                ((RequestBuilder) Glide.with(host).load(myAvatar).diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .into((RoundImageView) getCachedView(R.id.raiseRateUserIcon));
                                TextView textView11 = (TextView) getCachedView(R.id.textViewUserCardCount);
                                // The ticket count text is cards_number followed by a fixed
                                // suffix; a missing value shows 0.
                                textView11.setText(String.valueOf(cardsNumber) + "张奖券");
                            }
                            JSONObject drawInfo = json.optJSONObject("draw_info");
                            if (drawInfo != null) {
                                // The participant total comes from draw_info.number, separate from
                                // the users list, so it need not match the number of avatars
                                // shown.
                                int joinCount = drawInfo.optInt("number");
                                JSONArray userArray = drawInfo.optJSONArray("users");
                                TextView textView12 = (TextView) getCachedView(R.id.textManyPeopleJoin);
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("已有");
                                sb2.append(joinCount);
                                sb2.append("人参加");
                                textView12.setText(sb2.toString());
                                if (userArray != null) {
                                    // Same refill pattern as the cards: a missing users array
                                    // keeps the old list, and an entry that is not an object
                                    // aborts the loop.
                                    joinUsers.clear();
                                    int length2 = userArray.length();
                                    int userIndex = 0;
                                    while (userIndex < length2) {
                                        JSONObject userObject = userArray.getJSONObject(userIndex);
                                        JoinUser joinUser = new JoinUser(userObject.optInt("uid"), userObject.optString("name"), userObject.optString("avatar"));
                                        joinUsers.add(joinUser);
                                        userIndex++;
                                    }
                                    joinUserAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // Checked exceptions such as ParseException and JSONException leave
                        // onSuccess unwrapped through sneakyThrow.
                        throw sneakyThrow(throwable);
                    }
                }

                @Override
                public void onError() {
                    if (AppFlags.flag) {
                        Log.i("WMLog", "LuckyDrawFragment requestLuckyDrawDetailInfo() onNoData()");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // Base failure handling runs first, then the throwable's message is logged.
                    super.onFailure(call, throwable);
                    String message = StringUtils.withMessage(throwable, StringUtils.newBuilder("LuckyDrawFragment requestLuckyDrawDetailInfo() onFailure() throwable = "));
                    if (AppFlags.flag) {
                        Log.i("WMLog", message);
                    }
                }

                // Rethrows parse errors unchanged without declaring them
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
        } else {
            // Logged-out branch. It logs the same start text as the logged-in branch, so the logs
            // do not tell the two apart, and it passes whatever token LoginState returns while
            // logged out.
            if (AppFlags.flag) {
                Log.i("WMLog", "LuckyDrawFragment requestLuckyDrawDetailInfo() Start");
            }
            call = this.api.getAnonymousDrawInfo(CoinStats.LoginState.INSTANCE.getToken(), MacAddressProvider.INSTANCE.getMacAddress());
            // Anonymous callback: the same parsing and UI steps as the logged-in one, in the same
            // order, without logging the received data.
            callback = new ApiCallback("LuckyDrawDetailAnonymous") {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        JSONObject json = (JSONObject) (!(obj instanceof JSONObject) ? null : obj);
                        if (json != null) {
                            // As in the logged-in handler, the id is stored first so a later
                            // sign-up uses it even if parsing stops partway.
                            lotteryId = json.optInt("id");
                            String coin = json.optString("coin");
                            String number = json.optString("number");
                            String lotteryTime = json.optString("lottery_time");
                            int signUpStatus = json.optInt("is_signup");
                            TextView textView = (TextView) getCachedView(R.id.textViewUnderway);
                            StringBuilder sb = new StringBuilder();
                            sb.append("第");
                            sb.append(lotteryId);
                            sb.append("期现金大奖赛进行中");
                            textView.setText(sb.toString());
                            TextView textView2 = (TextView) getCachedView(R.id.textViewCoinCount);
                            textView2.setText(String.valueOf(coin));
                            TextView textView3 = (TextView) getCachedView(R.id.textViewContent_1);
                            textView3.setText("数量：" + number + "份");
                            TextView textView4 = (TextView) getCachedView(R.id.textViewContent_2);
                            textView4.setText("开奖时间：" + lotteryTime);
                            // The previous timer is cancelled before parsing, so a bad
                            // lottery_time leaves no countdown running.
                            CountdownWithMillis oldTimer = countDownTimer;
                            if (oldTimer != null) {
                                oldTimer.cancel();
                            }
                            // Same parse and error path as the logged-in handler: a malformed time
                            // skips every step after this one.
                            Date lotteryDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(lotteryTime);
                            long remaining = lotteryDate.getTime() - System.currentTimeMillis();
                            TextView textView5 = (TextView) getCachedView(R.id.textViewContent_3);
                            countDownTimer = new CountdownWithMillis(remaining, 41L, textView5, "倒计时：");
                            CountdownWithMillis newTimer = countDownTimer;
                            if (newTimer != null) {
                                newTimer.start();
                            }
                            // 0 makes the button available and pulsing, 1 marks it joined; other
                            // values leave it unchanged.
                            if (signUpStatus != 0) {
                                if (signUpStatus == 1) {
                                    ((ImageView) getCachedView(R.id.joinButtonBackground)).setImageResource(com.priroto.walkmoney.R.drawable.lucky_draw_sign_up_button_done);
                                    ((TextView) getCachedView(R.id.joinButton)).setTextColor(joinButtonTextColorDone);
                                    TextView textView6 = (TextView) getCachedView(R.id.joinButton);
                                    textView6.setText("报名成功，等待开奖");
                                    TextView textView7 = (TextView) getCachedView(R.id.joinButton);
                                    textView7.setClickable(false);
                                    cancelPulseAnimation();
                                }
                            } else {
                                ((ImageView) getCachedView(R.id.joinButtonBackground)).setImageResource(com.priroto.walkmoney.R.drawable.lucky_draw_sign_up_button_available);
                                ((TextView) getCachedView(R.id.joinButton)).setTextColor(joinButtonTextColorAvailable);
                                TextView textView8 = (TextView) getCachedView(R.id.joinButton);
                                textView8.setText("免费参加");
                                TextView textView9 = (TextView) getCachedView(R.id.joinButton);
                                textView9.setClickable(true);
                                startPulseAnimation(LuckyDrawFragment.this);
                            }
                            // The cards list is replaced only when the array is present.
                            JSONArray cardArray = json.optJSONArray("cards");
                            if (cardArray != null) {
                                cards.clear();
                                int length = cardArray.length();
                                for (int cardIndex = 0; cardIndex < length; cardIndex++) {
                                    int cardId = cardArray.getJSONObject(cardIndex).optInt("id");
                                    String cardTime = cardArray.getJSONObject(cardIndex).optString("time");
                                    int cardStatus = cardArray.getJSONObject(cardIndex).optInt("status");
                                    int isGet = cardArray.getJSONObject(cardIndex).optInt("is_get");
                                    List<CardData> list = cards;
                                    list.add(new CardData(cardId, cardTime, cardStatus, isGet));
                                }
                                cardAdapter.notifyDataSetChanged();
                            }
                            JSONObject myInfo = json.optJSONObject("my_info");
                            if (myInfo != null) {
                                myInfo.optInt("uid");
                                String myName = myInfo.optString("name");
                                String myAvatar = myInfo.optString("avatar");
                                int cardsNumber = myInfo.optInt("cards_number");
                                TextView textView10 = (TextView) getCachedView(R.id.textViewMyName);
                                textView10.setText(myName);
                                Activity host = LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this);
                                ((RequestBuilder) Glide.with(host).load(myAvatar).diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .into((RoundImageView) getCachedView(R.id.raiseRateUserIcon));
                                TextView textView11 = (TextView) getCachedView(R.id.textViewUserCardCount);
                                textView11.setText(String.valueOf(cardsNumber) + "张奖券");
                            }
                            JSONObject drawInfo = json.optJSONObject("draw_info");
                            if (drawInfo != null) {
                                int joinCount = drawInfo.optInt("number");
                                JSONArray userArray = drawInfo.optJSONArray("users");
                                TextView textView12 = (TextView) getCachedView(R.id.textManyPeopleJoin);
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append("已有");
                                sb2.append(joinCount);
                                sb2.append("人参加");
                                textView12.setText(sb2.toString());
                                // Participants are rebuilt only when draw_info carries a users
                                // array.
                                if (userArray != null) {
                                    joinUsers.clear();
                                    int length2 = userArray.length();
                                    int userIndex = 0;
                                    while (userIndex < length2) {
                                        JSONObject userObject = userArray.getJSONObject(userIndex);
                                        JoinUser joinUser = new JoinUser(userObject.optInt("uid"), userObject.optString("name"), userObject.optString("avatar"));
                                        joinUsers.add(joinUser);
                                        userIndex++;
                                    }
                                    joinUserAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // Rethrows parse failures unwrapped, as in the logged-in handler.
                        throw sneakyThrow(throwable);
                    }
                }

                @Override
                public void onError() {
                    // Logs the same no-data text as the logged-in handler.
                    if (AppFlags.flag) {
                        Log.i("WMLog", "LuckyDrawFragment requestLuckyDrawDetailInfo() onNoData()");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    super.onFailure(call, throwable);
                    String message = StringUtils.withMessage(throwable, StringUtils.newBuilder("LuckyDrawFragment requestLuckyDrawDetailInfo() onFailure() throwable = "));
                    if (AppFlags.flag) {
                        Log.i("WMLog", message);
                    }
                }

                // Rethrows parse errors unchanged without declaring them
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
        }
        // Both branches assign call and callback, so exactly one request is queued per invocation.
        call.enqueue(callback);
    }

    /**
     * Signs the user up for the current draw. When logged out, a login prompt dialog is shown and
     * its view recorded if login_prompt_enable is 1, and otherwise the login path screen is
     * opened; no request is sent in either case.
     */
    public final void signUp2() {
        if (!CoinStats.LoginState.INSTANCE.isLoggedIn()) {
            Context context = this.activity;
            if (ConfigManager.INSTANCE.getInt("login_prompt_enable", 0) == 1) {
                MobclickAgent.onEvent(context, "LoginPrompt", "Pageview");
                LoginPromptDialog dialog = new LoginPromptDialog(context,
                        "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.",
                        "登录", "取消");
                dialog.onConfirm = new LoginPromptAction(0, context);
                dialog.onCancel = new LoginPromptAction(1, context);
                dialog.show();
            } else {
                // ClearTopIntent with notSplashLogin set to true opens the login path screen
                // directly.
                context.startActivity(new ClearTopIntent(context, LoginPathChooseActivity.class).putExtra("notSplashLogin", true));
            }
            return;
        }
        if (AppFlags.flag) {
            Log.i("WMLog", "LuckyDrawFragment signUp()");
        }
        // The draw id is the one from the last detail response, and 0 before any detail has
        // arrived.
        this.api.signUpDraw(CoinStats.LoginState.INSTANCE.getToken(), this.lotteryId, MacAddressProvider.INSTANCE.getMacAddress()).enqueue(new ApiCallback("signup") {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                String bodyText;
                try {
                    // A null body or null text becomes an empty string. ResponseBody.string reads
                    // and closes the body, and an IOException from it is rethrown unchecked.
                    if (body == null || (bodyText = body.string()) == null) {
                        bodyText = "";
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
                // HTTP errors and empty bodies end here silently, without onError.
                if (!response.isSuccessful() || bodyText.length() <= 0) {
                    return;
                }
                try {
                    // Only code 0 counts as success. It is tracked and the detail is requested
                    // again so the screen shows the recorded sign-up.
                    if (new JSONObject(bodyText).optInt("code", -1) == 0) {
                        Activity host = LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this);
                        MobclickAgent.onEvent(host, "100yuan", "SignUpSucceed");
                        LuckyDrawFragment.this.requestLuckyDrawDetail();
                    }
                } catch (Exception e2) {
                    // A body that is not a JSON object goes to onError, which only logs, and the
                    // stack trace is printed.
                    onError();
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError() {
                if (AppFlags.flag) {
                    Log.i("WMLog", "LuckyDrawFragment requestSignUp() onNoData()");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Logs before delegating to the base failure handling, the reverse of the order
                // used in the other callbacks.
                String message = StringUtils.withMessage(throwable, StringUtils.newBuilder("LuckyDrawFragment requestSignUp() onFailure() throwable = "));
                if (AppFlags.flag) {
                    Log.i("WMLog", message);
                }
                super.onFailure(call, throwable);
            }

            @Override
            public void onSuccess(Object obj) {
                String message = StringUtils.concat("LuckyDrawFragment requestSignUp() onResponseSucceed data = ", obj);
                if (AppFlags.flag) {
                    Log.i("WMLog", message);
                }
            }

            // Rethrows read errors unchanged without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Shows a long toast (duration 1 is Toast.LENGTH_LONG), picks the reward-video placement by
     * the same new, middle and old rule as showInterstitialAd, records AdChance and loads the ad
     * with a LuckyDrawAdListener that is given onRewarded.
     */
    public final void loadRewardVideoAd(Function0 onRewarded) {
        String userType;
        if (AppFlags.flag) {
            Log.i("WMLog", "LuckyDrawFragment loadVideoAd()");
        }
        Toast.makeText(this.activity, "加载中，请稍等", 1).show();
        // A missing first-launch time defaults to now, so the user counts as new.
        long firstLaunchTime = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).getLong("MMKV_FIRST_LAUNCH_APP_TIME", System.currentTimeMillis());
        int newUserDays = ConfigManager.INSTANCE.getInt("new_user_days_count", 7);
        int middleUserDays = ConfigManager.INSTANCE.getInt("middle_user_days_count", 14);
        String placement = "AD_PLACEMENT_REWARD_VIDEO_OLD";
        // The ad placement depends on how long ago the app was first launched
        if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(newUserDays, 24, 60, 60) * 1000L) {
            userType = "NewUser";
        } else if (System.currentTimeMillis() - firstLaunchTime <= StringUtils.multiply(middleUserDays, 24, 60, 60) * 1000L) {
            userType = "MiddleUser";
        } else {
            userType = "OldUser";
        }
        // Each hash test is confirmed by equals; OldUser and unmatched values keep the old-user
        // placement.
        int hashCode = userType.hashCode();
        if (hashCode != -785067669) {
            if (hashCode != 285293170) {
                if (hashCode == 1175470880 && userType.equals("MiddleUser")) {
                    placement = "AD_PLACEMENT_REWARD_VIDEO_MIDDLE";
                }
            } else if (!userType.equals("OldUser")) {
            }
        } else if (userType.equals("NewUser")) {
            placement = "AD_PLACEMENT_REWARD_VIDEO_NEW";
        }
        MobclickAgent.onEvent(this.activity, "RewardVideoAd", "AdChance");
        RewardVideoAdManager adManager = RewardVideoAdManager.INSTANCE;
        // The listener holds this fragment and the reward callback passed in by the caller.
        LuckyDrawAdListener listener = new LuckyDrawAdListener(this, onRewarded);
        adManager.loadAd(placement, listener, this.activity);
    }

    /**
     * Same logged-out handling as signUp2. The card id comes from the tapped card and the draw id
     * from the last detail response. LuckyDrawCardCallback requests the detail again on success.
     */
    public final void requestLuckyDrawCard2(int cardId) {
        // When logged out, the same prompt-or-login-screen choice as signUp2 is made, and the
        // method returns without a request.
        if (!CoinStats.LoginState.INSTANCE.isLoggedIn()) {
            Context context = this.activity;
            if (ConfigManager.INSTANCE.getInt("login_prompt_enable", 0) == 1) {
                MobclickAgent.onEvent(context, "LoginPrompt", "Pageview");
                LoginPromptDialog dialog = new LoginPromptDialog(context,
                        "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.",
                        "登录", "取消");
                dialog.onConfirm = new LoginPromptAction(0, context);
                dialog.onCancel = new LoginPromptAction(1, context);
                dialog.show();
            } else {
                context.startActivity(new ClearTopIntent(context, LoginPathChooseActivity.class).putExtra("notSplashLogin", true));
            }
            return;
        }
        if (AppFlags.flag) {
            Log.i("WMLog", "LuckyDrawFragment requestLuckyDrawCard()");
        }
        // The callback keeps this fragment so that it can call requestLuckyDrawDetail after a
        // success.
        this.api.getDrawCard(CoinStats.LoginState.INSTANCE.getToken(), this.lotteryId, cardId, MacAddressProvider.INSTANCE.getMacAddress()).enqueue(new LuckyDrawCardCallback("getDoubleCard", this));
    }

    /**
     * Asks for the result of the given period and shows a dialog chosen by status. Logged-out
     * users get neither a request nor a dialog.
     */
    public final void requestPastResult2(int period) {
        if (!CoinStats.LoginState.INSTANCE.isLoggedIn()) {
            return;
        }
        if (AppFlags.flag) {
            Log.i("WMLog", "LuckyDrawFragment requestPastResult()");
        }
        this.api.getPastDraw(CoinStats.LoginState.INSTANCE.getToken(), period, MacAddressProvider.INSTANCE.getMacAddress()).enqueue(new ApiCallback("getPastResult") {
            @Override
            public void onSuccess(Object obj) {
                String message = StringUtils.concat("LuckyDrawFragment requestPastResult() onResponseSucceed() data = ", obj);
                if (AppFlags.flag) {
                    Log.i("WMLog", message);
                }
                JSONObject json = (JSONObject) (!(obj instanceof JSONObject) ? null : obj);
                if (json != null) {
                    // Status 1, 2 and 3 each pick a fixed message. Any other value, including a
                    // missing status read as 0, shows no dialog.
                    int status = json.optInt("status");
                    if (status == 1) {
                        LuckyDrawFragment.showMessageDialog$default(LuckyDrawFragment.this, "上期未参加", "好的", null, null, 12);
                    } else if (status == 2) {
                        LuckyDrawFragment.showMessageDialog$default(LuckyDrawFragment.this, "很遗憾，上期未中奖，好运可能就在本期呢~~~", "好的", null, null, 12);
                    } else if (status == 3) {
                        LuckyDrawFragment.showMessageDialog$default(LuckyDrawFragment.this, "恭喜您中奖了，1000000金币已经发放到您的账户。", "好的", null, null, 12);
                    }
                }
            }

            @Override
            public void onError() {
                if (AppFlags.flag) {
                    Log.i("WMLog", "LuckyDrawFragment requestPastResult() onNoData()");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                super.onFailure(call, throwable);
                String message = StringUtils.withMessage(throwable, StringUtils.newBuilder("LuckyDrawFragment requestPastResult() onFailure() throwable = "));
                if (AppFlags.flag) {
                    Log.i("WMLog", message);
                }
                // Only a transport failure shows the network-error dialog; no data only logs.
                LuckyDrawFragment.showMessageDialog$default(LuckyDrawFragment.this, "网络错误，请稍后再试", "好的", null, null, 12);
            }
        });
    }

    /**
     * Cancels the running pulse but keeps the reference. startPulseAnimation cancels again before
     * replacing it, and cancelling an animator that is not running does nothing.
     */
    public final void cancelPulseAnimation() {
        ValueAnimator valueAnimator = this.pulseAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    /**
     * Returns the activity stored in onAttach, which is null before attach. It is static so the
     * anonymous listeners can reach it.
     */
    public static final Activity getHostActivity(LuckyDrawFragment luckyDrawFragment) {
        return luckyDrawFragment.activity;
    }

    /**
     * Static entry to signUp2, used by the join-button listener.
     */
    public static final void invokeSignUp(LuckyDrawFragment luckyDrawFragment) {
        luckyDrawFragment.signUp2();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the context is not an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return layoutInflater.inflate(com.priroto.walkmoney.R.layout.fragment_lucky_draw, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Only the open state is requested here; the detail comes from trackPageView when the page
        // becomes visible.
        requestIsLuckyDrawOpen2();
        ((TextView) getCachedView(R.id.rulesButton)).setOnClickListener(new LuckyDrawClickListener(0, this));
        ((TextView) getCachedView(R.id.pastResultButton)).setOnClickListener(new LuckyDrawClickListener(1, this));
        ((TextView) getCachedView(R.id.joinButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Logged-out taps get the same prompt-or-login-screen choice as signUp2, and
                // nothing else is started.
                if (!CoinStats.LoginState.INSTANCE.isLoggedIn()) {
                    Context context = LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this);
                    if (ConfigManager.INSTANCE.getInt("login_prompt_enable", 0) == 1) {
                        MobclickAgent.onEvent(context, "LoginPrompt", "Pageview");
                        LoginPromptDialog dialog = new LoginPromptDialog(context,
                                "需要登录\n登录后可以领取新人红包，步数兑换金币，解锁更多高级功能.",
                                "登录", "取消");
                        dialog.onConfirm = new LoginPromptAction(0, context);
                        dialog.onCancel = new LoginPromptAction(1, context);
                        dialog.show();
                    } else {
                        context.startActivity(new ClearTopIntent(context, LoginPathChooseActivity.class)
                                .putExtra("notSplashLogin", true));
                    }
                } else {
                    // Sign-up, the detail refresh and the reward video load all start together
                    // without waiting on each other. The refreshed detail can therefore arrive
                    // before the sign-up has been recorded; the sign-up's success requests it again.
                    LuckyDrawFragment.invokeSignUp(LuckyDrawFragment.this);
                    LuckyDrawFragment.this.requestLuckyDrawDetail();
                    // Reward callback that shows the sign-up congratulation dialog with only a
                    // message and a confirm button.
                    final class SignUpRewardCallback extends Lambda implements Function0 {
                        @Override
                        public Object invoke() {
                            LuckyDrawFragment.showMessageDialog$default(LuckyDrawFragment.this,
                                    "恭喜，报名成功。\n还可以通过收集奖券提高中奖率哦~",
                                    "好的", null, null, 12);
                            return Unit.INSTANCE;
                        }

                        public SignUpRewardCallback() {
                            super(0);
                        }
                    }
                    // The reward video loads while the sign-up and detail requests are still in
                    // flight.
                    LuckyDrawFragment.this.loadRewardVideoAd(new SignUpRewardCallback());
                    Activity host = LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this);
                    // The click is tracked after the requests and the ad load have been started.
                    MobclickAgent.onEvent(host, "100yuan", "JoinButtonClick");
                }
            }
        });
        ((RecyclerView) getCachedView(R.id.recyclerViewCard)).post(new Runnable() {
            @Override
            public final void run() {
                // Runs in a post, so the grid is set up on a later pass of the UI thread; the null
                // check covers the view being gone by then.
                if ((RecyclerView) LuckyDrawFragment.this.getCachedView(R.id.recyclerViewCard) != null) {
                    RecyclerView recyclerView = (RecyclerView) LuckyDrawFragment.this.getCachedView(R.id.recyclerViewCard);
                    // Three columns, with scrolling disabled in both directions, so all the cards
                    // lay out inside the outer NestedScrollView.
                    recyclerView.setLayoutManager(new GridLayoutManager(LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this), 3) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }

                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    // The listener is set before the adapter is attached. The tapped position
                    // indexes cards, so it must follow the order of the adapter's list.
                    LuckyDrawFragment.this.cardAdapter.listener = new CardClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            LuckyDrawFragment fragment = LuckyDrawFragment.this;
                            // The card id comes from the tapped item, and the draw id from
                            // lotteryId inside requestLuckyDrawCard2.
                            fragment.requestLuckyDrawCard2(fragment.cards.get(position).id);
                            // The detail is requested right away, and again once the card request
                            // succeeds.
                            LuckyDrawFragment.this.requestLuckyDrawDetail();
                            final class CardRewardCallback extends Lambda implements Function0 {
                                @Override
                                public Object invoke() {
                                    LuckyDrawFragment.showMessageDialog$default(LuckyDrawFragment.this,
                                            "恭喜，获得1张奖券，中奖率大大提高",
                                            "好的", null, null, 12);
                                    return Unit.INSTANCE;
                                }

                                public CardRewardCallback() {
                                    super(0);
                                }
                            }
                            // Loads the reward video, whose callback shows the ticket-earned
                            // dialog.
                            LuckyDrawFragment.this.loadRewardVideoAd(new CardRewardCallback());
                        }
                    };
                    RecyclerView recyclerView2 = (RecyclerView) LuckyDrawFragment.this.getCachedView(R.id.recyclerViewCard);
                    recyclerView2.setAdapter(LuckyDrawFragment.this.cardAdapter);
                }
            }
        });
        ((RecyclerView) getCachedView(R.id.recyclerViewJoinUser)).post(new Runnable() {
            @Override
            public final void run() {
                // Six columns for participant avatars, also with scrolling off, so the whole list
                // shows inside the scroll view.
                RecyclerView recyclerView = (RecyclerView) LuckyDrawFragment.this.getCachedView(R.id.recyclerViewJoinUser);
                recyclerView.setLayoutManager(new GridLayoutManager(LuckyDrawFragment.getHostActivity(LuckyDrawFragment.this), 6) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                RecyclerView recyclerView2 = (RecyclerView) LuckyDrawFragment.this.getCachedView(R.id.recyclerViewJoinUser);
                recyclerView2.setAdapter(LuckyDrawFragment.this.joinUserAdapter);
            }
        });
        // The scroll listener decides when the page ad is loaded.
        NestedScrollView nestedScrollView = (NestedScrollView) getCachedView(R.id.scrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView scrollView, int scrollX, int currentScrollY, int oldScrollX, int oldScrollY) {
                // Threshold example: 7 cards give 7 / 3 = 2 rows by integer division, and 2 × 400
                // = 800, so scrolling past 800 px triggers the ad. With no cards, any positive
                // scroll triggers it.
                LuckyDrawFragment fragment = LuckyDrawFragment.this;
                fragment.scrollY = currentScrollY;
                // Load the page ad once the user scrolls past the card grid
                if (currentScrollY > Math.abs(fragment.cards.size() / 3) * 400
                        && (FrameLayout) LuckyDrawFragment.this.getCachedView(R.id.adContainer) != null) {
                    LuckyDrawFragment fragment1 = LuckyDrawFragment.this;
                    // adShown is set before the load starts, so fast repeated scroll events cannot
                    // start a second load.
                    if (!fragment1.adShown) {
                        fragment1.adShown = true;
                        fragment1.showInterstitialAd();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Clearing the cache with the view makes a recreated view be looked up afresh, instead of
        // returning views from the destroyed hierarchy.
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // trackPageView runs only while the visibility hint says the page is shown.
        if (getUserVisibleHint()) {
            trackPageView();
        }
    }

    @Override
    public void onStop() {
        // Stops the timer, the rolling text and the pulse. They start again on the next detail
        // response and refreshUi, which trackPageView triggers on resume.
        super.onStop();
        CountdownWithMillis timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        RollPlayTextView rollPlayTextView = (RollPlayTextView) getCachedView(R.id.rollPlayTextView);
        if (rollPlayTextView != null) {
            rollPlayTextView.stopRolling();
        }
        cancelPulseAnimation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible refreshes the page. This can coincide with onResume doing the same.
        if (isVisibleToUser) {
            trackPageView();
        }
    }

    /**
     * Looks up a view by id and caches the result. It returns null without caching when the
     * fragment has no view. A lookup that finds nothing stores null, and because a null entry
     * misses the cache, later calls search again.
     */
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(viewId);
        // The id is boxed as the map key, and the same id returns this view until clearViewCache
        // runs.
        this.viewCache.put(viewId, findViewById);
        return findViewById;
    }

    /**
     * Empties the cache but keeps the map; nothing happens if the cache was never created.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
