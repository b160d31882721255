/*
 * An empty final class with no members or behaviour.
 */
package app.steps;

public final class StepsConstants {
}
