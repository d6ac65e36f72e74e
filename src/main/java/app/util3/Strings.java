/*
 * isBlank is true for null or for text that trim reduces to nothing; for example, three spaces
 * trim to "" and count as blank.
 */
package app.util3;

public class Strings {
  public static boolean isBlank(String text) {
    return text == null || "".equals(text.trim());
  }
}
