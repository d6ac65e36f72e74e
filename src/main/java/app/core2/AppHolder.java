/*
 * Static holder filled by init with the Application and a loggable flag. init also switches
 * DebugLog on exactly when the installed app is marked debuggable. Until init runs, the getters
 * return null and false.
 */
package app.core2;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class AppHolder {
  private static Application application;
  private static boolean loggable;
  private static boolean isDebug;

  public static void init(Application application, boolean loggable) {
    AppHolder.application = application;
    AppHolder.loggable = loggable;
    // Tests the FLAG_DEBUGGABLE bit: a nonzero result means debuggable, independent of the
    // loggable argument.
    isDebug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    DebugLog.setEnabled(isDebug);
  }

  public static Application getApplication() {
    return application;
  }

  public static boolean isLoggable() {
    return loggable;
  }
}
