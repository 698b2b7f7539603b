/*
 * Binds the fragment_feature_lack layout, whose only bound view is a FrameLayout root, and
 * declares no variables. setVariable rejects every id, and executeBindings only takes and clears
 * the dirty bits without touching a view. One local slot is routed to a CruiseInfoViewModel
 * handler, which marks bit 0x1 on whole-object changes.
 */
package com.mivira.pujiang.databinding;

import com.mivira.pujiang.BR;

public class FragmentFeatureLackBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-only views, so mapBindings receives nulls and maps the root alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public FragmentFeatureLackBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One local observed slot, slot 0, matched by the switch in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit; hasPendingBindings reports true until the next
                // executeBindings clears it.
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
        // With no declared variables, every id is refused, so callers see false whatever they
        // pass.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is cast to CruiseInfoViewModel; a different object type here would throw
                // ClassCastException.
                return onChangeCruiseInfo((com.mivira.pujiang.viewmodel.CruiseInfoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCruiseInfo(com.mivira.pujiang.viewmodel.CruiseInfoViewModel CruiseInfo, int fieldId) {
        switch (fieldId) {
            // Only the BR._all notification counts; specific property ids return false and request
            // no rebind.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the bits under the lock is this method's whole effect, which makes
            // hasPendingBindings return false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentFeatureLackBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFeatureLackBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, com.mivira.pujiang.R.layout.fragment_feature_lack, root, attachToRoot, bindingComponent);
    }
    public static FragmentFeatureLackBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view lacking this layout's binding tag, and reports the tag it found in the
        // exception message.
        if (!"layout/fragment_feature_lack_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFeatureLackBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cruiseInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
