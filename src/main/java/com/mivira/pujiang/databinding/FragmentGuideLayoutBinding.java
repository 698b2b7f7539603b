/*
 * Binds the fragment_guide_layout: a RelativeLayout root, an ImageView fed from the pageResource
 * variable, and a Button found by id. setPageResource stores the Integer, sets bit 0x1 and
 * schedules a rebind. executeBindings then applies it with setImageResource when bit 0x1 or the
 * invalidate bit 0x2 is set. Nothing is observed, so onFieldChange always returns false.
 */
package com.mivira.pujiang.databinding;

import com.mivira.pujiang.BR;

public class FragmentGuideLayoutBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // btn_enter has no expression, so it is found by id into slot 2; the image in slot 1 is
        // bound by expression.
        sViewsWithIds.put(com.mivira.pujiang.R.id.btn_enter, 2);
    }
    // views
    public final android.widget.Button btnEnter;
    public final android.widget.ImageView image;
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private Integer mPageResource;

    public FragmentGuideLayoutBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observed slots: a plain Integer has no change listeners to register.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnEnter = (android.widget.Button) bindings[2];
        this.image = (android.widget.ImageView) bindings[1];
        // Removes the marker tag that mapBindings used to find the image, leaving the view's tag
        // free.
        this.image.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate bit, which the 0x3 mask in executeBindings includes.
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
    public void setPageResource(Integer PageResource) {
        // No updateRegistration call here, since an Integer is stored as a plain value.
        this.mPageResource = PageResource;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.pageResource);
        super.requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, leaving this binding unchanged.
        if (BR.pageResource == variableId) {
            setPageResource((Integer) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer pageResource = mPageResource;

        // 0x3 covers pageResource (0x1) and invalidate (0x2). The Integer is unboxed, so it must
        // be non-null when either bit is set; the constructor's invalidateAll sets 0x2, so a value
        // is needed before the first pending pass runs.
        if ((dirtyFlags & 0x3L) != 0) {
            this.image.setImageResource(pageResource);
        }
    }

    public static FragmentGuideLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGuideLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates fragment_guide_layout through the given component, which returns a binding of
        // this class.
        return android.databinding.DataBindingUtil.inflate(inflater, com.mivira.pujiang.R.layout.fragment_guide_layout, root, attachToRoot, bindingComponent);
    }
    public static FragmentGuideLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view lacking this layout's binding tag.
        if (!"layout/fragment_guide_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGuideLayoutBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pageResource
        flag 1 (0x2L): null
    flag mapping end*/
}
