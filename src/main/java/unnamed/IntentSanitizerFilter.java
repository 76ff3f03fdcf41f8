package unnamed;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Tests one intent component against value. obj must be a Uri for kinds 0, 3, 4 and the default, a
 * String for kind 1, and a ComponentName for kind 2.
 */
public final class IntentSanitizerFilter implements Predicate {
    public final int kind;
    public final String value;

    public IntentSanitizerFilter(String str, int kind) {
        this.kind = kind;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return IntentSanitizer.Builder.g((Uri) obj, this.value);
            case 1:
                // Exact, case-sensitive match. A null obj gives false.
                return this.value.equals((String) obj);
            case 2:
                return IntentSanitizer.Builder.c(this.value, (ComponentName) obj);
            case 3:
                return IntentSanitizer.Builder.n((Uri) obj, this.value);
            case 4:
                return IntentSanitizer.Builder.d((Uri) obj, this.value);
            default:
                return IntentSanitizer.Builder.h((Uri) obj, this.value);
        }
    }
}
