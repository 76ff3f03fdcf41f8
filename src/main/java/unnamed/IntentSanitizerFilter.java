package unnamed;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.util.Predicate;

/**
 * Tests one intent component against value. component must be a Uri for kinds 0, 3, 4 and the default,
 * whose authority is tested, a String for kind 1, an action, and a ComponentName for kind 2, whose
 * package is tested.
 */
public final class IntentSanitizerFilter implements Predicate {
    public final int kind;
    public final String value;

    public IntentSanitizerFilter(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object component) {
        switch (this.kind) {
            case 0:
                return this.value.equals(((Uri) component).getAuthority());
            case 1:
                // Exact, case-sensitive match. A null component gives false.
                return this.value.equals(component);
            case 2:
                return this.value.equals(((ComponentName) component).getPackageName());
            case 3:
                return this.value.equals(((Uri) component).getAuthority());
            case 4:
                return this.value.equals(((Uri) component).getAuthority());
            default:
                return this.value.equals(((Uri) component).getAuthority());
        }
    }
}
