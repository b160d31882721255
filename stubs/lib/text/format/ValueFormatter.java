// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): formats a value for a report.
package lib.text.format;

public interface ValueFormatter {
    String format(Object value);
}
