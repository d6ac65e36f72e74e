package reactive;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import disposal.DisposableHandle;
import functions.ItemConsumer;

/**
 * Stand-in for RxJava's Observable: values made when subscribed, with the operators the code uses.
 */
public final class Stream<T> {

    private static final ScheduledExecutorService TIMERS = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "timer");
        thread.setDaemon(true);
        return thread;
    });

    private interface Body<T> {
        void run(Emitter<T> emitter, AtomicBoolean disposed);
    }

    private final Body<T> body;

    private Stream(Body<T> body) {
        this.body = body;
    }

    public static <T> Stream<T> create(StreamSource<T> source) {
        return new Stream<>((emitter, disposed) -> {
            try {
                source.subscribe(emitter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // one value, 0, after the delay
    public static Stream<Long> timer(long delay, TimeUnit unit) {
        return new Stream<>((emitter, disposed) -> {
            ScheduledFuture<?> future = TIMERS.schedule(() -> {
                emitter.onNext(0L);
                emitter.onComplete();
            }, delay, unit);
            if (disposed.get()) future.cancel(false);
        });
    }

    public Stream<T> subscribeOn(Executor scheduler) {
        return new Stream<>((emitter, disposed) -> scheduler.execute(() -> body.run(emitter, disposed)));
    }

    public Stream<T> observeOn(Executor scheduler) {
        return new Stream<>((emitter, disposed) -> body.run(new Emitter<T>() {
            @Override
            public void onNext(T value) {
                scheduler.execute(() -> emitter.onNext(value));
            }

            @Override
            public void onComplete() {
                scheduler.execute(emitter::onComplete);
            }
        }, disposed));
    }

    public DisposableHandle subscribe(ItemConsumer<T> onNext) {
        AtomicBoolean disposed = new AtomicBoolean();
        body.run(new Emitter<T>() {
            @Override
            public void onNext(T value) {
                if (!disposed.get()) onNext.accept(value);
            }

            @Override
            public void onComplete() {
            }
        }, disposed);
        return () -> disposed.set(true);
    }
}
