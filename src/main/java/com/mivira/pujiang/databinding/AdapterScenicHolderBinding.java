/*
 * Binds a scenic card's image and instruction text to the ScenicModel held in the observable
 * scenic field of an AdapterScenicViewModel. Three dirty bits feed executeBindings: 0x1 when the
 * view model is set or notifies, 0x2 when its scenic field changes, and 0x4 from invalidateAll.
 * Any one of them refreshes both views. Each pass re-registers a listener on the current scenic
 * field and reads the model's image path and instruction. It hands that path, along with the
 * previous one in mOldImgPath, to SimpleImageViewAdapter.setImageUri, then stores the new path for
 * the next pass.
 */
package com.mivira.pujiang.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mivira.pujiang.BR;

public class AdapterScenicHolderBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.CardView scenicCard;
    /**
     * This is the image view at bindings index 1; unlike scenicCard, it is not exposed.
     */
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    private final android.widget.TextView mboundView2;
    // variables
    private com.mivira.pujiang.viewmodel.AdapterScenicViewModel mScenic;
    // previous image path handed to the image adapter
    private java.lang.String mOldImgPath;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * super gets 2 observable slots (0 for the view model, 1 for its scenic field). mapBindings
     * gets 3 views: the CardView root at index 0, the image at 1 and the text at 2.
     */
    public AdapterScenicHolderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.scenicCard = (android.support.v7.widget.CardView) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 alone is enough, since executeBindings tests both views against 0x7.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves slot 0 onto the new view model and sets 0x1, so both views re-read. A null view model
     * makes the next pass apply a null path and a null instruction.
     */
    public void setScenic(@Nullable com.mivira.pujiang.viewmodel.AdapterScenicViewModel Scenic) {
        updateRegistration(0, Scenic);
        this.mScenic = Scenic;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.scenic);
        super.requestRebind();
    }
    public com.mivira.pujiang.viewmodel.AdapterScenicViewModel getScenic() {
        return mScenic;
    }

    /**
     * Returns true only for BR.scenic. A value of the wrong type for that id fails the cast with a
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.scenic == variableId) {
            setScenic((com.mivira.pujiang.viewmodel.AdapterScenicViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Slot 0 maps to bit 0x1 and slot 1 to 0x2. Only BR._all notifications count, so other field
     * ids and unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeScenic((com.mivira.pujiang.viewmodel.AdapterScenicViewModel) object, fieldId);
            case 1 :
                return onChangeScenicModel((android.databinding.ObservableField<com.mivira.pujiang.model.ScenicModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScenic(com.mivira.pujiang.viewmodel.AdapterScenicViewModel Scenic, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeScenicModel(android.databinding.ObservableField<com.mivira.pujiang.model.ScenicModel> ScenicModel, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock, so changes made during the pass schedule a new
     * one. Any of the three bits runs the whole read chain, because both views depend on the same
     * ScenicModel.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<com.mivira.pujiang.model.ScenicModel> scenicScenicModel = null;
        java.lang.String scenicScenicModelGetInstruction = null;
        com.mivira.pujiang.model.ScenicModel scenicScenicModelGet = null;
        com.mivira.pujiang.viewmodel.AdapterScenicViewModel scenic = mScenic;
        java.lang.String scenicScenicModelGetImgPath = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (scenic != null) {
                    // read scenic.scenic
                    scenicScenicModel = scenic.scenic;
                }
                // Registering the current field, even when it is null, moves slot 1 onto it. A
                // field replaced inside the view model then stops triggering rebinds.
                updateRegistration(1, scenicScenicModel);


                if (scenicScenicModel != null) {
                    // read scenic.scenic.get()
                    scenicScenicModelGet = scenicScenicModel.get();
                }



                // If the view model, its field or the field's value is null, both the path and the
                // instruction stay null and are still applied below.
                if (scenicScenicModelGet != null) {
                    // read scenic.scenic.get().getImgPath()
                    scenicScenicModelGetImgPath = scenicScenicModelGet.getImgPath();
                    // read scenic.scenic.get().getInstruction()
                    scenicScenicModelGetInstruction = scenicScenicModelGet.getInstruction();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // On the first pass the old path is null, because mOldImgPath has not been assigned
            // yet.
            com.mivira.pujiang.viewadapter.SimpleImageViewAdapter.setImageUri(this.mboundView1, mOldImgPath, scenicScenicModelGetImgPath);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, scenicScenicModelGetInstruction);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // This is updated only after setImageUri, so the adapter saw the earlier value. For
            // example, paths a.jpg then b.jpg give the calls (null, a.jpg) and then (a.jpg,
            // b.jpg).
            mOldImgPath = scenicScenicModelGetImgPath;
        }
    }
    @NonNull
    public static AdapterScenicHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterScenicHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AdapterScenicHolderBinding>inflate(inflater, com.mivira.pujiang.R.layout.adapter_scenic_holder, root, attachToRoot, bindingComponent);
    }
    /**
     * Refuses any view whose tag is not this layout's root tag, throwing before a binding is
     * built.
     */
    @NonNull
    public static AdapterScenicHolderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/adapter_scenic_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterScenicHolderBinding(bindingComponent, view);
    }
}
