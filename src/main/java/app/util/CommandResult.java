/*
 * Immutable holder of one string; the boolean argument is not kept.
 */
package app.util;

public final class CommandResult {

    public final String value;

    public CommandResult(String value, boolean nonNull) {
        this.value = value;
    }
}
