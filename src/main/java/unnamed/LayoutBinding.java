/*
 * Gives every binding one dirty flag, guarded by the binding's own monitor. invalidateAll sets the
 * flag to 1 and asks for a rebind, hasPendingBindings reports whether it is nonzero, and
 * executeBindings clears it. There are no variables or observed fields, so setVariable and
 * onFieldChange always answer false.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The shared part of the hand-written bindings (the data-binding compiler is not available): the
 * app's layouts declare no variables, so a binding only holds its views.
 */
public abstract class LayoutBinding extends ViewDataBinding {
    public long dirtyFlags;

    protected LayoutBinding(DataBindingComponent component, View root) {
        // Passes zero local fields to observe, which matches onFieldChange never having anything
        // to track.
        super(component, root, 0);
    }

    /** ViewDataBinding.mapBindings, open to the app's DataBinderMapperImpl; the layouts include none. */
    public static Object[] mapBindings(DataBindingComponent component, View root, int numBindings, Object includes, SparseIntArray viewsWithIds) {
        // The includes argument is dropped and null is passed in its place, so no included layout
        // is ever mapped.
        return ViewDataBinding.mapBindings(component, root, numBindings, null, viewsWithIds);
    }

    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
