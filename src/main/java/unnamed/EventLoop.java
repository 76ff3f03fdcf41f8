/*
 * Base coroutine dispatcher that counts its users and runs queued tasks one at a time. Callers
 * increment and decrement the use count around their use, enqueue appends tasks, processNextTask
 * runs the one at the front, and subclasses supply shutdown and nextTime.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class EventLoop extends CoroutineDispatcher {
    public static final int INITIAL_STATE = 0;

    public long refCount;

    public boolean unconfined;

    public TaskQueue queue;

    // Unconfined uses are counted in the upper 32 bits.
    public final void decrementUseCount(boolean unconfined) {
    
        long delta = unconfined ? 1L << 32 : 1;
        this.refCount -= delta;
        // For example, one normal use plus one unconfined use gives 2^32 + 1, and releasing both
        // brings it to 0. Shutdown then runs only if the flag set by a non-unconfined increment is
        // true.
        if (this.refCount > 0) return;
        if (!this.unconfined) return;
        shutdown();
    }

    public abstract void shutdown();

    public final void incrementUseCount(boolean unconfined) {
        this.refCount += unconfined ? 1L << 32 : 1;
        if (!unconfined) {
            this.unconfined = true;
        }
    }


    public final void enqueue(QueuedTask task) {
        TaskQueue queue = this.queue;
        if (queue == null) {
            queue = new TaskQueue();
            this.queue = queue;
        }
        queue.addLast(task);
    }

    public abstract long nextTime();


    public final boolean processNextTask() {
        TaskQueue queue = this.queue;
        // Returns false without running anything when no queue exists yet or it is empty.
        QueuedTask task = queue == null ? null : (QueuedTask) (queue.isEmpty() ? null : queue.removeFirst());
        if (task == null) {
            return false;
        } else {
            task.run();
            return true;
        }
    }

    @Override
    public final CoroutineDispatcher limitedParallelism(int parallelism, String dispatcherName) {
        Checks.checkParallelism(parallelism);
        return dispatcherName == null ? this : new NamedDispatcher(this, dispatcherName);
    }
}
