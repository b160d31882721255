/*
 * Holds one global mutable boolean, flag, which stays false until some caller sets it.
 */
package app.support;

public final class AppFlags {

    public static final AppFlags INSTANCE = new AppFlags();

    public static boolean flag = false;
}
