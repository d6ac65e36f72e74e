package rx;

import java.util.concurrent.Executor;

import functions.Consumer;
import functions.Function;

/**
 * Stand-in for RxJava's Single: one value or one error, made when subscribed, with the operators the code uses.
 */
public final class Single<T> implements SingleSource<T> {

    private final SingleSource<T> source;

    private Single(SingleSource<T> source) {
        this.source = source;
    }

    public static <T> Single<T> create(SingleOnSubscribe<T> onSubscribe) {
        return new Single<>(observer -> {
            try {
                onSubscribe.subscribe(observer);
            } catch (Exception e) {
                observer.onError(e);
            }
        });
    }

    public static <T> Single<T> error(Throwable error) {
        return new Single<>(observer -> observer.onError(error));
    }

    @Override
    public void subscribe(SingleEmitter<T> observer) {
        source.subscribe(observer);
    }

    public void subscribe(Consumer<T> onSuccess, Consumer<Throwable> onError) {
        subscribe(new SingleEmitter<T>() {
            @Override
            public void onSuccess(T value) {
                onSuccess.accept(value);
            }

            @Override
            public void onError(Throwable error) {
                onError.accept(error);
            }
        });
    }

    public Single<T> subscribeOn(Executor scheduler) {
        return new Single<>(observer -> scheduler.execute(() -> source.subscribe(observer)));
    }

    public Single<T> observeOn(Executor scheduler) {
        return new Single<>(observer -> source.subscribe(new SingleEmitter<T>() {
            @Override
            public void onSuccess(T value) {
                scheduler.execute(() -> observer.onSuccess(value));
            }

            @Override
            public void onError(Throwable error) {
                scheduler.execute(() -> observer.onError(error));
            }
        }));
    }

    public <R> Single<R> map(Function<T, R> mapper) {
        return flatMap(value -> {
            R mapped = mapper.apply(value);
            return observer -> observer.onSuccess(mapped);
        });
    }

    public <R> Single<R> flatMap(Function<T, SingleSource<R>> mapper) {
        return new Single<>(observer -> source.subscribe(new SingleEmitter<T>() {
            @Override
            public void onSuccess(T value) {
                SingleSource<R> next;
                try {
                    next = mapper.apply(value);
                } catch (Exception e) {
                    observer.onError(e);
                    return;
                }
                next.subscribe(observer);
            }

            @Override
            public void onError(Throwable error) {
                observer.onError(error);
            }
        }));
    }
}
