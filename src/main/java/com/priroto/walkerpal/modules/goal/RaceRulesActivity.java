/*
 * Shows the step-race rules as one text block, with the coin amount per entrant for the 3000-step
 * and 10000-step races taken from intent extras. The nested Launcher puts both amounts into the
 * intent, and onCreate reads them back and places them into the rule lines.
 */
package com.priroto.walkerpal.modules.goal;

import app.walk.BaseActivity;
import app.support.ClearTopIntent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.priroto.walkmoney.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class RaceRulesActivity extends BaseActivity {

    /**
     * Coins per entrant used in the 3000-step line of the rules. It defaults to 3000 when the
     * extra is missing.
     */
    public int step3000;

    public int step10000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_draw_rules);
        // Both extras fall back to 3000 and 10000 when the intent does not carry them.
        this.step3000 = getIntent().getIntExtra("flag_3000_step", 3000);
        this.step10000 = getIntent().getIntExtra("flag_10000_step", 10000);
        // The toolbar becomes the action bar with its title hidden, and its navigation button
        // closes the screen.
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                RaceRulesActivity.this.finish();
            }
        }));
        TextView textView = (TextView) findCachedView(R.id.textView);
        Intrinsics.checkNotNullExpressionValue(textView, "textView");
        StringBuilder builder = new StringBuilder();
        builder.append("一、比赛规则\n");
        builder.append("第一步：有多达标赛可供选择，可同时参加多个，包括3000步(免费报名）和10000步的打卡活动，此打卡只计算用户走的步数；\n");
        // The line reads as the prize total equals entrants times this value. For example, an
        // extra of 50 makes the line end with "x50金币".
        builder.append("(1) 3000步：红包总额=报名人数x");
        builder.append(this.step3000);
        builder.append("金币\n");
        builder.append("(2) 10000步：红包总额=报名人数x");
        builder.append(this.step10000);
        builder.append("金币\n");
        builder.append("第二步：次日00:00-23:59（北京时间)完成目标步数，回到活动首页同步数据提交成绩；\n");
        builder.append("第三步：报名人数越多，红包金额越大，活动结束后，打卡成功用户平分奖金池金币。\n");
        builder.append("二、公平竞赛，严打作弊\n");
        builder.append("1. 每场比赛的判定结果，由平台根据比赛结束前(当期比赛最后一日的23:59:59)，服务器后台获取的用户步数来判定。步数在用户进入活动页面时获取，该步数会显示在当期比赛详情页；\n");
        builder.append("2. 步数达标赛提倡公平竞赛，凡是被平台算法判定为作弊行为的用户将取消所在场次的比赛资格；\n");
        builder.append("3. 被平台判定为作弊行为的用户处罚规则：第一次封号3天、第二次封号7天、第三次永久封号。\n");
        builder.append("三、注意事项\n");
        builder.append("1. 同一账号只记录最后同步设备的步数，请勿使用不同设备来回切换，否则可能导致无法准确记步；\n");
        builder.append("2. 用户报名成功即表示对平台的判定结果表示认可，不再对该结果进行任何形式抗辩；\n");
        builder.append("3. 步数达标赛奖金将于比赛结束后一个工作日内发放到用户账户中，请在活动页面相应达标赛“参赛记录”中查看。\n");
        builder.append("4. 请务必在每天24点前进入达标赛页面同步最终步数。\n");
        builder.append("\n");
        builder.append("本活动最终解释权归走路赚零花APP所有。\n");
        // The whole text is built in one pass, so the amounts shown are fixed at creation and do
        // not change later.
        String str = builder.toString();
        textView.setText(str);
    }

    public HashMap viewCache;

    /**
     * Same lookup-once cache as in the other activity. A null result is not kept as a hit, so the
     * next call looks it up again.
     */
    public View findCachedView(int num) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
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
         * A null context fails the parameter check. Otherwise both amounts go into a
         * ClearTopIntent under the keys read in onCreate.
         */
        public final void start(Context context, int flag3000Step, int flag10000Step) {
            if (context == null) { Intrinsics.checkNotNullParameter(context, "context"); throw null; }
            Intent intent = new ClearTopIntent(context, RaceRulesActivity.class);
            intent.putExtra("flag_3000_step", flag3000Step);
            intent.putExtra("flag_10000_step", flag10000Step);
            context.startActivity(intent);
        }

    }

    public static final Launcher launcher = new Launcher(null);

}
