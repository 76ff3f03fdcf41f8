/*
 * Callbacks for a mediated ad's display, video and user events. Each one declares RemoteException
 * because the call is remote, and a failure to show carries the SDK's error object.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

/** A mediated ad's listener in the ads SDK's process. */
public interface MediationListener {
    void onAdClosed() throws RemoteException;

    void onAdFailedToShow(zze error) throws RemoteException;

    void onAdLeftApplication() throws RemoteException;

    void onAdOpened() throws RemoteException;

    void onVideoEnd() throws RemoteException;

    void onVideoPause() throws RemoteException;

    void onVideoPlay() throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdImpression() throws RemoteException;
}
