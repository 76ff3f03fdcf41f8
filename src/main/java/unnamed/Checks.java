/*
 * Static guards that throw on a bad index, on a parallelism below one, or on a call made off the
 * main thread.
 */
package unnamed;

import android.os.Looper;

/** Argument and state checks. */
public final class Checks {
    private Checks() {
    }

    public static void checkIndex(int index, int size) {
        // The valid range is 0 to size - 1, so with size 0 every index throws.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
    }

    /** A dispatcher's parallelism must be positive. */
    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    public static void checkMainThread(String message) {
        // A thread without a looper has a null myLooper, so it fails this check too.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
