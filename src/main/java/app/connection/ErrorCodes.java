/*
 * Holds two shared error-code strings, each decoded once when the class loads.
 */
package app.connection;

import strings.StringDecoder;

public class ErrorCodes {

  // 重登延時錯誤碼
  public static final String reloginDelayError =   StringDecoder.decode(new byte[]{}, "");
  public static final String cfcMismatchError =   StringDecoder.decode(new byte[]{}, "");
}
