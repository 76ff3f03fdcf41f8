/*
 * Adapts Callables and ready errors into ListenableFutures backed by ResolvableFuture.
 */
package unnamed;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class FutureUtil {
    private FutureUtil() {
    }

    /** The pending result of task, run on executor. */
    public static ListenableFuture submit(Callable<?> task, Executor executor) {
        ResolvableFuture<Object> result = ResolvableFuture.create();
        // The future is returned before the task runs, and it completes on the executor's thread.
        executor.execute(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                // A checked or runtime exception from the task completes the future exceptionally.
                result.setException(e);
            }
        });
        return result;
    }

    public static ListenableFuture failed(Throwable error) {
        ResolvableFuture<Object> result = ResolvableFuture.create();
        // The future has already failed when it is returned, so listeners added later run at once.
        result.setException(error);
        return result;
    }
}
