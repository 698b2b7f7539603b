/*
 * Loads an image URL from an AdapterImgViewModel into a SimpleDraweeView inside a FrameLayout. It
 * watches two observable slots: slot 0 for the view model and slot 1 for its imgUrl field.
 * executeBindings reads mImgViewModel, re-registers slot 1 on its imgUrl, and passes the old and
 * new URL to SimpleImageViewAdapter.setImageUri. The URL is then remembered for the next pass.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivira.pujiang.BR;
import com.mivira.pujiang.viewadapter.SimpleImageViewAdapter;
import com.mivira.pujiang.viewmodel.AdapterImgViewModel;

public class AdapterImgHolderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout frameLayout;
    public final SimpleDraweeView scenicImg;
    // variables
    private AdapterImgViewModel mImgViewModel;
    /**
     * The URL passed to the adapter on the previous pass; it is null before the first bind.
     */
    private String mOldImgUrl;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AdapterImgHolderBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots, matching the two cases handled in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.frameLayout = (FrameLayout) bindings[0];
        this.scenicImg = (SimpleDraweeView) bindings[1];
        this.scenicImg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 is a forced refresh; the 0x7 mask below includes it.
            mDirtyFlags = 0x4L;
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
        // No variable id is accepted here; every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the view model and slot 1 its imgUrl field. Each handler reacts only to
        // BR._all.
        switch (localFieldId) {
            case 0 :
                return onChangeImgViewModel((AdapterImgViewModel) object, fieldId);
            case 1 :
                return onChangeImgUrl((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImgViewModel(AdapterImgViewModel ImgViewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeImgUrl(ObservableField imgUrl, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String imgViewModelImgUrlGet = null;
        ObservableField imgUrl = null;
        AdapterImgViewModel imgViewModel = mImgViewModel;

        // 0x7 means any of the view model (0x1), imgUrl (0x2) or forced refresh (0x4) bits.
        if ((dirtyFlags & 0x7L) != 0) {



                // When mImgViewModel is null, imgUrl stays null.
                if (imgViewModel != null) {
                    // read imgViewModel.imgUrl
                    imgUrl = imgViewModel.imgUrl;
                }
                // Slot 1 follows the current imgUrl field; a null field clears the slot's
                // listener.
                updateRegistration(1, imgUrl);


                // The ObservableField is raw, so its value is cast to String. A non-String value
                // would throw ClassCastException.
                if (imgUrl != null) {
                    // read imgViewModel.imgUrl.get()
                    imgViewModelImgUrlGet = (String) imgUrl.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null new URL is passed through unchanged when there is no view model or no field.
            SimpleImageViewAdapter.setImageUri(this.scenicImg, mOldImgUrl, imgViewModelImgUrlGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Stored after the adapter call so the next pass sees this URL as the old one.
            mOldImgUrl = imgViewModelImgUrlGet;
        }
    }
    public static AdapterImgHolderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for adapter_img_holder is accepted; any other tag throws.
        if (!"layout/adapter_img_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterImgHolderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): imgViewModel
        flag 1 (0x2L): imgUrl
        flag 2 (0x4L): null
    flag mapping end*/
}
