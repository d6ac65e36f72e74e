package schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for RxJava's schedulers: io() runs work on a pool of daemon worker threads. */
public class Schedulers {

    private static final Executor IO = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "io");
        thread.setDaemon(true);
        return thread;
    });

    public static Executor io() {
        return IO;
    }
}
