/*
 * Shows or hides the root LinearLayout from a single boolean: VISIBLE for true and GONE for false.
 * setVisible stores the value, marks bit 0x1 and requests a rebind. executeBindings then copies
 * and clears the dirty bits and applies the visibility.
 */
package com.mivira.pujiang.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.mivira.pujiang.BR;

public class ViewLoadFailedBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private boolean mVisible;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public ViewLoadFailedBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        setRootTag(root);
        // mVisible starts false, so the first pass, driven by bit 0x2, sets the root to GONE until
        // setVisible(true) is called.
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    
    public boolean setVariable(int variableId, Object variable) {
        if (BR.visible == variableId) {
            // The value is cast to Boolean and unboxed, so null throws NullPointerException and
            // any non-Boolean throws ClassCastException.
            setVisible((Boolean) variable);
            return true;
        }
        return false;
    }

    public void setVisible(boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (zero slots), so field changes never request a rebind.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setVisible call during this pass
        // leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean visible = mVisible;
        int visibleViewVisibleViewGone = 0;
        
        if ((dirtyFlags & 0x3) != 0) {
            if((dirtyFlags & 0x3) != 0) {
                dirtyFlags |= (visible) ? 0x8L : 0x4L;
            }
        
        
            // read visible ? View.VISIBLE : View.GONE
            visibleViewVisibleViewGone = ((visible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3) != 0) {
            this.mboundView0.setVisibility(visibleViewVisibleViewGone);
        }
    }
    
    public static ViewLoadFailedBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_load_failed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewLoadFailedBinding(bindingComponent, view);
    }
}
