/*
 * Every native ad owns one State, created along with it, whose listener starts out null.
 */
package unnamed;

/** A loaded native ad; its state holds the listener it reports to. */
public abstract class LoadedNativeAd implements LoadedAd {
    public static class State {
        public Object listener;
    }

    public final State state = new State();
}
