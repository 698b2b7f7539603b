/*
 * Binds the detail screen's layout, exposing the app bar, collapsing toolbar, toolbar, title text
 * and recycler view as public fields for callers to use directly. It accepts a TitleViewModel
 * through setVariable but binds no view to it, so executeBindings only clears the dirty mask.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.mivira.pujiang.viewmodel.TitleViewModel;

public class ActivityDetailBinding extends ViewDataBinding {
    
    /**
     * No other layout is included here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 are found by id and slot 0 is the root coordinator layout, giving the 6
        // slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.collapsing_layout, 2);
        sViewsWithIds.put(R.id.tool_bar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }
    // views
    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingLayout;
    private final CoordinatorLayout mboundView0;
    public final RecyclerView recyclerView;
    public final TextView title;
    public final Toolbar toolBar;
    // Dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityDetailBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, id 0, the one onFieldChange handles.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[1];
        this.collapsingLayout = (CollapsingToolbarLayout) bindings[2];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.recyclerView = (RecyclerView) bindings[5];
        this.title = (TextView) bindings[4];
        this.toolBar = (Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit and 0x1 the title bit; with nothing bound, either only
            // keeps hasPendingBindings true until the next pass.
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

    // The title variable is not bound to any view in this layout.
    public void setTitle(TitleViewModel Title) {
    }

    /**
     * Returns true for BR.title even though setTitle stores nothing, so callers see the variable
     * as accepted.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.title == variableId) {
            setTitle((TitleViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((TitleViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1 on BR._all notifications; other field ids are ignored.
     */
    private boolean onChangeTitle(TitleViewModel Title, int fieldId) {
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
        // Only clears the mask under the lock, after which hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Only a root tagged exactly layout/activity_detail_0 is accepted; any other tag, null
     * included, throws RuntimeException.
     */
    public static ActivityDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDetailBinding(bindingComponent, view);
    }
}
