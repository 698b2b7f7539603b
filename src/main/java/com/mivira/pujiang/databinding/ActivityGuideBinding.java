/*
 * Binds the guide screen's layout, exposing the paging view and its circle indicator under a
 * relative-layout root. No layout variable is accepted and no view value is bound, so a pass only
 * clears the dirty mask.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.view.widget.CircleIndicator;
import com.mivira.pujiang.view.widget.ScrollViewPager;
import com.mivira.pujiang.viewmodel.GuidePageViewModel;

public class ActivityGuideBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 are found by id and slot 0 is the root, three slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_pages, 1);
        sViewsWithIds.put(R.id.pager_indicator, 2);
    }
    // views
    public final ScrollViewPager guidePages;
    private final RelativeLayout mboundView0;
    public final CircleIndicator pagerIndicator;
    // Dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityGuideBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, id 0, matching onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.guidePages = (ScrollViewPager) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.pagerIndicator = (CircleIndicator) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; it only keeps hasPendingBindings true until the next
            // pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects every variable id by returning false, so nothing can be set through this binding.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((GuidePageViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1 only for BR._all; other field ids return false.
     */
    private boolean onChangeModel(GuidePageViewModel Model, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the mask under the lock; no view is written.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Only a root tagged exactly layout/activity_guide_0 is accepted; any other tag, null
     * included, throws RuntimeException.
     */
    public static ActivityGuideBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGuideBinding(bindingComponent, view);
    }
}
