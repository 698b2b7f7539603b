/*
 * Binds one scenic list item's views to an AdapterScenicViewModel, set through setScenic or
 * setVariable, whose six observable members (mediaRes, isLike, visible, isPlaying, count, scenic)
 * each get their own listener slot and dirty bit. A change to any of them sets its bit under the
 * object lock and asks for a rebind. executeBindings later takes and clears the bits in one step,
 * rereads only the values whose masks match, and writes them to the views. Both inflate and bind
 * end in the constructor, which marks everything dirty so the first pass fills every view.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.view.widget.AnimationImageView;
import com.mivira.pujiang.viewmodel.AdapterScenicViewModel;

public class AdapterScenicItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView actionFavorite;
    public final AnimationImageView animation;
    private final TextView mboundView4;
    private final TextView mboundView6;
    public final ImageView playPause;
    public final CardView scenicCard;
    public final SimpleDraweeView scenicImage;
    /**
     * Bit set of pending changes: 0x1 is the view model itself, 0x2 to 0x40 are its members in
     * slot order 1 to 6, and 0x80 is a full invalidation; the starting value -1 sets every bit
     * until the constructor's invalidateAll narrows it to 0x80.
     */
    private long mDirtyFlags = -1;
    private AdapterScenicViewModel mScenic;
    /**
     * Image path given to scenicImage on the previous pass, handed to setImageUri together with
     * the new path.
     */
    private String mOldImgPathScenicSce;

    public AdapterScenicItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 7 is the number of observable slots, localFieldId 0 to 6 in onFieldChange. The 7
        // passed to mapBindings is the number of bound views; bindings[0..6] below index into it.
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Indexes follow the layout's bound-view order: 0 is the root card, 1 the image, 2 the
        // animation, 3 actionFavorite, 4 and 6 the text views, 5 playPause.
        this.actionFavorite = (ImageView) bindings[3];
        // Clearing each tag after mapping gives the view's tag back to the app; the root keeps its
        // tag through setRootTag instead, which is why scenicCard is not cleared.
        this.actionFavorite.setTag(null);
        this.animation = (AnimationImageView) bindings[2];
        this.animation.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.playPause = (ImageView) bindings[5];
        this.playPause.setTag(null);
        this.scenicCard = (CardView) bindings[0];
        this.scenicImage = (SimpleDraweeView) bindings[1];
        this.scenicImage.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings evaluate every expression, because 0x80 falls inside
        // every mask tested there.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than OR-ing them: 0x80 alone is enough, because every expression
     * mask includes it.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Checks only this binding's own flags; sIncludes is null, so there are no included bindings
     * to ask.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves listener slot 0 to the new view model (null drops it) and sets bit 0x1, which every
     * expression mask contains, so all values are reread from it; observers of BR.scenic are
     * notified before the rebind is scheduled.
     */
    public void setScenic(AdapterScenicViewModel Scenic) {
        updateRegistration(0, Scenic);
        this.mScenic = Scenic;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.scenic);
        super.requestRebind();
    }

    public AdapterScenicViewModel getScenic() {
        return mScenic;
    }

    /**
     * Accepts only BR.scenic; any other id returns false, which tells the caller the variable does
     * not belong to this layout.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.scenic == variableId) {
            setScenic((AdapterScenicViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeScenic((AdapterScenicViewModel) object, fieldId);
            case 1:
                return onChangeMediaResScen((ObservableInt) object, fieldId);
            case 2:
                return onChangeIsLikeScenic((ObservableInt) object, fieldId);
            case 3:
                return onChangeVisibleSceni((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeIsPlayingSce((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeCountScenic((ObservableInt) object, fieldId);
            case 6:
                return onChangeScenicScenic((ObservableField<ScenicModel>) object, fieldId);
        }
        return false;
    }

    /**
     * Each onChange handler reacts only to BR._all, the id sent when the whole observable changes,
     * and ORs in its single bit; any other field id returns false and marks nothing.
     */
    private boolean onChangeScenic(AdapterScenicViewModel Scenic, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeMediaResScen(ObservableInt MediaResScen, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeIsLikeScenic(ObservableInt IsLikeScenic, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVisibleSceni(ObservableBoolean VisibleSceni, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeIsPlayingSce(ObservableBoolean IsPlayingSce, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCountScenic(ObservableInt CountScenic, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeScenicScenic(ObservableField<ScenicModel> ScenicScenic, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives while the views are
        // being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable scenicIsPlayingDrawable = null;
        int scenicIsLikeValue = 0;
        ObservableInt scenicIsLike = null;
        boolean scenicVisibleValue = false;
        Drawable scenicIsLikeDrawable = null;
        int scenicMediaResValue = 0;
        boolean scenicIsPlayingValue = false;
        ObservableBoolean scenicVisible = null;
        String scenicCountString = null;
        ObservableField<ScenicModel> scenicScenic = null;
        ScenicModel scenicScenicGet = null;
        String scenicScenicName = null;
        AdapterScenicViewModel scenic = mScenic;
        String scenicScenicImgPath = null;
        int scenicVisibleVisibility = 0;
        ObservableInt scenicMediaRes = null;
        ObservableInt scenicCount = null;
        int scenicCountGet = 0;
        ObservableBoolean scenicIsPlaying = null;
        // Example: if only count changed, dirtyFlags is 0x20; of the masks below only 0xa1
        // matches, so only the count text is rebuilt and set.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x83 combines the view model, mediaRes and full-invalidation bits; each later block
            // follows the same pattern, with its member's own bit in place of 0x2.
            if ((dirtyFlags & 0x83L) != 0) {
                if (scenic != null) {
                    scenicMediaRes = scenic.mediaRes;
                }
                // Registering even when the value is null moves or drops the slot-1 listener, so
                // the mediaRes of a replaced view model no longer triggers rebinds.
                updateRegistration(1, scenicMediaRes);


                if (scenicMediaRes != null) {
                    // read scenic.mediaRes.get()
                    scenicMediaResValue = scenicMediaRes.get();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (scenic != null) {
                    // read scenic.isLike
                    scenicIsLike = scenic.isLike;
                }
                updateRegistration(2, scenicIsLike);


                if (scenicIsLike != null) {
                    // read scenic.isLike.get()
                    scenicIsLikeValue = scenicIsLike.get();
                }


                // read (scenic.isLike.get()) == (0)
                boolean scenicIsLikeInt0 = (scenicIsLikeValue) == (0);
                // These higher bits only record the chosen branch in the local copy; mDirtyFlags
                // is left as it is.
                if ((dirtyFlags & 0x85L) != 0) {
                    // isLike 0, which is also the default when there is no view model, picks
                    // ic_unliked; any other value, such as 1 or -1, picks ic_liked.
                    if (scenicIsLikeInt0) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }


                // favourite icon for the not-liked and the liked state
                scenicIsLikeDrawable = ((scenicIsLikeInt0) ? (getDrawableFromResource(actionFavorite, R.drawable.ic_unliked)) : (getDrawableFromResource(actionFavorite, R.drawable.ic_liked)));
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (scenic != null) {
                    // read scenic.visible
                    scenicVisible = scenic.visible;
                }
                updateRegistration(3, scenicVisible);


                if (scenicVisible != null) {
                    // read scenic.visible.get()
                    scenicVisibleValue = scenicVisible.get();
                }
                // When visible is false the animation and play/pause views become GONE and take no
                // layout space; with no view model the default false also hides them.
                if ((dirtyFlags & 0x89L) != 0) {
                    if (scenicVisibleValue) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }


                // read scenic.visible.get() ? View.VISIBLE : View.GONE
                scenicVisibleVisibility = ((scenicVisibleValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (scenic != null) {
                    // read scenic.isPlaying
                    scenicIsPlaying = scenic.isPlaying;
                }
                updateRegistration(4, scenicIsPlaying);


                // With no view model or no isPlaying field the value stays false, so the play icon
                // is shown.
                if (scenicIsPlaying != null) {
                    // read scenic.isPlaying.get()
                    scenicIsPlayingValue = scenicIsPlaying.get();
                }
                if ((dirtyFlags & 0x91L) != 0) {
                    if (scenicIsPlayingValue) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }


                // play/pause icon for the playing and the stopped state
                scenicIsPlayingDrawable = ((scenicIsPlayingValue) ? (getDrawableFromResource(playPause, R.drawable.ic_scenic_item_pause)) : (getDrawableFromResource(playPause, R.drawable.ic_scenic_item_play)));
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (scenic != null) {
                    // read scenic.count
                    scenicCount = scenic.count;
                }
                updateRegistration(5, scenicCount);


                // A missing count leaves the value at 0, and the text is still formatted, with 0.
                if (scenicCount != null) {
                    // read scenic.count.get()
                    scenicCountGet = scenicCount.get();
                }


                // count text formatted from a string resource
                scenicCountString = getRoot().getResources().getString(R.string.like_count, scenicCountGet);
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (scenic != null) {
                    // read scenic.scenic
                    scenicScenic = scenic.scenic;
                }
                updateRegistration(6, scenicScenic);


                if (scenicScenic != null) {
                    // read scenic.scenic.get()
                    scenicScenicGet = scenicScenic.get();
                }


                // With no model object both strings stay null, and the null name and path are
                // still written to the views below.
                if (scenicScenicGet != null) {
                    // read scenic.scenic.get().getName()
                    scenicScenicName = scenicScenicGet.getName();
                    // read scenic.scenic.get().getImgPath()
                    scenicScenicImgPath = scenicScenicGet.getImgPath();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x85L) != 0) {
            // Views are written only after every value is computed, each under the same mask that
            // produced its value, so an unrelated change leaves that view untouched.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.actionFavorite, scenicIsLikeDrawable);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            // mediaRes is passed as a raw int to the project's setTwinkled adapter on the
            // animation view.
            com.mivira.pujiang.viewadapter.SimpleImageViewAdapter.setTwinkled(this.animation, scenicMediaResValue);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // One visibility value drives both the animation and the play/pause views.
            this.animation.setVisibility(scenicVisibleVisibility);
            this.playPause.setVisibility(scenicVisibleVisibility);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, scenicCountString);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, scenicScenicName);
            // mOldImgPathScenicSce still holds the previous pass's path at this point, so the
            // adapter receives both the old and the new value.
            com.mivira.pujiang.viewadapter.SimpleImageViewAdapter.setImageUri(this.scenicImage, mOldImgPathScenicSce, scenicScenicImgPath);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playPause, scenicIsPlayingDrawable);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Saved after the setImageUri call so the next pass sees this path as the old one; it
            // shares the 0xc1 mask, so it changes only when the image path was reread.
            mOldImgPathScenicSce = scenicScenicImgPath;
        }
    }
    public static AdapterScenicItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AdapterScenicItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AdapterScenicItemBinding>inflate(inflater, com.mivira.pujiang.R.layout.adapter_scenic_item, root, attachToRoot, bindingComponent);
    }
    public static AdapterScenicItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag names the layout and variant; any other tag, including null, throws instead
        // of mapping a foreign view onto these fields.
        if (!"layout/adapter_scenic_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterScenicItemBinding(bindingComponent, view);
    }
    static {
        // There are no included layouts and no views found by id alone, so mapBindings finds every
        // view through its tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    
}
