/*
 * Starts loading for a SignalRequest and returns a ListenableFuture of the result.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public interface SignalLoader {
    ListenableFuture load(SignalRequest request);
}
