/*
 * Declares an empty class in the step package, with no members.
 */
package app.step;

public class StepPlaceholder {
}
