/*
 * Callback interface through which an AdConfig is handed to a listener.
 */
package unnamed;

public interface ConfigListener {
    void onConfig(AdConfig config);
}
