/*
 * The base for loaded banners: the StateTracker and the Handler are both set once at construction
 * and never change.
 */
package unnamed;

import android.os.Handler;

/** A loaded banner: its state tracker and the handler its tasks run on. */
public abstract class LoadedAdImpl implements LoadedAd {
    public final StateTracker tracker;
    public final Handler handler;

    protected LoadedAdImpl(StateTracker tracker, Handler handler) {
        this.tracker = tracker;
        this.handler = handler;
    }
}
