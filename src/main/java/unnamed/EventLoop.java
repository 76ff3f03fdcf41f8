package unnamed;

public abstract class EventLoop extends ig {
    public static final int INITIAL_STATE = 0;

    public long refCount;

    public boolean unconfined;

    public d5 queue;

    // Unconfined uses are counted in the upper 32 bits.
    public final void decrementUseCount(boolean unconfined) {
    
        // Shutdown happens only when the count drops to zero or below and the unconfined flag is
        // set. For example, one use of each kind gives (1 << 32) + 1.
        long delta = unconfined ? 1L << 32 : 1;
        this.refCount -= delta;
        if (this.refCount > 0) return;
        if (!this.unconfined) return;
        shutdown();
    }

    public abstract void shutdown();

    /**
     * The flag is set by a use counted with false, not by an unconfined use.
     */
    public final void incrementUseCount(boolean unconfined) {
        this.refCount += unconfined ? 1L << 32 : 1;
        if (!unconfined) {
            this.unconfined = true;
        }
    }


    /**
     * The queue is created on first enqueue.
     */
    public final void enqueue(dj task) {
        d5 scope = this.queue;
        if (scope == null) {
            scope = new d5();
            this.queue = scope;
        }
        scope.addLast(task);
    }

    public abstract long nextTime();


    /**
     * Runs at most one task and returns false when none is queued.
     */
    public final boolean processNextTask() {
        d5 scope = this.queue;
        dj task = scope == null ? null : (dj) (scope.isEmpty() ? null : scope.removeFirst());
        if (task == null) {
            return false;
        } else {
            task.run();
            return true;
        }
    }

    @Override
    public final ig limitedParallelism(int parallelism, String dispatcherName) {
        is.f(parallelism);
        return dispatcherName == null ? this : new nz(this, dispatcherName);
    }
}
