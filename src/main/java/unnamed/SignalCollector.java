/*
 * Adds a version, a Throwable and an "int" identifier to signal maps. Every getter except
 * getErrorSignals takes a map from SignalFactory and passes it through populateSignals. That
 * method reads futures the factory may have stored under "gs" and "ai" and puts the outcome under
 * "int". getErrorSignals skips both the factory and populateSignals, so its map holds only "t".
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Provides signals as key-value pairs. */
public final class SignalCollector implements SignalProvider {

  public final Context context;
  public final String appVersion;
  /**
   * How long to wait for the "gs" future.
   */
  public final long signalTimeoutMillis;
  /**
   * How long to wait for the "ai" future, which is used only when "gs" gives no usable value.
   */
  public final long adIdTimeoutMillis;
  public final SignalFactory signalFactory;

  public SignalCollector(Context context, AppConfig appConfig, SignalFactory signalFactory) {
    this.context = context;
    this.appVersion = appConfig.getVersion();
    this.signalTimeoutMillis = appConfig.getSignalTimeoutMillis();
    this.adIdTimeoutMillis = appConfig.getAdIdTimeoutMillis();
    this.signalFactory = signalFactory;
  }

  /**
   * Any existing "v", "t" and "int" entries are overwritten. Values of the wrong type under "gs"
   * or "ai" end as "E" through ClassCastException.
   */
  public void populateSignals(HashMap signals) {
    signals.put("v", appVersion);
    signals.put("t", new Throwable());
    // "E" marks a missing value.
    String advertisingId;
    try {
      Future gmsSignalFuture = (Future) signals.get("gs");
      // From API 31 an unfinished "gs" future is not waited on. Only below that can this step
      // block for up to signalTimeoutMillis.
      if (gmsSignalFuture == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !gmsSignalFuture.isDone())) {
        advertisingId = "E";
      } else {
        AdIdInfo adIdInfo = (AdIdInfo) gmsSignalFuture.get(signalTimeoutMillis, TimeUnit.MILLISECONDS);
        // A null result, or an id of one character or fewer, counts as missing.
        if (adIdInfo != null && adIdInfo.getId().length() > 1) {
          advertisingId = adIdInfo.getId();
        } else {
          advertisingId = "E";
        }
      }
    } catch (ClassCastException
        | InterruptedException
        | ExecutionException
        | TimeoutException ignored) {
      advertisingId = "E";
    }
    // The second source is tried only when the first one produced "E".
    if (advertisingId.equals("E")) {
      try {
        Future aiSignalFuture = (Future) signals.get("ai");
        if (aiSignalFuture != null) {
          // A null or empty string becomes "E". On timeout or failure advertisingId keeps its
          // earlier "E".
          advertisingId = (String) aiSignalFuture.get(adIdTimeoutMillis, TimeUnit.MILLISECONDS);
          if (TextUtils.isEmpty(advertisingId)) {
            advertisingId = "E";
          }
        }
      } catch (InterruptedException
          | ExecutionException
          | ClassCastException
          | TimeoutException ignored) {}
    }
    // This entry is always written, and it is "E" when neither future gave a value.
    signals.put("int", advertisingId);
  }

  @Override
  public HashMap getBaseSignals() {
    HashMap signals = signalFactory.createBaseSignals();
    populateSignals(signals);
    return signals;
  }

  @Override
  public HashMap getContextSignals() {
    HashMap signals = signalFactory.createContextSignals(this.context, null);
    populateSignals(signals);
    return signals;
  }

  @Override
  public HashMap getFallbackSignals() {
    HashMap signals = signalFactory.createFallbackSignals();
    populateSignals(signals);
    return signals;
  }

  @Override
  public HashMap getErrorSignals() {
    HashMap signals = new HashMap();
    signals.put("t", new Throwable());
    return signals;
  }
}
