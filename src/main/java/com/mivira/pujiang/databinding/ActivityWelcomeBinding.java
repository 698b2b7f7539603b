/*
 * Binds the welcome screen layout, whose one bound view is the animation ImageView. No variables
 * are accepted, and executeBindings only clears the dirty bits, so it never updates a view.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.viewmodel.SimpleViewModel;

public class ActivityWelcomeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    public final ImageView animation;

    public ActivityWelcomeBinding(DataBindingComponent bindingComponent, View root) {
        // One listener slot (localFieldId 0) and one view collected by mapBindings, at index 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.animation = (ImageView)bindings[0];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 stands for rebind everything; bit 1 is set only by onChangeModel.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variable, so every id is rejected.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        switch(localFieldId) {
            case 0:
                changed = this.onChangeModel((SimpleViewModel)object, fieldId);
            // Case 0 falls through to default, which returns the value onChangeModel produced; any
            // other slot returns false.
            default:
                return changed;
        }
    }

    private boolean onChangeModel(SimpleViewModel model, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static ActivityWelcomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as this layout's root, naming the tag it found.
        if(!"layout/activity_welcome_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ActivityWelcomeBinding(bindingComponent, view);
        }
    }
}
