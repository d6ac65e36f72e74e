/*
 * Mutable record shared by DbManager and the download tasks; only tag, filePath and status reach
 * the database.
 */
package entity;

/** A download: its tag, the file it goes to, its status (0 waiting, 1 to 3 under way) and its ad. */
public class DownloadInfo {
    public String tag;
    public String filePath;
    public int status;
    public Object adData;
}
