/*
 * Returns a ListenableFuture for the signals, given the request and the uid of the calling app.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/** Answers a request for signals from the app with the given uid. */
public interface SignalService {
    ListenableFuture requestSignals(SignalRequest request, int callingUid);
}
