/*
 * Handles clicks for a NoticeDialog. Position 0, the close image, only dismisses. Position 1, the
 * ensure button, runs the dialog's ensureListener if one is set and then dismisses. Any other
 * position throws a NullPointerException.
 */
package app.competition.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoticeClickListener implements OnClickListener
{
    public final int position;
    public final Object dialog;
    
    public NoticeClickListener(int position, Object dialog)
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
                ((NoticeDialog) this.dialog).dismiss();
                break;
            case 1:
                // Read at click time, so a listener set after the dialog is shown still runs. When
                // it is null, the click only dismisses.
                Function0 ensureListener = ((NoticeDialog) this.dialog).ensureListener;
                if (ensureListener != null)
                {
                    Unit result = (Unit) ensureListener.invoke();
                }
                
                ((NoticeDialog) this.dialog).dismiss();
                break;
            default:
                throw null;
        }
        
    }
}
