/*
 * Static string and logging helpers. The builder helpers can first check a value with Kotlin's
 * Intrinsics, which throws when the value is null. The concat and withMessage helpers append each
 * part with its string form. The logThrowable overloads build a message from a throwable and pass
 * it to Logger.logError under the given tag.
 */
package common.util;

import app.util.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The string helpers that the build's outliner split off from the code, one behaviour each.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** The not-null check of a view looked up by {@code name}, then an empty builder. */
    public static StringBuilder checkedBuilder(Object value, String name) {
        // Throws when value is null, with name in the message; otherwise the value is not used
        // further.
        Intrinsics.checkNotNullExpressionValue(value, name);
        return new StringBuilder();
    }

    public static StringBuilder checkedBuilder(Object value, String name, String start) {
        Intrinsics.checkNotNullExpressionValue(value, name);
        return new StringBuilder(start);
    }

    public static String withMessage(Throwable throwable, StringBuilder builder) {
        // A throwable with no message appends the text "null".
        return builder.append(throwable.getMessage()).toString();
    }

    public static String concat(Object... parts) {
        return concat(new StringBuilder(), parts);
    }

    /**
     * Each part is appended in its string form; for example concat("a", 1, null) gives "a1null".
     * The given builder keeps the added text afterwards.
     */
    public static String concat(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static void logThrowable(String prefix, StringBuilder builder, Throwable throwable, String tag) {
        // The prefix and then the message are appended to the caller's builder, which keeps that
        // text after the call.
        Logger.logError(tag, builder.append(prefix).append(throwable.getMessage()).toString());
    }

    public static void logThrowable(Throwable throwable, StringBuilder builder, String tag) {
        Logger.logError(tag, withMessage(throwable, builder));
    }

    public static int multiply(int a, int b, int c, int d) {
        // Plain int arithmetic: a product beyond Integer.MAX_VALUE wraps around without any error.
        return a * b * c * d;
    }

    public static boolean isNotBlank(CharSequence text) {
        // isBlank treats whitespace-only text as blank, so "  " gives false.
        return text != null && !StringsKt.isBlank(text);
    }

    public static String asString(Object value) {
        return String.valueOf(value);
    }
}
