/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.login.policy;

public final class ReservedHolder {
}
