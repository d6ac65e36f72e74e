/*
 * Checks the two stats stores. The memory store keys its paused events by id and the disk store
 * keys them by file name, and both go through the same pause, read, resume and remove cycle. The
 * disk store also moves its store files into a bounded set of numbered upload files. A fresh
 * TemporaryFolder per test means names like upload_0.txt always start free.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class StatsStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void memoryStorePausesResumesAndRemovesPausedEvents() {
        MemoryStatsStore store = new MemoryStatsStore();
        // An empty buffer has nothing to flush and gives false; after one append the flush
        // succeeds and leaves one active event, whose id is read next.
        assertFalse(store.flushBuffer());
        store.buffer.append("log line");
        assertTrue(store.flushBuffer());
        String id = store.activeEvents.keys().nextElement();
        assertTrue(store.pause(id));
        assertEquals("log line", store.readPaused(id));
        assertTrue(store.resume(id));
        // A second resume of the same id fails because the id is no longer paused.
        assertFalse(store.resume(id));
        assertTrue(store.pause(id));
        // Removal works on a paused id, after which readPaused gives null and no active events are
        // left.
        assertTrue(store.remove(id));
        assertNull(store.readPaused(id));
        assertTrue(store.activeEvents.isEmpty());
    }

    @Test
    public void diskStorePausesResumesAndRemovesPausedFiles() throws Exception {
        String dir = folder.getRoot().getAbsolutePath();
        DiskStatsStore store = new DiskStatsStore(false, "app", dir);
        File log = new File(dir, "upload_0.txt");
        Files.write(log.toPath(), "line".getBytes());
        // Pausing moves the file away from its path, and resume puts it back.
        assertTrue(store.pause(log.getName()));
        assertFalse(log.exists());
        assertEquals("line", store.readPaused(log.getName()));
        assertTrue(store.resume(log.getName()));
        assertTrue(log.exists());
        assertTrue(store.pause(log.getName()));
        assertTrue(store.remove(log.getName()));
        assertNull(store.readPaused(log.getName()));
    }

    @Test
    public void storeFilesRollIntoTwentyNumberedUploadFiles() throws Exception {
        String dir = folder.getRoot().getAbsolutePath();
        DiskStatsStore store = new DiskStatsStore(false, "app", dir);
        assertTrue(DiskStatsStore.appendLine(new File(store.storeFilePath), "a"));
        assertTrue(DiskStatsStore.appendLine(new File(store.storeFilePath), "b"));
        // The two appended lines are moved into upload_0.txt, joined by a newline, and no store
        // files remain.
        assertTrue(store.transferToUpload());
        assertTrue(store.listStoreFiles().isEmpty());
        assertEquals("a\nb", new String(Files.readAllBytes(new File(dir, "upload_0.txt").toPath())));
        for (int i = 1; i < 20; i++) {
            Files.write(new File(dir, "upload_" + i + ".txt").toPath(), ("" + i).getBytes());
        }
        // all twenty taken: the oldest goes and the rest move down
        assertEquals("upload_19.txt", DiskStatsStore.nextUploadFile(dir).getName());
        assertEquals("1", new String(Files.readAllBytes(new File(dir, "upload_0.txt").toPath())));
    }
}
