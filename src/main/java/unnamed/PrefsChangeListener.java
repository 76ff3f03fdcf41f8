/*
 * Reacts to shared-preference changes. When the changed key is in the set watched for that
 * preferences file, it calls zzy(false) on the object reached through zzt.zzh().g(). Files missing
 * from the map are ignored.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.ads.internal.util.zzbx;
import com.google.android.gms.ads.internal.zzt;

import java.util.Map;
import java.util.Set;

public final class PrefsChangeListener implements zzbx {

    public final Map watchedKeys;

    public PrefsChangeListener(Map watchedKeys) {
        this.watchedKeys = watchedKeys;
    }

    @Override
    public final void zza(SharedPreferences prefs, String file, String key) {
        if (!this.watchedKeys.containsKey(file)) {
            return;
        }

        Set keys = (Set) this.watchedKeys.get(file);
        if (keys.contains(key)) {
            zzt.zzh().g().zzy(false);
        }
    }
}
