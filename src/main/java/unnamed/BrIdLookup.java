/*
 * Maps binding variable ids to names; the array is sized for its single entry, id 0.
 */
package unnamed;

import android.util.SparseArray;

/** Binding variable id to its name; the layouts declare no variables, so only _all is known. */
public final class BrIdLookup {
    public static final SparseArray<String> keys = new SparseArray<>(1);

    static {
        keys.put(0, "_all");
    }
}
