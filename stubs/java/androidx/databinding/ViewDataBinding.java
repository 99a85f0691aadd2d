// Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime), not the library itself:
// the project only uses it as a type bound.
package androidx.databinding;

/**
 * Empty, unlike the library class, which has getRoot and the binding methods.
 */
public abstract class ViewDataBinding {
}
