/*
 * Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding, not served): the base
 * of the generated binding classes. A changed variable is applied on the next frame, or at once by
 * executePendingBindings.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View mRoot;
    private boolean mPendingRebind;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    protected void requestRebind() {
        if (mPendingRebind) return;
        mPendingRebind = true;
        // Posts to the view, where the library uses Choreographer.
        mRoot.post(this::executePendingBindings);
    }

    public void executePendingBindings() {
        if (!mPendingRebind) return;
        mPendingRebind = false;
        executeBindings();
    }
}
