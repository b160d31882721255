/*
 * Empty options type passed to the BinderConnection constructor.
 */
package app.util;

public class BindOptions {
}
