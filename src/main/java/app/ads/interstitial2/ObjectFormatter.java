/*
 * Formats any value as text through StringUtils.asString; the result depends only on the value,
 * not on the reporter passed in.
 */
package app.ads.interstitial2;

import common.util.StringUtils;
import lib.text.format.ValueFormatter;

public class ObjectFormatter implements ValueFormatter {

    public ObjectFormatter(EventReporter reporter) {
    }

    public String format(Object value) {
        return StringUtils.asString(value);
    }
}
