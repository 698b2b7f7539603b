/*
 * Binds the image-browse screen: a root frame layout holding an included title layout and a view
 * pager. The included part has its own ViewTitleLayoutBinding, and this binding drives it. A full
 * rebind or a new ImageBrowseViewModel is handed to the title's setTitle, and each pass here also
 * runs the title's pending bindings. invalidateAll and hasPendingBindings likewise cover both
 * bindings.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.viewmodel.ImageBrowseViewModel;

public class ActivityImageBrowseBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Include table with 3 slots: the root at slot 0 holds view_title_layout, whose binding
        // lands at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"view_title_layout"},
            new int[] {1},
            new int[] {R.layout.view_title_layout});
        sViewsWithIds = new SparseIntArray();
        // The view pager is found by id at slot 2.
        sViewsWithIds.put(R.id.view_pager, 2);
    }
    // views
    private final FrameLayout mboundView0;
    public final ViewTitleLayoutBinding title;
    public final ViewPager viewPager;
    // variables
    private ImageBrowseViewModel mImageBrowse;
    // Dirty flag
    private  long mDirtyFlags = -1L;

    public ActivityImageBrowseBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the title binding, 1 for the view model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.title = (ViewTitleLayoutBinding) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Invalidating the child too makes a full rebind redraw the title from scratch.
        title.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title counts as pending here, since this binding's pass is what runs
        // the title's.
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Slot 1 routes the model's notifications to onChangeImageBrowse; bit 0x2 makes the next pass
     * hand the new model to the title.
     */
    public void setImageBrowse(ImageBrowseViewModel ImageBrowse) {
        updateRegistration(1, ImageBrowse);
        this.mImageBrowse = ImageBrowse;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.imageBrowse);
        super.requestRebind();
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.imageBrowse == variableId) {
            setImageBrowse((ImageBrowseViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ViewTitleLayoutBinding) object, fieldId);
            case 1 :
                return onChangeImageBrowse((ImageBrowseViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 lies outside mask 0x6, so a title change does not re-call setTitle; the rebind it
     * requests still reaches title.executePendingBindings.
     */
    private boolean onChangeTitle(ViewTitleLayoutBinding Title, int fieldId) {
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
    private boolean onChangeImageBrowse(ImageBrowseViewModel ImageBrowse, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageBrowseViewModel imageBrowse = mImageBrowse;

        // 0x6 = full rebind (0x4) or new model (0x2); after setImageBrowse the snapshot is 0x2,
        // and 0x2 & 0x6 = 0x2, so setTitle runs.
        if ((dirtyFlags & 0x6L) != 0) {

            this.title.setTitle(imageBrowse);
        }
        // Runs on every pass, after setTitle, so the title's views reflect the value just passed.
        title.executePendingBindings();
    }
    /**
     * Only a root tagged exactly layout/activity_image_browse_0 is accepted; any other tag, null
     * included, throws RuntimeException.
     */
    public static ActivityImageBrowseBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_image_browse_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImageBrowseBinding(bindingComponent, view);
    }
}
