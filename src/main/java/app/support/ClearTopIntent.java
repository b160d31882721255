/*
 * Builds an Intent for an activity class with FLAG_ACTIVITY_CLEAR_TOP and
 * FLAG_ACTIVITY_SINGLE_TOP. If the target is already in the task, the activities above it are
 * finished and the existing instance gets the intent through onNewIntent instead of being created
 * again.
 */
package app.support;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ClearTopIntent extends Intent {

    public ClearTopIntent(Context context, Class<?> cls) {
        super(context, cls);

        // A null context or class fails with the Kotlin runtime's null-parameter exception.
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (cls == null) {
            Intrinsics.checkNotNullParameter(cls, "cls");
            throw null;
        }

        this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
