/*
 * Binds one scenic detail row (a name, an HTML description, a like count and a like button) to an
 * AdapterScenicDetailViewModel. Setting the view model, or a change in any of its four observables
 * (like count, info, like state, name), sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose inputs
 * changed. Each pass re-registers listeners on the observables it reads, so an observable that is
 * replaced inside the view model is picked up. A click on the like button comes back through
 * _internalCallbackOnClick and reaches the view model's favoriteScenic.
 */
package com.mivira.pujiang.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;

import com.mivira.pujiang.R;
import com.mivira.pujiang.BR;

/**
 * Implements the click Listener so that the shared OnClickListener in mCallback1 can route button
 * clicks back to this binding by source id.
 */
public class AdapterScenicDetailHolderBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.ImageView btnLike;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView txtLikeNum;
    public final android.widget.TextView txtScenicInfo;
    public final android.widget.TextView txtScenicName;
    // variables
    private com.mivira.pujiang.viewmodel.AdapterScenicDetailViewModel mScenicDtViewModel;
    // listeners
    private android.databinding.generated.callback.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The 5 passed to super is the number of observable listener slots, ids 0 to 4 in
     * onFieldChange. The 5 passed to mapBindings is the view count: the root LinearLayout at index
     * 0 and the four child views at indexes 1 to 4.
     */
    public AdapterScenicDetailHolderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnLike = (android.widget.ImageView) bindings[2];
        this.btnLike.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.txtLikeNum = (android.widget.TextView) bindings[3];
        this.txtLikeNum.setTag(null);
        this.txtScenicInfo = (android.widget.TextView) bindings[4];
        this.txtScenicInfo.setTag(null);
        this.txtScenicName = (android.widget.TextView) bindings[1];
        this.txtScenicName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting flags with the invalidate bit, so the first
        // executeBindings fills every view and attaches the click listener.
        invalidateAll();
    }

    /**
     * Only bit 0x20 is set, and every mask in executeBindings (0x23, 0x26, 0x2a, 0x32, 0x3f)
     * includes it. That one bit forces every view to refresh, and it is the only bit that attaches
     * the click listener.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Any set bit means a pass is still owed, including the all-ones value the field starts with.
     */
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
     * Moves listener slot 1 onto the new view model and stores it. It then sets bit 0x2, which
     * every data mask in executeBindings includes, so all four views re-read from the new model.
     * With a null view model a pass shows a count of 0, the unliked icon, and null name and info
     * text.
     */
    public void setScenicDtViewModel(@Nullable com.mivira.pujiang.viewmodel.AdapterScenicDetailViewModel ScenicDtViewModel) {
        updateRegistration(1, ScenicDtViewModel);
        this.mScenicDtViewModel = ScenicDtViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.scenicDtViewModel);
        super.requestRebind();
    }

    /**
     * Returns true only for BR.scenicDtViewModel. A value of the wrong type for that id fails the
     * cast with a ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.scenicDtViewModel == variableId) {
            setScenicDtViewModel((com.mivira.pujiang.viewmodel.AdapterScenicDetailViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Maps a listener slot to its dirty bit: 0 like count to 0x1, 1 view model to 0x2, 2 info to
     * 0x4, 3 like state to 0x8, 4 name to 0x10. Returning true asks the base class for a rebind,
     * and unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeScenicLikeNum((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeScenicDtViewModel((com.mivira.pujiang.viewmodel.AdapterScenicDetailViewModel) object, fieldId);
            case 2 :
                return onChangeScenicInfoSc((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeIsLikeScenic((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeScenicNameSc((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notification (BR._all) marks the count dirty. Any other field id is
     * ignored and returns false, and the same rule holds in the four handlers below.
     */
    private boolean onChangeScenicLikeNum(android.databinding.ObservableInt ScenicLikeNum, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeScenicDtViewModel(com.mivira.pujiang.viewmodel.AdapterScenicDetailViewModel ScenicDtViewModel, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeScenicInfoSc(android.databinding.ObservableField<java.lang.String> ScenicInfoSc, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeIsLikeScenic(android.databinding.ObservableInt IsLikeScenic, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeScenicNameSc(android.databinding.ObservableField<java.lang.String> ScenicNameSc, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    /**
     * Copies and clears mDirtyFlags under the lock before reading any data, so a change that
     * arrives mid-pass sets fresh bits and schedules another pass. For example, a change to isLike
     * sets 0x8. That meets 0x2a, so the button icon is redrawn, but it misses 0x23, 0x26 and 0x32,
     * so no text view is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.text.Spanned scenicInfoScHtml = null;
        com.mivira.pujiang.viewmodel.AdapterScenicDetailViewModel scenicDtViewModel = mScenicDtViewModel;
        android.databinding.ObservableInt scenicLikeNum = null;
        android.databinding.ObservableField<java.lang.String> scenicInfoSc = null;
        int isLikeGetValue = 0;
        int scenicLikeNumGet = 0;
        android.databinding.ObservableField<java.lang.String> scenicNameSc = null;
        boolean scenicInfoScIsEmpty = false;
        java.lang.String scenicNameScGet = null;
        java.lang.String scenicLikeNumText = null;
        boolean isLikeGetValueInt0 = false;
        android.databinding.ObservableInt isLike = null;
        java.lang.String scenicInfoScGet = null;
        android.graphics.drawable.Drawable btnLikeDrawable = null;
        java.lang.CharSequence scenicInfoText = null;

        // 0x3f covers bits 0x1 through 0x20, that is, any input. Each inner mask joins one
        // observable's bit with 0x2 (view model) and 0x20 (invalidate).
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x23L) != 0) {
                if (scenicDtViewModel != null) {
                    // read scenicDtViewModel.scenicLikeNum
                    scenicLikeNum = scenicDtViewModel.scenicLikeNum;
                }
                // Registering the current field, even when it is null, moves slot 0 onto whatever
                // the view model holds now.
                updateRegistration(0, scenicLikeNum);
                // With no view model or no field the count stays 0, and like_count is still
                // formatted with 0.
                if (scenicLikeNum != null) {
                    // read scenicDtViewModel.scenicLikeNum.get()
                    scenicLikeNumGet = scenicLikeNum.get();
                }
                // format the like count with its string resource
                scenicLikeNumText = getRoot().getResources().getString(R.string.like_count, scenicLikeNumGet);
            }
            if ((dirtyFlags & 0x26L) != 0) {
                if (scenicDtViewModel != null) {
                    // read scenicDtViewModel.scenicInfo
                    scenicInfoSc = scenicDtViewModel.scenicInfo;
                }
                updateRegistration(2, scenicInfoSc);
                if (scenicInfoSc != null) {
                    // read scenicDtViewModel.scenicInfo.get()
                    scenicInfoScGet = scenicInfoSc.get();
                }
                // read android.text.TextUtils.isEmpty(scenicDtViewModel.scenicInfo.get())
                scenicInfoScIsEmpty = android.text.TextUtils.isEmpty(scenicInfoScGet);
                // Records which branch the info text takes: 0x80 for null or empty text, 0x40 for
                // text to parse. Only 0x40 is tested later, so Html.fromHtml runs only on
                // non-empty input.
                if((dirtyFlags & 0x26L) != 0) {
                    if(scenicInfoScIsEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                if (scenicDtViewModel != null) {
                    // read scenicDtViewModel.isLike
                    isLike = scenicDtViewModel.isLike;
                }
                updateRegistration(3, isLike);
                if (isLike != null) {
                    // read scenicDtViewModel.isLike.get()
                    isLikeGetValue = isLike.get();
                }
                // read scenicDtViewModel.isLike.get() == 0
                isLikeGetValueInt0 = (isLikeGetValue) == (0);
                if((dirtyFlags & 0x2aL) != 0) {
                    if(isLikeGetValueInt0) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // A like state of 0 shows ic_unliked, and any other value (for example 1 or -1)
                // shows ic_liked. With no view model the value stays 0, so the unliked icon shows.
                btnLikeDrawable = getDrawableFromResource(btnLike, ((isLikeGetValueInt0) ? (R.drawable.ic_unliked) : (R.drawable.ic_liked)));
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (scenicDtViewModel != null) {
                    // read scenicDtViewModel.scenicName
                    scenicNameSc = scenicDtViewModel.scenicName;
                }
                updateRegistration(4, scenicNameSc);
                if (scenicNameSc != null) {
                    // read scenicDtViewModel.scenicName.get()
                    scenicNameScGet = scenicNameSc.get();
                }
            }
        }
        // For example, "<b>Lake</b>" becomes styled Spanned text here, while null or "" skips this
        // step and is later set unchanged.
        if ((dirtyFlags & 0x40L) != 0) {
            // read Html.fromHtml(scenicDtViewModel.scenicInfo.get())
            scenicInfoScHtml = Html.fromHtml(scenicInfoScGet);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            // empty text is shown as is, otherwise it is parsed as HTML
            scenicInfoText = ((scenicInfoScIsEmpty) ? (scenicInfoScGet) : (scenicInfoScHtml));
        }
        // Bit 0x20 comes only from invalidateAll, including the constructor's call. The listener
        // is therefore set on the first pass and not again on ordinary data changes.
        if ((dirtyFlags & 0x20L) != 0) {
            this.btnLike.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.btnLike, btnLikeDrawable);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtLikeNum, scenicLikeNumText);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtScenicInfo, scenicInfoText);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtScenicName, scenicNameScGet);
        }
    }
    /**
     * sourceId is not checked because mCallback1, with id 1, is the only callback. When no view
     * model is bound, the click is dropped.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.mivira.pujiang.viewmodel.AdapterScenicDetailViewModel scenicDtViewModel = mScenicDtViewModel;


        boolean scenicDtViewModelJavaLangObjectNull = false;



        scenicDtViewModelJavaLangObjectNull = (scenicDtViewModel) != (null);
        if (scenicDtViewModelJavaLangObjectNull) {
            scenicDtViewModel.favoriteScenic(callbackArg_0);
        }
    }
    /**
     * Uses the default DataBindingComponent. The four-argument form inflates
     * adapter_scenic_detail_holder and returns its binding.
     */
    @NonNull
    public static AdapterScenicDetailHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterScenicDetailHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AdapterScenicDetailHolderBinding>inflate(inflater, com.mivira.pujiang.R.layout.adapter_scenic_detail_holder, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterScenicDetailHolderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // This accepts only the root view of adapter_scenic_detail_holder, by its layout tag. Any
        // other view throws before a binding is built.
        if (!"layout/adapter_scenic_detail_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterScenicDetailHolderBinding(bindingComponent, view);
    }
}
