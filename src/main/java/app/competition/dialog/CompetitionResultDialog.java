/*
 * Displays a round's outcome from a ReachResultInfo in a non-cancelable dialog. onCreate picks a
 * face image and a message by isGet and type, labels the bottom button by tomorrowIsSignup, and
 * writes the reach count and a prize pool that is shortened above one million. Callers assign
 * confirmListener and dismissListener directly. CompetitionResultClickListener reads these fields
 * only when a click happens, so they may be set at any point before that.
 */
package app.competition.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroto.walkerpal.R.id;
import com.priroto.walkmoney.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import common.util.StringUtils;
import app.competition.model.ReachResultInfo;
import app.support.dialog.BaseDialog;

public final class CompetitionResultDialog extends BaseDialog
{
    /**
     * The only data source: its fields decide the image, the text, the button label and what the
     * confirm click passes on.
     */
    public final ReachResultInfo reachResultInfo;
    
    /**
     * Receives tomorrowId and type when the bottom button is clicked while tomorrowIsSignup is 0.
     * When it is null, no callback runs.
     */
    public Function2<? super Integer, ? super Integer, Unit> confirmListener;
    /**
     * Run by the close image before the dialog dismisses. Null is skipped.
     */
    public Function0<Unit> dismissListener;
    
    public CompetitionResultDialog (Context context, ReachResultInfo reachResultInfo)
    {
        super(context);
        if (reachResultInfo == null)
        {
            Intrinsics.checkNotNullParameter(reachResultInfo, "reachResultInfo");
            throw null;
        }
        this.reachResultInfo = reachResultInfo;
    }
    
    @Override
    public void onCreate (Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.alert_competition_result);
        Window window = this.getWindow();
        if (window != null)
        {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        
        this.setCancelable(false);
        ((ImageView) this.findViewById(id.closeImageView)).setOnClickListener((View.OnClickListener) (new CompetitionResultClickListener(0, this)));
        TextView resultText;
        StringBuilder builder;
        String tail;
        // Only isGet 0 takes the not-reached branch. Any other value, including a negative one,
        // shows the reached message with getCoin.
        if (this.reachResultInfo.isGet == 0)
        {
            ((ImageView) this.findViewById(id.competitionResultFace)).setImageResource(R.drawable.reach_success_result_unfinish);
            // For a type other than 1 or 2, the result text keeps the layout's content while the
            // face image has still changed.
            switch (this.reachResultInfo.type)
            {
                case 1:
                    resultText = (TextView) this.findViewById(id.competitionResultText);
                    builder = StringUtils.checkedBuilder(resultText, "competitionResultText", "很遗憾\n");
                    builder.append(this.reachResultInfo.day);
                    tail = "期3000步达标赛未达标";
                    resultText.setText(builder.append(tail).toString());
                    break;
                case 2:
                    resultText = (TextView) this.findViewById(id.competitionResultText);
                    builder = StringUtils.checkedBuilder(resultText, "competitionResultText", "很遗憾\n");
                    builder.append(this.reachResultInfo.day);
                    tail = "期10000步达标赛未达标";
                    resultText.setText(builder.append(tail).toString());
                    break;
                default:
                    break;
            }
        }
        else
        {
            ((ImageView) this.findViewById(id.competitionResultFace)).setImageResource(R.drawable.reach_success_result_finish);
            switch (this.reachResultInfo.type)
            {
                case 1:
                    resultText = (TextView) this.findViewById(id.competitionResultText);
                    // For example, day "8" with getCoin 50 appends "8", the 3000-step reached
                    // line, a line break, "50" and the payout suffix after checkedBuilder's start.
                    builder = StringUtils.checkedBuilder(resultText, "competitionResultText", "恭喜您\n");
                    builder.append(this.reachResultInfo.day);
                    builder.append("期3000步达标赛已达标\n");
                    builder.append(this.reachResultInfo.getCoin);
                    tail = "奖励金已发放到账户";
                    resultText.setText(builder.append(tail).toString());
                    break;
                case 2:
                    resultText = (TextView) this.findViewById(id.competitionResultText);
                    builder = StringUtils.checkedBuilder(resultText, "competitionResultText", "恭喜您\n");
                    builder.append(this.reachResultInfo.day);
                    builder.append("期10000步达标赛已达标\n");
                    builder.append(this.reachResultInfo.getCoin);
                    tail = "奖励金已发放到账户";
                    resultText.setText(builder.append(tail).toString());
                    break;
                default:
                    break;
            }
        }
        
        TextView ensureButton;
        // Must agree with CompetitionResultClickListener: 0 shows the sign-up-next label, whose
        // click fires confirmListener, and any other value shows a plain acknowledgement.
        if (this.reachResultInfo.tomorrowIsSignup == 0)
        {
            ensureButton = (TextView) this.findViewById(id.successEnsureBtn);
            Intrinsics.checkNotNullExpressionValue(ensureButton, "successEnsureBtn");
            ensureButton.setText((CharSequence) "报名下一期");
        }
        else
        {
            ensureButton = (TextView) this.findViewById(id.successEnsureBtn);
            Intrinsics.checkNotNullExpressionValue(ensureButton, "successEnsureBtn");
            ensureButton.setText((CharSequence) "好的");
        }
        
        Object prizeText;
        // Only values strictly above 1000000 are shortened: integer division by 10000, then the
        // character with code 19975. For example, 2345678 becomes "234" plus that character, while
        // exactly 1000000 prints all seven digits.
        if (this.reachResultInfo.totalPrize > 1000000)
        {
            StringBuilder builderPrize = new StringBuilder();
            builderPrize.append(this.reachResultInfo.totalPrize / 10000);
            builderPrize.append((char) 19975);
            prizeText = builderPrize.toString();
        }
        else
        {
            prizeText = String.valueOf(this.reachResultInfo.totalPrize);
        }
        
        TextView descText = (TextView) this.findViewById(id.competitionResultDesc);
        // Joins checkedBuilder's start and the count label, reachNumber, a line break with the
        // pool label, then prizeText. The pool value therefore always ends the second line.
        descText.setText((CharSequence) (new StringBuilder().append(StringUtils.checkedBuilder(descText, "competitionResultDesc", "达标人数：").append(this.reachResultInfo.reachNumber).append("人\n总奖池：").toString()).append((String) prizeText).toString()));
        ((TextView) this.findViewById(id.successEnsureBtn)).setOnClickListener((View.OnClickListener) (new CompetitionResultClickListener(1, this)));
    }
}
