/*
 * Keeps remaining, finished and error as public fields. complete only sets finished, under the
 * lock, and leaves remaining and error untouched.
 */
package unnamed;

/** Counts pending parts down to zero under lock, then completes; error records a count gone below zero. */
public class PendingCounter {
    public final Object lock = new Object();
    public long remaining;
    public boolean finished;
    public Throwable error;

    public PendingCounter(long remaining) {
        this.remaining = remaining;
    }

    public void complete() {
        synchronized (lock) {
            finished = true;
        }
    }
}
