/*
 * Static helpers for the download code: directory creation, file deletion and logging of posted
 * events.
 */
package common;

import java.io.File;

import app.download.Logger;

public class FileUtils2 {

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // False when a file sits at the path or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    // the downloads' events go to the log
    public static void post(Object event) {
        Logger.log(16, Logger.TAG, "event " + event.getClass().getSimpleName());
    }
}
