/* Stand-in for Google's User Messaging Platform (not served here; see README). */
package com.google.android.ump;

public final class FormError {
}
