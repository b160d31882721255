/*
 * Wraps ad content that was fetched elsewhere (AdInfo), a ready-made view to show it in and a
 * Setting as an ExpressAd. show2 fills the container's title, description, icon, ad-choice mark,
 * background image and button from AdInfo, attaches the container to the caller's parent view,
 * then passes the Setting to ActivityTracker.showAd. The listener given to show2 is kept, and
 * error, click and close events are forwarded to it; events that arrive before show2 are only
 * logged. load only logs, since the ad data comes in through the constructor.
 */
package ad.loader.bjx;

import com.bumptech.glide.Glide;

import app.ads.interstitial2.ActivityTracker;
import app.ad.express.AdInteractionListener;
import app.ad.express.ExpressAd;
import app.support.AppFlags;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pw.us.AdInfo;
import com.pw.us.Setting;
import com.priroto.walkerpal.WPApplication;
import com.priroto.walkmoney.R;

public final class BjxExpressAd extends ExpressAd implements AdInteractionListener {
    public final ViewGroup adContainer;
    public final AdInfo adInfo;
    public final Setting setting;
    /**
     * Null until show2 runs; each callback checks it before forwarding.
     */
    public AdInteractionListener listener;

    public BjxExpressAd(String adPlacement, String vender, int priority, long loadedTime,
                        ViewGroup adContainer,
                        AdInfo adInfo,
                        Setting setting) {
        // Java requires the super call first, so the base class receives adPlacement and vender
        // before the null checks below run.
        super(adPlacement, vender, priority, loadedTime);

        if (adPlacement == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("adPlacement");
            throw null;
        }

        if (vender == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("vender");
            throw null;
        }

        if (adContainer == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("adContainer");
            throw null;
        }

        if (adInfo == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("adInfo");
            throw null;
        }

        if (setting == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("setting");
            throw null;
        }

        this.adContainer = adContainer;
        this.adInfo = adInfo;
        this.setting = setting;
    }

    @Override
    public void load() {
        if (AppFlags.flag) {
            Log.i("WPLog", "WPBJXExpressAd() load()");
        }
    }

    @Override
    public void show2(ViewGroup container, AdInteractionListener listener, Activity activity) {
        if (container == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("container");
            throw null;
        }

        if (listener == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("listener");
            throw null;
        }

        String message = "WPBJXExpressAd() show() activity = " + activity;
        if (AppFlags.flag) {
            Log.i("WPLog", message);
        }

        // Stored before the views are filled and showAd is called, so an event that arrives during
        // that work already reaches the caller.
        this.listener = listener;

        {
            TextView nativeTitle = adContainer.findViewById(R.id.native_title);
            // Throws if the layout inside adContainer has no view with this id, instead of failing
            // later in setText.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(nativeTitle, "nativeTitle");
            nativeTitle.setText(adInfo.getTitle());
        }

        {
            TextView nativeDesc = adContainer.findViewById(R.id.native_desc);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(nativeDesc, "nativeDesc");
            nativeDesc.setText(adInfo.getDesc());
        }

        {
            ImageView imageView = adContainer.findViewById(R.id.native_icon);
            // Glide loads the image asynchronously into the view with the application context, so
            // the request follows the application's lifecycle, not the activity's. Unlike the text
            // views, this view is not null-checked before use.
            Glide.with(WPApplication.Companion.getContext())
                    .load(adInfo.getIconUrl())
                    .into(imageView);
        }

        {
            ImageView imageView = adContainer.findViewById(R.id.adchoice_icon);
            Glide.with(WPApplication.Companion.getContext())
                    .load(adInfo.getAdChoice())
                    .into(imageView);
        }

        {
            ImageView imageView = adContainer.findViewById(R.id.background);
            Glide.with(WPApplication.Companion.getContext())
                    .load(adInfo.getImageUrl())
                    .into(imageView);

        }

        {
            Button nativeButton = adContainer.findViewById(R.id.native_btn);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(nativeButton, "nativeButton");
            nativeButton.setText(adInfo.getBtnText());
        }

        // An Android view can have only one parent, so calling show2 again while adContainer is
        // still attached to another parent throws.
        container.addView(adContainer);

        // activity is passed on without a null check, unlike container and listener.
        ActivityTracker
                .getInstance()
                .showAd(activity, setting);

        if (AppFlags.flag) {
            Log.i("WPLog", "WPBJXExpressAd() show() End!");
        }
    }

    @Override
    public void onAdError(String message) {
        if (message == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe("message");
            throw null;
        }

        if (AppFlags.flag) {
            Log.i("WPLog", "WPBJXExpressAd() onAdFailed()");
        }

        // Before show2 has stored a listener, the event is logged and dropped.
        if (listener != null) {
            listener.onAdError(message);
        }
    }

    @Override
    public void onAdClicked() {
        if (AppFlags.flag) {
            Log.i("WPLog", "WPBJXExpressAd() onAdClicked()");
        }

        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if (AppFlags.flag) {
            Log.i("WPLog", "WPBJXExpressAd() onAdClosed()");
        }

        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
