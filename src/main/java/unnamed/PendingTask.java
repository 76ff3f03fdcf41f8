/*
 * run does nothing when target is null. A target that is not a Runnable makes run throw
 * ClassCastException.
 */
package unnamed;

/** A task posted to a replaced ad's handler; kind 1 runs target, a Runnable, when there is one. */
public final class PendingTask implements Runnable {
    public final Object target;
    public final int kind;

    public PendingTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (target != null) {
            ((Runnable) target).run();
        }
    }
}
