package app.ads.interstitial2;

import ext.text.ObjectStrings;
import lib.text.format.ValueFormatter;

public class ObjectFormatter implements ValueFormatter {

    public ObjectFormatter(EventReporter reporter) {
    }

    public String format(Object value) {
        return ObjectStrings.asString(value);
    }
}
