/*
 * Binds the fragment_cruise_product layout, a FrameLayout root holding an included load-error
 * layout and a CruiseWebView, to one CruiseProductViewModel variable. setProduct observes the
 * model at local slot 1, sets dirty bit 0x2 and schedules a rebind. executeBindings then passes
 * the model to the included binding's title when the product bit or the full-invalidate bit 0x4 is
 * set. Dirty bits are written under the instance lock and read-and-cleared in one locked step, so
 * a change made during a pass waits for the next pass. The included binding is invalidated,
 * checked and flushed along with this one.
 */
package com.mivira.pujiang.databinding;

import com.mivira.pujiang.BR;

public class FragmentCruiseProductBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for three bound slots: 0 is the root, 1 the include, 2 the web view.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        // The include sits inside slot 0 and its binding is stored in slot 1.
        sIncludes.setIncludes(0,
            new String[] {"include_view_load_err"},
            new int[] {1},
            new int[] {com.mivira.pujiang.R.layout.include_view_load_err});
        sViewsWithIds = new android.util.SparseIntArray();
        // The web view has no binding expression, so it is located by its id and stored in slot 2.
        sViewsWithIds.put(com.mivira.pujiang.R.id.cruise_webview, 2);
    }
    // views
    public final com.mivira.pujiang.view.widget.CruiseWebView cruiseWebview;
    public final com.mivira.pujiang.databinding.IncludeViewLoadErrBinding errLayout;
    private final android.widget.FrameLayout mboundView0;
    // variables
    private com.mivira.pujiang.viewmodel.CruiseProductViewModel mProduct;

    public FragmentCruiseProductBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Two observed local slots: 0 for errLayout and 1 for the product.
        super(bindingComponent, root, 2);
        // mapBindings walks the view tree once and returns the three slots, indexed as declared
        // above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cruiseWebview = (com.mivira.pujiang.view.widget.CruiseWebView) bindings[2];
        this.errLayout = (com.mivira.pujiang.databinding.IncludeViewLoadErrBinding) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x4 alone is enough, because the 0x6 mask in
                // executeBindings covers it.
                mDirtyFlags = 0x4L;
        }
        errLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the include counts as pending for this binding too.
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    public void setProduct(com.mivira.pujiang.viewmodel.CruiseProductViewModel Product) {
        // Moves the change listener from the previous model to this one; passing null drops the
        // observation.
        updateRegistration(1, Product);
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.product);
        super.requestRebind();
    }
    public com.mivira.pujiang.viewmodel.CruiseProductViewModel getProduct() {
        return mProduct;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller that this layout has no such variable.
        if (BR.product == variableId) {
            setProduct((com.mivira.pujiang.viewmodel.CruiseProductViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeErrLayout((com.mivira.pujiang.databinding.IncludeViewLoadErrBinding) object, fieldId);
            case 1 :
                return onChangeProduct((com.mivira.pujiang.viewmodel.CruiseProductViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeErrLayout(com.mivira.pujiang.databinding.IncludeViewLoadErrBinding ErrLayout, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // Only whole-object (BR._all) notifications mark the include dirty;
                    // property-specific ids return false and request no rebind.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeProduct(com.mivira.pujiang.viewmodel.CruiseProductViewModel Product, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // As with the include, only BR._all changes on the model set the product bit.
                    mDirtyFlags |= 0x2L;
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
            // The snapshot and reset happen under the same lock that the setters use, so no bit is
            // lost between them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mivira.pujiang.viewmodel.CruiseProductViewModel product = mProduct;

        // 0x6 is product (0x2) plus invalidate (0x4); after setProduct the flags are 0x2, 0x2 &
        // 0x6 = 2, so the title is set again.
        if ((dirtyFlags & 0x6L) != 0) {
            this.errLayout.setTitle(product);
        }
        // Flushes the include now, so it does not wait for a frame of its own.
        errLayout.executePendingBindings();
    }

    public static FragmentCruiseProductBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCruiseProductBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, com.mivira.pujiang.R.layout.fragment_cruise_product, root, attachToRoot, bindingComponent);
    }
    public static FragmentCruiseProductBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's binding tag is accepted; any other view throws.
        if (!"layout/fragment_cruise_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCruiseProductBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): errLayout
        flag 1 (0x2L): product
        flag 2 (0x4L): null
    flag mapping end*/
}
