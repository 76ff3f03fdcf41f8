/*
 * Supplies the version string and two timeouts, both in milliseconds.
 */
package unnamed;

public interface AppConfig {
    String getVersion();

    long getSignalTimeoutMillis();

    long getAdIdTimeoutMillis();
}
