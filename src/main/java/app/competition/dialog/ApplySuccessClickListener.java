/*
 * Routes clicks from the two controls of an ApplySuccessDialog. Position 0 and position 1 both
 * just dismiss the dialog, and any other position throws a NullPointerException through throw
 * null.
 */
package app.competition.dialog;

import android.view.View;
import android.view.View.OnClickListener;

public final class ApplySuccessClickListener implements OnClickListener
{
    public final int position;
    /**
     * Held as Object and cast to ApplySuccessDialog on every click, so a dialog of another type
     * fails with ClassCastException.
     */
    public final Object dialog;
    
    public ApplySuccessClickListener(int position, Object dialog)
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
                ((ApplySuccessDialog) this.dialog).dismiss();
                break;
            case 1:
                ((ApplySuccessDialog) this.dialog).dismiss();
                break;
            default:
                throw null;
        }
        
    }
}
