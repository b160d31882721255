/*
 * Shows a user's step-competition entry records: it reads a flag type from the launching intent,
 * styles the header by it, and fetches records through a Retrofit ChampionApi whose OkHttp client
 * adds SignatureInterceptor to every request. loadRecords sends the user id, flagType, currentFlag
 * and the MAC address. Its callback fills the summary counts, the shared records list and the
 * empty-state layout, then sets hasMore. The list is shown in a RecyclerView inside a
 * SmartRefreshLayout whose listener is a GoalRefreshListener built with this activity. Views are
 * found through findCachedView, and the nested Launcher starts the screen with the flag type as an
 * extra.
 */
package com.priroto.walkerpal.modules.goal;

import app.walk.BaseActivity;
import app.reachgoal.GoalRecordAdapter;
import app.reachgoal.GoalRefreshListener;
import app.competition.model.RecordInfo;
import app.net.api.ChampionApi;
import app.net.api.MacAddressProvider;
import app.net.api.NamedApiCallback;
import app.net.api.SignatureInterceptor;
import app.support.ClearTopIntent;
import app.support.CoinStats;
import common.util.StringUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.priroto.walkmoney.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompetitionResultActivity extends BaseActivity {

    /**
     * When currentFlag equals this value, the response is treated as a fresh load: the header
     * counts are set and the list is cleared before new items are added.
     */
    public final int flagThreeThousand = 1;

    /**
     * A response with at least this many items (20) sets hasMore to true. Fewer means no further
     * page is expected.
     */
    public final int pageSize = 20;

    /**
     * Sent to the API and chosen in onCreate from the "flag_type" extra. 1 and 2 select the title
     * and background. Any other value keeps the layout's own.
     */
    public int flagType;

    public int currentFlag;

    /**
     * Holds the same list object as records, so changes to records followed by
     * notifyDataSetChanged reach the RecyclerView.
     */
    public final GoalRecordAdapter adapter;

    public final List<RecordInfo> records;

    public final ChampionApi api;

    public LinearLayoutManager layoutManager;

    public boolean hasMore = true;

    /**
     * The API, the list and the adapter are built here, before onCreate runs, so they can be final
     * and ready when the views are wired.
     */
    public CompetitionResultActivity() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(SignatureInterceptor.INSTANCE);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okHttpBuilder.build());
        builder.baseUrl("https://api.stepserver.example/");
        Retrofit retrofit = builder.build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Retrofit.Builder().clien…pserver.example/\").build()");
        api = retrofit.create(ChampionApi.class);
        flagType = 1;
        // Starting at flagThreeThousand makes the first loadRecords call fill the header counts
        // and clear the list.
        currentFlag = flagThreeThousand;
        records = new ArrayList<>();
        adapter = new GoalRecordAdapter(this, records);
    }

    public final void loadRecords() {
        // The call runs asynchronously. Only onSuccess is overridden here, so other outcomes are
        // left to NamedApiCallback.
        api.getChampionSignupList(CoinStats.LoginState.getUserId(), flagType, currentFlag, MacAddressProvider.INSTANCE.getMacAddress())
           .enqueue(new NamedApiCallback("ChampionRecord") {

               @Override
               public void onSuccess(Object data) {
                   try {
                       // A payload that is not a JSONObject is ignored: nothing changes, and
                       // hasMore keeps its previous value.
                       JSONObject result = data instanceof JSONObject ? (JSONObject) data : null;
                       if (result != null) {
                           if (currentFlag == flagThreeThousand) {
                               String totalCoin = result.optString("total_coin");
                               String signupCount = result.optString("signup_count");
                               String reachCount = result.optString("reach_count");
                               TextView tvTotalCoin = (TextView) findCachedView(R.id.totalCoin);
                               Intrinsics.checkNotNullExpressionValue((Object)tvTotalCoin, "totalCoin");
                               tvTotalCoin.setText(totalCoin);
                               TextView tvSignupCount = (TextView) findCachedView(R.id.signupCount);
                               Intrinsics.checkNotNullExpressionValue((Object)tvSignupCount, "signupCount");
                               tvSignupCount.setText(signupCount);
                               TextView tvReachCount = (TextView) findCachedView(R.id.reachCount);
                               Intrinsics.checkNotNullExpressionValue((Object)tvReachCount, "reachCount");
                               tvReachCount.setText(reachCount);
                               // Clearing happens only on a fresh load, so other loads append to
                               // what is already shown.
                               records.clear();
                           }
                           RelativeLayout layoutWhenNotOpen = (RelativeLayout) findCachedView(R.id.layoutWhenNotOpen);
                           Intrinsics.checkNotNullExpressionValue((Object)layoutWhenNotOpen, "layoutWhenNotOpen");
                           // The empty-state layout is hidden first and shown again only when a
                           // fresh load yields no items.
                           layoutWhenNotOpen.setVisibility(View.GONE);
                           JSONArray arr = result.optJSONArray("list");
                           List<RecordInfo> infoList = new ArrayList<>();
                           if (arr != null) {
                               for (int i = 0, c = arr.length(); i < c; i++) {
                                   // getJSONObject throws JSONException if an element is not an
                                   // object. The catch below rethrows it, which aborts the whole
                                   // update.
                                   JSONObject obj = arr.getJSONObject(i);
                                   String json = obj.toString();
                                   Gson gson = new Gson();
                                   // Each element is turned back into a string and mapped by Gson
                                   // onto RecordInfo.
                                   RecordInfo info = gson.fromJson(json, RecordInfo.class);
                                   Intrinsics.checkNotNullExpressionValue((Object)info, "record");
                                   infoList.add(info);
                               }
                               // An empty "list" counts as "nothing yet" only on a fresh load. On
                               // other loads, an empty page simply adds nothing.
                               if (infoList.size() == 0 && currentFlag == flagThreeThousand) {
                                   RelativeLayout layoutWhenNotOpen2 = (RelativeLayout) findCachedView(R.id.layoutWhenNotOpen);
                                   Intrinsics.checkNotNullExpressionValue((Object)layoutWhenNotOpen2, "layoutWhenNotOpen");
                                   layoutWhenNotOpen2.setVisibility(View.VISIBLE);
                               }
                               records.addAll(infoList);
                               adapter.notifyDataSetChanged();
                           } else if (currentFlag == flagThreeThousand) {
                               RelativeLayout layoutWhenNotOpen2 = (RelativeLayout) findCachedView(R.id.layoutWhenNotOpen);
                               Intrinsics.checkNotNullExpressionValue((Object)layoutWhenNotOpen2, "layoutWhenNotOpen");
                               layoutWhenNotOpen2.setVisibility(View.VISIBLE);
                           }
                           // Example: 20 parsed items give 20 >= 20, so hasMore is true. 7 items
                           // give false.
                           hasMore = infoList.size() >= pageSize;
                       }
                   } catch (JSONException e) {
                       // passes the checked exception on unchanged
                       throw rethrow(e);
                   }
               }

               // The generic cast is erased at runtime, so the checked exception is thrown as it
               // is, without wrapping. The RuntimeException return type lets the caller write
               // "throw".
               @SuppressWarnings("unchecked")
               private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                   throw (T) thrown;
               }

       });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reach_result);

        ((ImageView) findCachedView(R.id.backBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        // If the extra is missing, the value defaults to 1, which gives the 3000-step title and
        // the blue background.
        flagType = getIntent().getIntExtra("flag_type", 1);
        switch (flagType) {
            case 1:
                TextView toolbarTitle = (TextView) findCachedView(R.id.toolbarTitle);
                Intrinsics.checkNotNullExpressionValue((Object)toolbarTitle, "toolbarTitle");
                toolbarTitle.setText("3000步 参赛记录");
                ((LinearLayout) findCachedView(R.id.topContainer)).setBackgroundResource(R.drawable.shape_arc_rect_gradient_blue2);
                break;
            case 2:
                TextView toolbarTitle2 = (TextView) findCachedView(R.id.toolbarTitle);
                Intrinsics.checkNotNullExpressionValue((Object)toolbarTitle2, "toolbarTitle");
                toolbarTitle2.setText("10000步 参赛记录");
                ((LinearLayout) findCachedView(R.id.topContainer)).setBackgroundResource(R.drawable.shape_arc_rect_gradient_orange);
                break;
        }

        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setRefreshHeader(new ClassicsHeader(this));
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setPrimaryColorsId(new int[]{R.color.colorPrimary, android.R.color.white});
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnMultiPurposeListener(new GoalRefreshListener(this));
        // The layout manager is kept in a field, so it stays reachable after setup.
        layoutManager = new LinearLayoutManager(this);
        RecyclerView recordRecyclerView = (RecyclerView) findCachedView(R.id.recordRecyclerView);
        Intrinsics.checkNotNullExpressionValue((Object)recordRecyclerView, "recordRecyclerView");
        recordRecyclerView.setLayoutManager(layoutManager);
        RecyclerView recordRecyclerView2 = (RecyclerView) findCachedView(R.id.recordRecyclerView);
        Intrinsics.checkNotNullExpressionValue((Object)recordRecyclerView2, "recordRecyclerView");
        recordRecyclerView2.setAdapter(adapter);
        RecyclerView recordRecyclerView3 = (RecyclerView) findCachedView(R.id.recordRecyclerView);
        Intrinsics.checkNotNullExpressionValue((Object)recordRecyclerView3, "recordRecyclerView");
        recordRecyclerView3.setFocusable(false);
        // The first fetch starts once the adapter is attached, so its results appear directly in
        // the list.
        loadRecords();
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this).init();
    }

    public HashMap viewCache;

    /**
     * Looks up each view id once and caches the result in a map. If findViewById returns null,
     * null is stored, so the next call for that id looks it up again.
     */
    public View findCachedView(int num) {
        if (viewCache == null) { viewCache = new HashMap(); }
        View view = (View) viewCache.get(num);
        if (view == null) {
            view = findViewById(num);
            viewCache.put(num, view);
        }
        return view;
    }

    public static final class Launcher {

        public Launcher(kotlin.jvm.internal.DefaultConstructorMarker marker) { }

        /**
         * A null context fails the Kotlin parameter check before any Intent is built. Otherwise a
         * ClearTopIntent carries flagType as "flag_type".
         */
        public final void start(Context context, int flagType) {
            if (context == null) { Intrinsics.checkNotNullParameter(context, "context"); throw null; }
            Intent intent = new ClearTopIntent(context, CompetitionResultActivity.class);
            intent.putExtra("flag_type", flagType);
            context.startActivity(intent);
        }

    }

    public static final Launcher launcher = new Launcher(null);

}
