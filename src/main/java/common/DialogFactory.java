package common;

import java.util.Locale;

/** Small checks shared by the app's helpers. */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Whether the device is set to mainland China, where the domestic app markets serve. */
    public static boolean isDomestic() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
