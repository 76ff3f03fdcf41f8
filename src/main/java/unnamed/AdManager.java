/*
 * Adapts one delegate object to many callback interfaces. Each constructor stores a delegate and a
 * kind, and each interface method casts the delegate to the type it needs. An instance therefore
 * works only through the methods that match what its constructor stored; other calls throw
 * ClassCastException. Methods used in several ways (onLoaded, onSuccess, onFailure, accept, reset,
 * consume) switch on kind, and their default branch takes every value not listed. Most mediation
 * callbacks check for the main thread, log, forward to a MediationListener, and log a
 * RemoteException instead of rethrowing it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.nonagon.signalgeneration.zzap;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.util.concurrent.ListenableFuture;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;

import org.json.JSONObject;

public final class AdManager implements TransferCallback, SignalLoader, LoadCallback, DigestSource, JsonProvider, UserMessagingPlatform.OnConsentFormLoadSuccessListener, InitializationStatus, TouchHandler, MediationBannerAdCallback, MediationInterstitialAdCallback, MediationNativeAdCallback, MediationAppOpenAdCallback, ResultCallback, ValueConsumer, ResettableAction, SignalTask, PacketConsumer {
    /**
     * Shared kind 0 instance, created on first use by getInstance while holding the
     * AdManager.class lock; setPaidV2Option uses the same lock.
     */
    public static AdManager instance;
    /**
     * The one target object for every method. Its run-time type, fixed by the constructor used,
     * decides which methods can be called without a cast failure.
     */
    public final Object delegate;
    /**
     * Picks the branch in the methods that switch. Any value not listed there falls into the
     * default branch, so a kind 0 instance calling reset would cast its SettingsStore to
     * AdLoaderSlot.
     */
    public final int kind;

    /**
     * Every kind 0 instance wraps the same SettingsStore, which is created only if it is still
     * absent. This check is not locked here; only getInstance holds the class lock around
     * construction.
     */
    public AdManager(Context context) {
        this.kind = 0;
        if (SettingsStore.instance == null) {
            SettingsStore.instance = new SettingsStore(context, 11);
        }
        this.delegate = SettingsStore.instance;
    }

    /**
     * Only the first caller's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static final AdManager getInstance(Context context) {
        AdManager adManager;
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager(context);
            }
            adManager = instance;
        }
        return adManager;
    }

    public AdManager(Context context, Executor executor) {
        this.kind = 9;
        // The delegate is the pending result of running a ContextTask on executor, submitted as
        // soon as the object is built.
        this.delegate = FutureUtil.submit(new ContextTask(context, 0), executor);
    }

    @Override
    public final void onTransfer(RouteKey from, RouteKey to, RoutePayload payload) {
        ((EventRouter) this.delegate).routePair(from, to, payload, true);
    }

    @Override
    public final ListenableFuture load(SignalRequest request) {
        ObjectPair pair = (ObjectPair) this.delegate;
        // The delegate is an ObjectPair whose second element supplies the SignalService.
        // Binder.getCallingUid gives the uid of the process that sent the current IPC call, or
        // this process's own uid when no call is in progress.
        return ((SignalService) ((LazyProvider) pair.second).get()).requestSignals(request, Binder.getCallingUid());
    }

    @Override
    public final void onLoaded(LoadedAd loadedAd) {
        // Replaces the loader's current ad with loadedAd while holding the loader's own lock,
        // which reset also takes, so a concurrent reset cannot interleave with the swap.
        switch (this.kind) {
            case 26:
                AdLoaderState loaderState = (AdLoaderState) this.delegate;
                LoadedAdImpl newAd = (LoadedAdImpl) loadedAd;
                synchronized (loaderState) {
                    // With a previous ad present, its tracker state is copied into the new ad's
                    // tracker only when both trackers exist. The old ad then gets a PendingTask
                    // posted to its handler; this has to happen before the assignment below,
                    // because that assignment drops the only reference to the old ad.
                    if (loaderState.current != null) {
                        StateTracker tracker = newAd.tracker;
                        if (tracker != null) {
                            StateTracker previousTracker = loaderState.current.tracker;
                            if (previousTracker != null) {
                                tracker.restore(previousTracker.state.get());
                            }
                        }
                        loaderState.current.handler.post(new PendingTask(null, 1));
                    }
                    loaderState.current = newAd;
                    // The new ad is started only after it is stored as current, so a reset
                    // arriving after this point clears a started ad.
                    newAd.start();
                }
                return;
            case 27:
                LoadedInterstitial interstitial = (LoadedInterstitial) loadedAd;
                AdLoaderImpl loader = (AdLoaderImpl) this.delegate;
                synchronized (loader) {
                    // Any earlier interstitial is destroyed before it is replaced. The new ad's
                    // host, if present, is attached to the loader, and an AdEventWatcher is queued
                    // before the ad starts.
                    LoadedInterstitial previous = loader.current;
                    if (previous != null) {
                        previous.destroy();
                    }
                    loader.current = interstitial;
                    ListenerHost host = interstitial.host;
                    if (host != null) {
                        host.attach(loader);
                    }
                    loader.queue.submit(new AdEventWatcher(interstitial, loader, loader.queue, loader.config));
                    interstitial.start();
                }
                return;
            default:
                // Default branch: the new native ad is stored without touching the previous one.
                AdLoaderSlot slot = (AdLoaderSlot) this.delegate;
                LoadedNativeAd nativeAd = (LoadedNativeAd) loadedAd;
                synchronized (slot) {
                    slot.current = nativeAd;
                    // The loader's listener is copied into the ad's state only while the
                    // forwardListener flag is on, and the flag is read again on every load.
                    if (((Boolean) zzba.zzc().a(Flags.forwardListener)).booleanValue()) {
                        nativeAd.state.listener = slot.listener;
                    }
                    slot.current.start();
                }
                return;
        }
    }

    @Override
    public final void digestRange(MessageDigest[] digests, long offset, int size) {
        ByteBuffer slice;
        ByteBuffer byteBuffer = (ByteBuffer) this.delegate;
        // position and limit are shared buffer state, so they are set and sliced under the
        // buffer's lock. The slice has its own position, which lets the digests run after the lock
        // is released; the shared buffer keeps the changed position and limit.
        synchronized (byteBuffer) {
            ((Buffer) byteBuffer).position((int) offset);
            ((Buffer) byteBuffer).limit(((int) offset) + size);
            slice = byteBuffer.slice();
        }
        int length = digests.length;
        for (int index = 0; index < length; index++) {
            ((Buffer) slice).position(0);
            // update(ByteBuffer) moves the slice's position to its limit, so the position is reset
            // to 0 before each digest; otherwise only the first digest would see any bytes.
            digests[index].update(slice);
        }
    }

    @Override
    public final void onPayload(RouteKey key, RoutePayload payload) {
        // getClass() throws NullPointerException on a null payload, before anything is routed.
        payload.getClass();
        ((EventRouter) this.delegate).routeWrapped(key, new PayloadWrapper(payload), true);
    }

    @Override
    public final void onSuccess(Object result) {
        int kind = this.kind;
        Object target = this.delegate;
        // Kind 16 marks its monitor as loaded. Kind 23 records request stats only while the
        // trackRequestStats flag is on. The default branch, used by kind 25, runs the offline
        // signal task on the database it received.
        switch (kind) {
            case 16:
                SignalRequest request = (SignalRequest) result;
                ((LoadMonitor) target).indicator.setLoaded(true);
                return;
            case 23:
                AdResponse response = (AdResponse) result;
                if (((Boolean) zzba.zzc().a(Flags.trackRequestStats)).booleanValue()) {
                    RequestTracker tracker = (RequestTracker) target;
                    ResponseStats responseStats = (ResponseStats) response.body.content;
                    StatsHolder stats = tracker.stats;
                    int count = responseStats.count;
                    // count and time are guarded by separate locks, so each field is written under
                    // its own lock and a holder of one lock does not block the other write.
                    synchronized (stats.countLock) {
                        stats.count = count;
                    }
                    StatsHolder timeStats = tracker.stats;
                    long time = responseStats.timestamp;
                    synchronized (timeStats.timeLock) {
                        timeStats.time = time;
                    }
                    return;
                }
                return;
            default:
                SQLiteDatabase database = (SQLiteDatabase) result;
                try {
                    ((OfflineSignalTask) target).apply(database);
                    return;
                } catch (Exception e) {
                    zzo.zzf("Error executing function on offline signal database: " + e.getMessage());
                    return;
                }
        }
    }

    @Override
    public final void onEntryAdded(RouteKey key, RouteEntry entry) {
        ((EventRouter) this.delegate).routeAdded(key, entry, true);
    }

    @Override
    public final Map getAdapterStatusMap() {
        // Returns the delegate map itself, so changes made by the caller show up in this instance.
        return (HashMap) this.delegate;
    }

    @Override
    public final void onEntryWrapped(RouteKey key, RouteEntry entry) {
        // Throws NullPointerException on a null key before the entry is wrapped and routed.
        key.getClass();
        ((EventRouter) this.delegate).routeWrapped(key, new EntryWrapper(entry), true);
    }

    @Override
    public final void onEntryRemoved(RouteKey key, RouteEntry entry) {
        ((EventRouter) this.delegate).routeRemoved(key, entry, true);
    }

    @Override
    public final void onTouch(MotionEvent motionEvent) {
    }

    @Override
    public final void forward(Item item) {
        ((Forwarder) this.delegate).forward(item);
    }

    @Override
    public final void consume(long timeUs, ParsableBuffer buffer) {
        int kind = this.kind;
        Object target = this.delegate;
        // Kind 5 feeds the StreamReader's outputs. Every other kind expects an ObjectPair whose
        // first element is an Output array.
        switch (kind) {
            case 5:
                PacketParser.consume(timeUs, buffer, ((StreamReader) target).outputs);
                return;
            default:
                PacketParser.consume(timeUs, buffer, (Output[]) ((ObjectPair) target).first);
                return;
        }
    }

    public AdManager() {
        this.kind = 3;
        // Kind 3 keeps entries in insertion order, keyed by each entry's first time value;
        // addIfAbsent fills it.
        this.delegate = new LinkedHashMap();
    }

    /**
     * Entries with an empty times array are ignored, and the first entry stored for a start time
     * wins. For entries with times [100, 200] and then [100], only the first is kept.
     */
    public final void addIfAbsent(TimedEntry entry) {
        long[] times = entry.times;
        if (times.length > 0) {
            Map map = (LinkedHashMap) this.delegate;
            if (!map.containsKey(Long.valueOf(times[0]))) {
                map.put(Long.valueOf(times[0]), entry);
            }
        }
    }

    public final void setPaidV2Option(boolean enabled) {
        // Holds the same class lock as getInstance. Turning the option off also removes the stored
        // ids and creation times; turning it on leaves existing values in place.
        synchronized (AdManager.class) {
            SettingsStore store = (SettingsStore) this.delegate;
            store.putBoolean(enabled, "paidv2_publisher_option");
            if (!enabled) {
                store.remove("paidv2_creation_time");
                store.remove("paidv2_id");
                store.remove("vendor_scoped_gpid_v2_id");
                store.remove("vendor_scoped_gpid_v2_creation_time");
            }
        }
    }

    @Override
    public final long size() {
        // Capacity of the slice made at construction, which equals the bytes that were remaining
        // in the caller's buffer at that moment; digestRange offsets count from the slice's start.
        return ((ByteBuffer) this.delegate).capacity();
    }

    @Override
    public final void accept(Object listener) {
        int kind = this.kind;
        Object target = this.delegate;
        switch (kind) {
            case 17:
                // Kind 17 reports the stored exception as an error with code 12, and uses
                // "Internal show error." when the message is null. Kind 18 passes its response,
                // and the default branch passes its config.
                FailureListener failureListener = (FailureListener) listener;
                String message = ((ShowException) target).getMessage();
                failureListener.notifyError(AdErrors.create(12, message == null ? "Internal show error." : message, null));
                return;
            case 18:
                ((ResponseListener) listener).onResponse((AdResponse) target);
                return;
            default:
                ((ConfigListener) listener).onConfig((AdConfig) target);
                return;
        }
    }

    @Override
    public final void reset() {
        // Kind 12 stops the session's controller. Kind 21 removes the _videoMediaView asset only
        // if a binding exists. The loader kinds only clear current under the lock onLoaded uses;
        // the ad itself is neither stopped nor destroyed here.
        switch (this.kind) {
            case 12:
                ((AdSession) this.delegate).controller.stop();
                return;
            case 21:
                AssetBinding binding = ((AdViewHolder) this.delegate).binding;
                if (binding != null) {
                    synchronized (binding) {
                        binding.assets.remove("_videoMediaView");
                    }
                    return;
                }
                return;
            case 26:
                AdLoaderState loaderState = (AdLoaderState) this.delegate;
                synchronized (loaderState) {
                    loaderState.current = null;
                }
                return;
            case 27:
                AdLoaderImpl loader = (AdLoaderImpl) this.delegate;
                synchronized (loader) {
                    loader.current = null;
                }
                return;
            default:
                AdLoaderSlot slot = (AdLoaderSlot) this.delegate;
                synchronized (slot) {
                    slot.current = null;
                }
                return;
        }
    }

    @Override
    public final JSONObject getJson() {
        // Both JSON getters always return null, so callers get no JSON from any instance.
        return null;
    }

    @Override
    public final JSONObject getExtraJson() {
        return null;
    }

    public AdManager(AdSession session) {
        this.kind = 12;
        Objects.requireNonNull(session);
        this.delegate = session;
    }

    /**
     * Kind 15 wraps the component's providers. The same factoryProvider and
     * settingsFactoryProvider objects go to both ModuleFactory and AdLoaderFactory, and the
     * resulting provider becomes the delegate.
     */
    public AdManager(AdComponent component, Context context, String adUnitId, zzr adSize) {
        this.kind = 15;
        InstanceProvider contextInstance = InstanceProvider.of(context);
        InstanceProvider adSizeInstance = InstanceProvider.of(adSize);
        InstanceProvider adUnitInstance = InstanceProvider.of(adUnitId);
        CachedProvider baseProvider = component.baseProvider;
        CachedProvider factoryProvider = CachedProvider.create(new ProviderFactory(baseProvider, 26));
        CachedProvider settingsProvider = component.settingsProvider;
        CachedProvider settingsFactoryProvider = CachedProvider.create(new SettingsFactory(settingsProvider, 10));
        this.delegate = CachedProvider.create(new AdLoaderFactory(contextInstance, adSizeInstance, adUnitInstance, CachedProvider.create(new ModuleFactory(contextInstance, component.appContextProvider, component.appInstance, factoryProvider, settingsFactoryProvider)), factoryProvider, settingsFactoryProvider, component.holder, component.signalsProvider, baseProvider));
    }

    /**
     * The caller must pair kind with a delegate of the type that kind's branches cast to.
     */
    public AdManager(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Kind 25 keeps only task, which the default branches of onSuccess and onFailure use; store is
     * not kept.
     */
    public AdManager(SettingsStore store, OfflineSignalTask task) {
        this.kind = 25;
        this.delegate = task;
    }

    // RC4 key schedule over the given key.
    public AdManager(byte[] key) {
        this.kind = 8;
        // The state is a 256-byte permutation held in delegate. key must be non-empty, otherwise i
        // % key.length throws ArithmeticException. Signed bytes still give valid indices because &
        // 255 reduces the sum mod 256. For key {1, 2}: i=0 gives j=1 and swaps state 0 and 1; i=1
        // gives j=(1+0+2)=3 and swaps state 1 and 3.
        this.delegate = new byte[256];
        for (int i = 0; i < 256; i++) {
            ((byte[]) this.delegate)[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            byte[] state = (byte[]) this.delegate;
            byte swap = state[i];
            j = (j + swap + key[i % key.length]) & 255;
            state[i] = state[j];
            state[j] = swap;
        }
    }

    public AdManager(ByteBuffer byteBuffer) {
        this.kind = 7;
        // slice() starts at the buffer's current position and has its own position and limit while
        // sharing the content; digestRange moves only the slice's markers.
        this.delegate = byteBuffer.slice();
    }

    @Override
    public final void onAdClosed() {
        // The main-thread check comes before logging and forwarding. A RemoteException from the
        // listener is logged, not rethrown, and the callbacks below follow the same steps.
        Checks.checkMainThread("#008 Must be called on the main UI thread.");
        zzo.zzd("Adapter called onAdClosed.");
        try {
            ((MediationListener) this.delegate).onAdClosed();
        } catch (RemoteException e) {
            zzo.zzl("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onAdFailedToShow(AdError adError) {
        Checks.checkMainThread("#008 Must be called on the main UI thread.");
        zzo.zzd("Adapter called onAdFailedToShow.");
        // A null message or domain appears as "null".
        zzo.zzi("Mediation ad failed to show: Error Code = " + adError.getCode() + ". Error Message = " + adError.getMessage() + " Error Domain = " + adError.getDomain());
        try {
            ((MediationListener) this.delegate).onAdFailedToShow(adError.zza());
        } catch (RemoteException e) {
            zzo.zzl("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onAdLeftApplication() {
        Checks.checkMainThread("#008 Must be called on the main UI thread.");
        zzo.zzd("Adapter called onAdLeftApplication.");
        try {
            ((MediationListener) this.delegate).onAdLeftApplication();
        } catch (RemoteException e) {
            zzo.zzl("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onAdOpened() {
        Checks.checkMainThread("#008 Must be called on the main UI thread.");
        zzo.zzd("Adapter called onAdOpened.");
        try {
            ((MediationListener) this.delegate).onAdOpened();
        } catch (RemoteException e) {
            zzo.zzl("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ((AtomicReference) this.delegate).set(consentForm);
    }

    @Override
    public final void onVideoComplete() {
        Checks.checkMainThread("#008 Must be called on the main UI thread.");
        zzo.zzd("Adapter called onVideoComplete.");
        try {
            ((MediationListener) this.delegate).onVideoEnd();
        } catch (RemoteException e) {
            zzo.zzl("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onVideoMute() {
    }

    @Override
    public final void onVideoPause() {
        Checks.checkMainThread("#008 Must be called on the main UI thread.");
        zzo.zzd("Adapter called onVideoPause.");
        try {
            ((MediationListener) this.delegate).onVideoPause();
        } catch (RemoteException e) {
            zzo.zzl("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onVideoPlay() {
        Checks.checkMainThread("#008 Must be called on the main UI thread.");
        zzo.zzd("Adapter called onVideoPlay.");
        try {
            ((MediationListener) this.delegate).onVideoPlay();
        } catch (RemoteException e) {
            zzo.zzl("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onVideoUnmute() {
    }

    /**
     * Sends a "creation" event stamped with time and status nativeObjectNotCreated.
     */
    public final void reportNativeObjectNotCreated(long time) {
        AfmaEvent event = new AfmaEvent("creation");
        event.time = time;
        event.status = "nativeObjectNotCreated";
        dispatchAfmaEvent(event);
    }

    public final void dispatchAfmaEvent(AfmaEvent event) {
        // The event is serialized once, and that same string is both logged and sent to the
        // delegate sink.
        String serialized = event.serialize();
        zzo.zzh("Dispatching AFMA event on publisher webview: " + serialized);
        ((EventSink) this.delegate).send(serialized);
    }

    @Override
    public final void reportAdClicked() {
        Checks.checkMainThread("#008 Must be called on the main UI thread.");
        zzo.zzd("Adapter called reportAdClicked.");
        try {
            ((MediationListener) this.delegate).onAdClicked();
        } catch (RemoteException e) {
            zzo.zzl("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void reportAdImpression() {
        Checks.checkMainThread("#008 Must be called on the main UI thread.");
        zzo.zzd("Adapter called reportAdImpression.");
        try {
            ((MediationListener) this.delegate).onAdImpression();
        } catch (RemoteException e) {
            zzo.zzl("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        int kind = this.kind;
        Object target = this.delegate;
        // Kind 16 marks its monitor as not loaded. Kind 23 updates only the request count, and
        // only when the flag is on and the message matches errorPattern; the time is left as is.
        // Other kinds just log.
        switch (kind) {
            case 16:
                ((LoadMonitor) target).indicator.setLoaded(false);
                return;
            case 23:
                if (((Boolean) zzba.zzc().a(Flags.trackRequestStats)).booleanValue()) {
                    // String.valueOf turns a null message into "null", so the matcher always
                    // receives a string.
                    Matcher matcher = RequestTracker.errorPattern.matcher(String.valueOf(th.getMessage()));
                    if (matcher.matches()) {
                        int count = Integer.parseInt(matcher.group(1));
                        StatsHolder stats = ((RequestTracker) target).stats;
                        synchronized (stats.countLock) {
                            stats.count = count;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                zzo.zzf("Failed to get offline signal database: " + th.getMessage());
                return;
        }
    }

    @Override
    public final ListenableFuture start() {
        zzap signalGenerator = (zzap) this.delegate;
        try {
            // Asks the delegate for banner signals with an empty Bundle. A NullPointerException
            // becomes a failed future, while any other exception propagates to the caller.
            return signalGenerator.a1(signalGenerator.l, null, AdFormat.BANNER.name(), null, null, new Bundle()).zza();
        } catch (NullPointerException e) {
            return FutureUtil.failed(e);
        }
    }
}
