/*
 * Wraps one Indicator, set at construction, whose setLoaded takes the outcome of the load.
 */
package unnamed;

/** Shows whether a request loaded. */
public class LoadMonitor {
    public interface Indicator {
        void setLoaded(boolean loaded);
    }

    public final Indicator indicator;

    public LoadMonitor(Indicator indicator) {
        this.indicator = indicator;
    }
}
