package androidx.databinding;

/**
 * Holds instance binding adapters. Every adapter this app uses is static, so it declares nothing.
 */
public interface DataBindingComponent {
}
