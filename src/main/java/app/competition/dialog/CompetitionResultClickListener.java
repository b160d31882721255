/*
 * Handles clicks for a CompetitionResultDialog by reading the dialog's public fields at click
 * time. Position 0, the close image, runs the optional dismissListener and then dismisses.
 * Position 1, the bottom button, calls confirmListener with tomorrowId and type only when
 * tomorrowIsSignup is 0, then dismisses in both cases. Any other position throws a
 * NullPointerException.
 */
package app.competition.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CompetitionResultClickListener implements OnClickListener
{
    public final int position;
    public final Object dialog;
    
    public CompetitionResultClickListener(int position, Object dialog)
    {
        this.position = position;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View it)
    {
        switch (this.position)
        {
            case 0:
                // Read when the click happens, so a listener assigned after show() still runs. A
                // null listener is skipped.
                Function0 dismissListener = ((CompetitionResultDialog) this.dialog).dismissListener;
                if (dismissListener != null)
                {
                    Unit result = (Unit) dismissListener.invoke();
                }
                
                ((CompetitionResultDialog) this.dialog).dismiss();
                break;
            case 1:
                // Mirrors the label choice in the dialog. For example, tomorrowIsSignup 1 shows
                // the plain label, skips the callback and only closes.
                if (((CompetitionResultDialog) this.dialog).reachResultInfo.tomorrowIsSignup == 0)
                {
                    Function2 confirmListener = ((CompetitionResultDialog) this.dialog).confirmListener;
                    if (confirmListener != null)
                    {
                        Unit result = (Unit) confirmListener.invoke(((CompetitionResultDialog) this.dialog).reachResultInfo.tomorrowId, ((CompetitionResultDialog) this.dialog).reachResultInfo.type);
                    }
                }
                
                ((CompetitionResultDialog) this.dialog).dismiss();
                break;
            default:
                throw null;
        }
        
    }
}
