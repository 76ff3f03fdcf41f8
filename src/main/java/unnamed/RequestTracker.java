/*
 * Each tracker owns its own StatsHolder, while the pattern is shared; its single group captures
 * the digits of the count.
 */
package unnamed;

import java.util.regex.Pattern;

/** Keeps the request stats that responses, or failures naming a count, report. */
public class RequestTracker {
    /** A failure message that names the request count. */
    public static final Pattern errorPattern = Pattern.compile("Request count: (\\d+)");

    public final StatsHolder stats = new StatsHolder();
}
