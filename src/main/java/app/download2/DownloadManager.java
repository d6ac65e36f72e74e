/*
 * Keeps one process-wide download manager that owns a download folder under external storage, a
 * task dispatcher and a map of download tasks keyed by tag. The first access through the holder
 * builds the instance. Building it creates the folder and resets the status of stored records.
 * toTasks turns stored download records into task objects, reusing any task already registered
 * under the same tag so that callers and the map see the same object.
 */
package app.download2;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import common.FileUtils2;

import task.DownloadTask;
import task.TaskDispatcher;

import db.DbManager;

import entity.DownloadInfo;

/**
 * asset ad downloader
 */
public class DownloadManager {
  /**
   * INSTANCE is created when Holder is first loaded, on the first getInstance call or direct
   * Holder.INSTANCE access, and JVM class initialization runs that creation once.
   */
  public static class Holder {
    public static final DownloadManager INSTANCE = new DownloadManager();
  }

  public String                                  downloadDir;
  public TaskDispatcher                          dispatcher;
  public ConcurrentHashMap<String, DownloadTask> tasks;

  public static DownloadManager getInstance() {
    return Holder.INSTANCE;
  }

  public DownloadManager() {
    downloadDir =
        Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
    FileUtils2.makeDirs(downloadDir);
    dispatcher = new TaskDispatcher();
    tasks = new ConcurrentHashMap<>();
    // Every stored record is loaded, and all of them are written back through updateAll below,
    // changed or not.
    List<DownloadInfo> infos = DbManager.getInstance().queryAll();
    // stored tasks with status 1, 2 or 3 are reset to status 0
    for (DownloadInfo info : infos) {
      if (info.status == 1 || info.status == 2 || info.status == 3) {
        info.status = 0;
      }
    }
    DbManager.getInstance().updateAll(infos);
  }

  public String getDownloadDir() {
    return downloadDir;
  }

  public static List<DownloadTask> toTasks(List<DownloadInfo> downloadInfoList) {
    // This reads the shared map of the singleton, so calling toTasks also triggers construction of
    // the manager if it has not happened yet.
    ConcurrentHashMap<String, DownloadTask> tasks = getInstance().tasks;
    List<DownloadTask> list = new ArrayList();
    for (DownloadInfo info : downloadInfoList) {
      // When a task already exists for a tag, it is kept and the record passed in is ignored, so
      // the task keeps its original info object.
      DownloadTask mTask = tasks.get(info.tag);
      if (mTask == null) {
        mTask = new DownloadTask(info);
        tasks.put(info.tag, mTask);
      }
      list.add(mTask);
    }
    return list;
  }

  public TaskDispatcher getDispatcher() {
    return dispatcher;
  }
}
