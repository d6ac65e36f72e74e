/*
 * The three field labels: required, optional, or repeated any number of times.
 */
package encoding;

public enum FieldType {
    REQUIRED,
    OPTIONAL,
    REPEATED
}
