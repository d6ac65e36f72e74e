/*
 * File-backed stats store rooted at one directory. Lines are appended to a store file.
 * transferToUpload renames each store file into an upload slot named upload_0.txt to
 * upload_19.txt, and the oldest slot is dropped when all 20 are used. Pausing an event renames its
 * file to the event id plus ".tmp"; readPaused and remove act on that name, and resume renames it
 * back. With a null directory, every event method does nothing and returns false, null or an empty
 * list.
 */
package app.stats;

import android.util.Log;

import com.fenreria.sdk.core.stat.StatsHelper;
import com.fenreria.sdk.core.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class DiskStatsStore implements StatsHelper.StatsStore {
    private static final String TAG = "Stats DiskLog";

    public String storeFilePath;
    public String directory;

    /**
     * Appends a line to the file, with a line break before it if the file isn't empty.
     */
    public static boolean appendLine(File file, String line) {
        FileOutputStream fos = null;
        try {
            // Append mode leaves existing content in place, so the length check below still sees
            // what was there before.
            fos = new FileOutputStream(file, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            // The separator goes before the new line, never after, so the file does not end with a
            // line break. Example: "a" then "b" gives "a\nb".
            if (file.length() != 0) {
                osw.write("\n");
            }
            osw.write(line);
            osw.flush();
            osw.close();
            return true;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return false;
    }

    static final String uploadPrefix = "upload";
    static final int uploadMaxCount = 20;

    /**
     * Returns the first free upload file; if all are taken, drops the oldest and shifts the rest down.
     */
    public static File nextUploadFile(String directory) {
        File target = null;

        // The first missing slot is returned even if higher slots exist, so gaps left by removed
        // uploads are filled first.
        for (int i = 0; i < uploadMaxCount; i++) {
            String fn = String.format("%s_%d.txt", uploadPrefix, i);
            target = new File(directory + File.separator + fn);
            if (!target.exists()) {
                break;
            }

            target = null;
        }

        // Example with all 20 slots taken: upload_0 is deleted, upload_1 to upload_19 are renamed
        // one number down, and upload_19, now free, is returned. A failed rename is only logged
        // and the shift continues.
        if (target == null) {
            String fn = String.format("%s_%d.txt", uploadPrefix, 0);
            File rollFile = new File(directory + File.separator + fn);
            rollFile.delete();

            for (int i = 1; i < (uploadMaxCount); i++) {
                fn = String.format("%s_%d.txt", uploadPrefix, i);
                File file = new File(directory + File.separator + fn);

                String newFn = String.format("%s_%d.txt", uploadPrefix, i - 1);
                File newFile = new File(directory + File.separator + newFn);
                if (file.exists()) {
                    if (!file.renameTo(newFile)) {
                        Log.e(TAG, "rename: " + fn + " failed.");
                    }
                }
            }

            fn = String.format("%s_%d.txt", uploadPrefix, uploadMaxCount - 1);
            target = new File(directory + File.separator + fn);
        }

        return target;
    }

    public DiskStatsStore(boolean useDirectory, String appId, String directory) {
        this.directory = directory;
        // Both names end in "store.txt", which is the suffix listStoreFiles matches, so either
        // kind of store file gets transferred.
        if (useDirectory) {
            storeFilePath = directory
                    + File.separator
                    + "store.txt";
        } else {
            storeFilePath = directory
                    + File.separator
                    + appId
                    + "_store.txt";
        }
    }

    /**
     * Reads the paused log stored for the given event id
     *
     * @return the log content, or null if it can't be read
     */
    @Override
    public String readPaused(String log) {
        if (null == directory) {
            return null;
        }

        // The parameter holds the event id; the paused copy lives under that id plus ".tmp".
        String eventId = directory + File.separator + log;
        File storeFile = new File(eventId + ".tmp");
        try {
            return FileUtils.readFileToString(storeFile, Charset.defaultCharset());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Remove the paused transaction log from the file system
     */
    @Override
    public boolean remove(String eventId) {
        if (null == directory) {
            return false;
        }

        String id = directory + File.separator + eventId;
        File storeFile = new File(id + ".tmp");
        return storeFile.delete();
    }

    /**
     * Move the paused transaction log back to its event name
     */
    @Override
    public boolean resume(String eventId) {
        if (null == directory) {
            return false;
        }

        String path = directory + File.separator + eventId;
        File file = new File(path);
        File oldFile = new File(path + ".tmp");

        boolean ret = oldFile.renameTo(file);
        // If the original name cannot be used, the log still comes back as the next upload file
        // instead of staying paused.
        if (!ret) {
            //fall back to the next upload file name
            file = nextUploadFile(directory);
            ret = oldFile.renameTo(file);
        }

        return ret;
    }

    @Override
    public boolean pause(String eventId) {
        if (null == directory) {
            return false;
        }
        String path = directory + File.separator + eventId;
        File newFile = new File(path);

        boolean ret = newFile.renameTo(new File(path + ".tmp"));
        return ret;
    }

    /**
     * Scan store directory: return files with store name
     *
     * @return list of stored logs
     */
    public final List<File> listStoreFiles() {
        if (null == directory) {
            return new ArrayList<File>();
        }

        File file = new File(directory);
        ArrayList<File> stores = new ArrayList<>();
        if (file.exists()) {
            for (File f : file.listFiles()) {
                if (f.getName().endsWith("store.txt")) {
                    stores.add(f);
                }
            }
        }

        return stores;
    }

    //把存储文件转为上传文件，返回是否有文件被转移
    public boolean transferToUpload() {
        if (null == directory) {
            return false;
        }

        boolean ret = false;
        try {
            List<File> lans = listStoreFiles();
            for (File lan : lans) {
                boolean status = false;

                if (null != directory && lan.exists()) {
                    // Each store file takes its own upload slot. When more files are moved than
                    // slots are free, the oldest uploads roll out.
                    File target = nextUploadFile(directory);
                    status = lan.renameTo(target);
                }

                // The result is true if at least one file moved. If an exception stops the loop,
                // files moved before it stay moved.
                ret |= status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
