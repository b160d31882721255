/*
 * Shows an interstitial ad in a full-window web view, configured from two serializable intent
 * extras: a ConfigItem template that controls fullscreen, orientation, weight, the close icon and
 * the page source, and an AdParams bean that describes the ad. onCreate applies the window
 * settings, builds a RelativeLayout around the web view, loads the template page and may overlay a
 * close icon. When a page finishes, the configuration changes or the ad manager reports progress,
 * the activity checks the package's install or download state and calls handlerPageEvent.
 * handlerPageEvent builds a URL from the bean fields plus an event code and action, and loads it
 * into the same web view.
 */
package com.pw.view;

import app.ads.interstitial2.AdParams;
import app.ads.interstitial2.InterstitialAdManager;
import app.config2.ConfigItem;
import app.ad.load.ActionListener;
import app.ad.load.ComponentRegistry;
import app.ad.load.CustomWebView;
import app.ad.load.DownloadManager;
import app.ad.load.PageWebViewClient;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.StringCodec;
import app.ad.DensityUtil;
import app.ad.PlayerImage;
import app.ad.WebOverlay;
import common.util.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

/**
 * 插屏页面展示
 */
public class InterstitialActivity extends Activity {

	public static final String TAG = InterstitialActivity.class.getName();
	/**
	 * Intent extra keys and a blank page URL: DATA holds the AdParams, TEMPLATE holds the
	 * ConfigItem, and BLANK is compared against finished URLs and loaded during teardown.
	 */
	public static final String DATA = StringCodec.decode("");
	public static final String HTML = StringCodec.decode("");
	public static final String TEMPLATE = StringCodec.decode("");
	public static final String URL = StringCodec.decode("");
	public static final String BLANK = StringCodec.decode("");

	public Context mContext;
	public CustomWebView mWebView;
	public RelativeLayout mRelativeLayout;
	public ConfigItem mTemplate;
	public AdParams mInsBean;

	/**
	 * Passed to every loadAd call. Install reports event 2 and a finished download reports event
	 * 1, the same codes onPageFinished derives from the package state.
	 */
	public InterstitialAdManager.AdCallback mInsMngListener = new InterstitialAdManager.AdCallback() {

		@Override
		public void onInstalled() {
			InterstitialActivity.this.handlerPageEvent(2, WebOverlay.ACTION_ERROR);
		}

		@Override
		public void onDownloadFinished() {
			InterstitialActivity.this.handlerPageEvent(1, WebOverlay.HOST_MARKER);
		}

		@Override
		public void onLandPageClose() {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The template must be read before the window setup calls below, since each of them
		// dereferences mTemplate.
		mTemplate= (ConfigItem) getIntent().getSerializableExtra(TEMPLATE);
		// requestWindowFeature has to run before any content is set, so these calls come before
		// setContentView.
		initTitle();
		initFullScreen();
		initOrientation();
		super.onCreate(savedInstanceState);
		mContext = this.getApplicationContext();
		mRelativeLayout = new RelativeLayout(mContext, null);
		mRelativeLayout.setBackgroundColor(Color.parseColor(StringCodec.decode("")));
		this.setContentView(mRelativeLayout);

		// init must run before loadHtml, which uses mWebView, and before initCloseView, so the
		// close icon is added later and drawn above the web view.
		init(mContext);
		loadHtml();
		initCloseView();
	}


	private void initFullScreen() {
		if (mTemplate.required) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void initOrientation() {
		// On API level 26 the requested orientation is left unchanged.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){ return; }

		// A limit of 0 forces landscape and 1 forces portrait. Any other value keeps the default
		// orientation.
		int orientation = mTemplate.limit;
		if(orientation == 0){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if(orientation == 1){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void initTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	private void loadHtml() {
		ConfigItem pt = mTemplate;
		WebView webView = mWebView;
		String data = pt.name;

		// Inline HTML in name takes precedence. value is loaded as a URL only when name is empty,
		// and if both are empty nothing is loaded.
		if (!TextUtils.isEmpty(data)) {
			webView.loadDataWithBaseURL(null, data, "", StringCodec.decode(""), null);
		} else {
			String url = pt.value;

			if (!TextUtils.isEmpty(url)){
				webView.loadUrl(url);
			}
		}
	}

	private void initCloseView() {
		try {
			ConfigItem pt = mTemplate;
			// When enabled is false no close icon is added, so the ad can only be left by going
			// back or through a page link that closes it.
			if(!pt.enabled){ return; }

			ImageView imageView = new ImageView(mContext);
			imageView.setImageDrawable(PlayerImage.video_close.toDrawable(mContext));
			// The icon is a 30dp square pinned to the top-right corner with 8dp top and right
			// margins. For example, 30dp becomes 90px at a density of 3.
			LayoutParams params = new LayoutParams(DensityUtil.dpToPx(mContext, 30), DensityUtil.dpToPx(mContext, 30));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.setMargins(0, DensityUtil.dpToPx(mContext, 8), DensityUtil.dpToPx(mContext, 8), 0);
			mRelativeLayout.addView(imageView, params);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onClose();

				}
			});
		} catch (Throwable e) {
			StringUtils.logThrowable("", new StringBuilder(), e, TAG);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back removes the ad from the manager, whereas the close icon calls closeAd.
		InterstitialAdManager.getInstance().removeAd(mInsBean);
	}

	private void onClose() {
		// Reports the close to the manager before finishing. onDestroy then tears down the web
		// view.
		InterstitialAdManager.getInstance().closeAd(mContext, mInsBean);
		InterstitialActivity.this.finish();
	}

	public void init(Context context) {
		try {
			mInsBean = (AdParams) getIntent().getSerializableExtra(DATA);
			mWebView = new CustomWebView(context);
			// A transparent background lets the layout's background colour show behind the page.
			mWebView.setBackgroundColor(0);
			mWebView.setWebViewClient(new PageWebViewClient(mWebView) {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					// If the package is installed, the event is 2 when ComponentRegistry also
					// lists it and 3 otherwise. If it is not installed, the event is 1 while
					// DownloadManager status is 1, otherwise 0.
					if (DeviceInfo.isPackageInstalled(mContext, mInsBean.packageName)) {
						boolean isInstalled = ComponentRegistry.getInstance()
							.isInstalled(mInsBean.packageName);
						if (isInstalled) {
							handlerPageEvent(2, WebOverlay.ACTION_ERROR);
						} else {
							handlerPageEvent(3, WebOverlay.SCHEME_PREFIX);
						}
					}else {
						int status = DownloadManager.getInstance()
							.checkStatus(mInsBean.packageName);

						if(status == 1){
							handlerPageEvent(1, WebOverlay.HOST_MARKER);
							return;
						}

						// Skipping BLANK keeps the blank page loaded by clearWebview from starting
						// another event load.
						if(url.equals(BLANK)){ return; }

						handlerPageEvent(0, WebOverlay.SCHEME_PREFIX);
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url, ActionListener act) {
					Logger.logWarn(TAG, StringCodec.decode("") + url);

					try {
						// INTENT_PREFIX closes the ad, and the other three known prefixes pass the
						// action listener to loadAd. Every path returns true, so the web view
						// never navigates to these URLs itself.
						if (url.startsWith(WebOverlay.INTENT_PREFIX)) {
							onClose();
						} else if (url.startsWith(WebOverlay.SCHEME_PREFIX)) {
							InterstitialAdManager.getInstance().loadAd(mContext,
								mInsBean, act, mInsMngListener);
						} else if(url.startsWith(WebOverlay.HOST_MARKER)){
							InterstitialAdManager.getInstance().loadAd(mContext,
								mInsBean, act, mInsMngListener);
						} else if(url.startsWith(WebOverlay.ACTION_ERROR)){
							InterstitialAdManager.getInstance().loadAd(mContext,
								mInsBean, act, mInsMngListener);
						} else {
							return true;
						}
					} catch (Throwable e1) {
						String message = StringCodec.decode("") + e1.toString();
					}
					return true;
				}

			});

			LayoutParams webViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mRelativeLayout.addView(mWebView, webViewParams);

		} catch (Throwable e) {
			StringUtils.logThrowable("", new StringBuilder(), e, TAG);
		}

	}

	private void handlerPageEvent(int event, String action){
		try {
			// An empty ad url falls back to the manager's FALLBACK_URL before it is embedded.
			String url= mInsBean.url;

			if(TextUtils.isEmpty(url)){
				url = InterstitialAdManager.FALLBACK_URL;
			}

			// rel stays empty when screen size 1 exceeds screen size 2, and otherwise takes a
			// decoded value.
			String rel = DeviceInfo.getScreenSize(InterstitialActivity.this, 1)
				> DeviceInfo.getScreenSize(InterstitialActivity.this, 2)
				? "" : StringCodec.decode("");
			// A weight of 0 is sent as 1, so a template weight of 0 embeds 1 while a weight of 5
			// embeds 5.
			int weight = mTemplate.weight != 0 ? mTemplate.weight : 1;

			// Fields are joined in a fixed order, with title appearing twice and the event and
			// action near the end. Changing the order changes the URL the page receives.
			url = StringCodec.decode("")
				+ mInsBean.id
				+ StringCodec.decode("")
				+ url
				+ StringCodec.decode("")
				+ rel
				+ StringCodec.decode("")
				+ mInsBean.title
				+ StringCodec.decode("")
				+ mInsBean.title
				+ StringCodec.decode("")
				+ mInsBean.type
				+ StringCodec.decode("")
				+ weight
				+ StringCodec.decode("")
				+ event
				+ StringCodec.decode("")
				+ action
				+ ""
				+ mInsBean.packageName
				+ StringCodec.decode("");

			Logger.logWarn(TAG, StringCodec.decode("")+ event);

			// mWebView is null after clearWebview, so events that arrive after destroy are
			// dropped.
			if (mWebView != null) {
				mWebView.loadUrl(url);
			}
		}catch (Throwable e){
			StringUtils.logThrowable("", new StringBuilder(), e, TAG);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing runs after super.onDestroy and releases the page state before mWebView is
		// nulled.
		clearWebview();
	}

	public void clearWebview() {
		try {
			if (mWebView != null) {
				mRelativeLayout.removeView(mWebView);
				mWebView.clearHistory();
				mWebView.clearCache(true);
				mWebView.loadUrl(BLANK);
				mWebView.clearView();
				mWebView = null;
				Logger.logWarn(TAG,
						StringCodec.decode("")
				);
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The defaults, event 0 with SCHEME_PREFIX, apply when the package is neither installed
		// nor downloading.
		int event = 0;
		String action = WebOverlay.SCHEME_PREFIX;

		//处理安装状态
		if (DeviceInfo.isPackageInstalled(mContext, mInsBean.packageName)) {
			boolean isInstalled = ComponentRegistry.getInstance()
				.isInstalled(mInsBean.packageName);
			if (isInstalled) {
				event = 2;
				action = WebOverlay.ACTION_ERROR;
			} else {
				// Event 3 keeps the SCHEME_PREFIX action, matching the choice in onPageFinished.
				event = 3;
			}
		}else {
			int status = DownloadManager.getInstance()
				.checkStatus(mInsBean.packageName);

			if(status == 1){
				// A download in progress reports event 1 and returns early, skipping the final
				// call.
				handlerPageEvent(1, WebOverlay.HOST_MARKER);
				return;
			}
		}

		handlerPageEvent(event, action);
	}
}
