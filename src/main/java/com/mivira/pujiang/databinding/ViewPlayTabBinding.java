/*
 * Controls a play-tab frame and its thumbnail from two view models. MainViewModel.tabVisible and
 * MediaPlayViewModel.showPlayBar decide whether the container shows, and the media's mediaUri
 * feeds the thumbnail image. setModel and setMedia register the models and mark dirty bits, and
 * onFieldChange turns notifications on five slots into further bits. executeBindings copies and
 * clears the bits, re-registers the nested observables it reads and updates only the views whose
 * masks match. showPlayBar is read, and its slot re-registered, only on passes where tabVisible is
 * false.
 */
package com.mivira.pujiang.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.viewmodel.MainViewModel;
import com.mivira.pujiang.viewmodel.MediaPlayViewModel;

public class ViewPlayTabBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 2 holds play_pause so it is exposed as playPause. No value is bound to it and its
        // tag is left in place.
        sViewsWithIds.put(R.id.play_pause, 2);
    }
    // views
    public final android.widget.FrameLayout container;
    public final android.widget.ImageView playPause;
    public final com.facebook.drawee.view.SimpleDraweeView scenicThumbnail;
    // variables
    private android.net.Uri mOldMediaUriMedia;
    private MainViewModel mModel;
    private MediaPlayViewModel mMedia;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public ViewPlayTabBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are five observed slots: 0 media.mediaUri, 1 the main model, 2 media.showPlayBar,
        // 3 the media model and 4 model.tabVisible, matching the cases in onFieldChange.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.playPause = (android.widget.ImageView) bindings[2];
        this.scenicThumbnail = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.scenicThumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x20 is in both masks, 0x29 and 0x3e, so a full refresh updates the thumbnail
            // and the container visibility.
            mDirtyFlags = 0x20L;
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
    
    public void setModel(MainViewModel Model) {
        // Bit 0x2 is only in mask 0x3e, so replacing the main model re-reads tabVisible and the
        // container visibility but leaves the thumbnail alone.
        updateRegistration(1, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setMedia(MediaPlayViewModel Media) {
        // Bit 0x8 is in both masks: a new media object re-reads mediaUri and, when tabVisible is
        // false, showPlayBar.
        updateRegistration(3, Media);
        this.mMedia = Media;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.media);
        super.requestRebind();
    }
    
    public boolean setVariable(int variableId, Object variable) {
        if (BR.model == variableId) {
            setModel((MainViewModel) variable);
            return true;
        } else if (BR.media == variableId) {
            setMedia((MediaPlayViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                // Slot 0 is registered only with media.mediaUri, so this cast matches what
                // updateRegistration stored there.
                return onChangeMediaUriMedia((android.databinding.ObservableField<android.net.Uri>) object, fieldId);
            case 1 :
                return onChangeModel((MainViewModel) object, fieldId);
            case 2 :
                return onChangeShowPlayBarMedia((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeMedia((MediaPlayViewModel) object, fieldId);
            case 4 :
                return onChangeTabVisibleModel((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMediaUriMedia(android.databinding.ObservableField<android.net.Uri> MediaUriMedia, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks a bit. Each handler follows this rule with its own bit: 0x1 uri,
            // 0x2 model, 0x4 showPlayBar, 0x8 media, 0x10 tabVisible.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModel(MainViewModel Model, int fieldId) {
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
    private boolean onChangeShowPlayBarMedia(android.databinding.ObservableBoolean ShowPlayBarMedia, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeMedia(MediaPlayViewModel Media, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTabVisibleModel(android.databinding.ObservableBoolean TabVisibleModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
            // Copying and clearing under the lock lets a change marked during this pass survive
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.net.Uri mediaUriMedia = null;
        android.databinding.ObservableBoolean showPlayBarMedia = null;
        MainViewModel model = mModel;
        int containerEitherTabVisibleModelOrShowPlayBarMediaVISIBLEContainerGONE = 0;
        boolean eitherTabVisibleModelOrShowPlayBarMedia = false;
        android.databinding.ObservableField<android.net.Uri> mediaUri = null;
        android.databinding.ObservableBoolean tabVisibleModel = null;
        MediaPlayViewModel media = mMedia;
        
        boolean tabVisibleModelGet = false;
        boolean showPlayBarMediaGet = false;
        
        // Mask 0x29 covers a uri change, a replaced media or a full refresh; the thumbnail input
        // is read only in those cases.
        if ((dirtyFlags & 0x29) != 0) {
            // read media.mediaUri
            mediaUri = (media != null) ? media.mediaUri : null;
            // Slot 0 is re-pointed at the current media's uri field, or cleared when media is
            // null.
            updateRegistration(0, mediaUri);
        
        
            // read media.mediaUri.get()
            mediaUriMedia = (mediaUri != null) ? mediaUri.get() : null;
        }
        // Mask 0x3e is every input bit except the uri bit, because a uri change never affects
        // visibility.
        if ((dirtyFlags & 0x3e) != 0) {
            // read model.tabVisible
            tabVisibleModel = (model != null) ? model.tabVisible : null;
            updateRegistration(4, tabVisibleModel);
        
            tabVisibleModelGet = (tabVisibleModel!=null? tabVisibleModel.get(): false);
            if((dirtyFlags & 0x3e) != 0) {
                // 0x100 marks tabVisible as false (including a null model), which is the only case
                // in which showPlayBar can change the result.
                dirtyFlags |= (tabVisibleModelGet) ? 0x200L : 0x100L;
            }
        
        }
        // showPlayBar is only needed when the tab itself is not visible
        if ((dirtyFlags & 0x100) != 0) {
            // read media.showPlayBar
            showPlayBarMedia = (media != null) ? media.showPlayBar : null;
            // This block runs only when tabVisible is false, so slot 2 is re-registered only on
            // such passes. Otherwise showPlayBarMediaGet stays false and is not used.
            updateRegistration(2, showPlayBarMedia);
        
        
            // read media.showPlayBar.get()
            showPlayBarMediaGet = (showPlayBarMedia != null) ? showPlayBarMedia.get() : false;
        }
        if ((dirtyFlags & 0x3e) != 0) {
            // This is an OR that skips showPlayBar when tabVisible is true. For example,
            // tabVisible false with showPlayBar true gives VISIBLE, both false gives GONE, and
            // tabVisible true gives VISIBLE whatever showPlayBar holds.
            eitherTabVisibleModelOrShowPlayBarMedia = (tabVisibleModelGet) ? true : (showPlayBarMediaGet);
            if((dirtyFlags & 0x3e) != 0) {
                dirtyFlags |= (eitherTabVisibleModelOrShowPlayBarMedia) ? 0x80L : 0x40L;
            }
        
        
            // read eitherTabVisibleModelOrShowPlayBarMedia ? View.VISIBLE : View.GONE
            containerEitherTabVisibleModelOrShowPlayBarMediaVISIBLEContainerGONE = ((eitherTabVisibleModelOrShowPlayBarMedia) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3e) != 0) {
            this.container.setVisibility(containerEitherTabVisibleModelOrShowPlayBarMediaVISIBLEContainerGONE);
        }
        if ((dirtyFlags & 0x29) != 0) {
            // The adapter gets both the previous and the new URI. mOldMediaUriMedia is updated
            // only afterwards, so the next pass compares against this pass's value.
            com.mivira.pujiang.viewadapter.SimpleImageViewAdapter.setImageUri(this.scenicThumbnail, mOldMediaUriMedia, mediaUriMedia);
        }
        if ((dirtyFlags & 0x29) != 0) {
            mOldMediaUriMedia = mediaUriMedia;
        }
    }
    
    public static ViewPlayTabBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; any other tag, or none, throws.
        if (!"layout/view_play_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPlayTabBinding(bindingComponent, view);
    }
}
