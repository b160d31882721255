package com.priroto.walkerpal.modules.luckydraw;

import android.view.View;

/**
 * The lucky draw's text buttons: 0 (rules) shows how the draw goes, 1 (past result) asks for the
 * result of the draw before the current one.
 */
public final class LuckyDrawClickListener implements View.OnClickListener {
    public final int button;
    public final LuckyDrawFragment fragment;

    public LuckyDrawClickListener(int button, LuckyDrawFragment fragment) {
        this.button = button;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (button == 0) {
            LuckyDrawFragment.showMessageDialog$default(fragment,
                    "1、每期免费报名，到开奖时间开奖；\n2、报名后在奖券开放时段看视频领取奖券，奖券越多中奖率越高；\n3、中奖金币直接发放到您的账户。",
                    "好的", null, null, 12);
        } else {
            fragment.requestPastResult2(fragment.lotteryId - 1);
        }
    }
}
