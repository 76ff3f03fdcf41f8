/*
 * Callback interface that receives either an ad info object or a text status message.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface AdEventCallback extends IInterface {
    void onInfoReceived(zze adInfo);

    void onStatusMessage(String message);
}
