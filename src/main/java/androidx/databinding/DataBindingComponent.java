package androidx.databinding;

/** What the data-binding compiler would generate; the app declares no binding adapters. */
public interface DataBindingComponent {
}
