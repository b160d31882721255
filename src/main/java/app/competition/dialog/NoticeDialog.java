/*
 * Shows a non-cancelable dialog with one content string, a close image and an ensure button, each
 * wired to a NoticeClickListener in onCreate. Callers register a callback through
 * setEnsureListener. Only the ensure button runs that callback before dismissing, while the close
 * image dismisses without it.
 */
package app.competition.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroto.walkerpal.R.id;
import com.priroto.walkmoney.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.support.dialog.BaseDialog;

public final class NoticeDialog extends BaseDialog
{
    public final String content;
    /**
     * Public and nullable. If it is never set, the ensure button just dismisses.
     */
    public Function0<Unit> ensureListener;
    
    public final void setEnsureListener (Function0<Unit> ensureListener)
    {
        // The setter refuses null, but writing the public field directly can still clear it.
        if (ensureListener == null)
        {
            Intrinsics.checkNotNullParameter(ensureListener, "listener");
            throw null;
        }
        else
        {
            this.ensureListener = ensureListener;
        }
    }
    
    public NoticeDialog (Context context, String content)
    {
        super(context);
        if (content == null)
        {
            Intrinsics.checkNotNullParameter(content, "content");
            throw null;
        }
        else
        {
            this.content = content;
        }
    }
    
    @Override
    public void onCreate (Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.alert_common_notice);
        Window window = this.getWindow();
        if (window != null)
        {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        
        // Without this, back or outside touches could close the dialog without going through
        // either listener.
        this.setCancelable(false);
        ((ImageView) this.findViewById(id.closeImageView)).setOnClickListener((android.view.View.OnClickListener) (new NoticeClickListener(0, this)));
        ((TextView) this.findViewById(id.ensureBtn)).setOnClickListener((android.view.View.OnClickListener) (new NoticeClickListener(1, this)));
        TextView contentText = (TextView) this.findViewById(id.noticeContent);
        Intrinsics.checkNotNullExpressionValue(contentText, "noticeContent");
        // Shown unformatted. The constructor has already refused a null value.
        contentText.setText((CharSequence) this.content);
    }
}
