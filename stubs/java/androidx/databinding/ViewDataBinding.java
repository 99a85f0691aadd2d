// Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime), not the library itself:
// the project only uses it as a type bound, so it holds nothing but its root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return root;
    }
}
