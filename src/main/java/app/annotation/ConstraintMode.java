/*
 * Four-way answer to whether a qualifier holds for a value.
 */
package app.annotation;

/** Whether a value meets a type qualifier. */
public enum ConstraintMode {
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER
}
