/*
 * Controls the visibility of a load-error overlay from a TitleViewModel. Its observable state int
 * picks which of the error container, progress bar and error icons show, and its isTitleVisible
 * flag shows or hides a text view. setTitle stores and registers the model, and change callbacks
 * from the model and its two observables set dirty bits. executeBindings later reads and clears
 * those bits and updates only the views whose masks match. The dirty bits are shared state guarded
 * by synchronizing on this.
 */
package com.mivira.pujiang.databinding;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.viewmodel.TitleViewModel;

public class IncludeViewLoadErrBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    
    // views
    public final android.widget.ImageView ivError;
    private final android.widget.TextView mboundView1;
    private final android.widget.ImageView mboundView3;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.RelativeLayout rlError;
    // variables
    private TitleViewModel mTitle;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    
    public IncludeViewLoadErrBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observed slots, matching the local field ids in onFieldChange: 0
        // for title.state, 1 for title.isTitleVisible and 2 for the TitleViewModel itself.
        super(bindingComponent, root, 3);
        // Five views are collected by index: rlError, the root, at 0 and the four bound children
        // at 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivError = (android.widget.ImageView) bindings[2];
        this.ivError.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.rlError = (android.widget.RelativeLayout) bindings[0];
        setRootTag(root);
        // Replaces the all-ones starting value with the full-refresh bit 0x8 alone. Every mask in
        // executeBindings (0xd, 0xe, 0xc) includes 0x8, so the first pass sets every view.
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set, including one marked by a callback after the last pass, reports
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void setTitle(TitleViewModel Title) {
        // Registering the model as slot 2 moves the change listener from the previous model to
        // this one, so later notifications from it reach onChangeTitle.
        updateRegistration(2, Title);
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x4 is in all three masks, so replacing the model re-reads both observables and
            // re-attaches the refresh listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    
    
    public boolean setVariable(int variableId, Object variable) {
        if (BR.title == variableId) {
            setTitle((TitleViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                return onChangeStateTitle((ObservableInt) object, fieldId);
            case 1 :
                return onChangeIsTitleVisibleTitle((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTitle((TitleViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateTitle(ObservableInt StateTitle, int fieldId) {
        switch (fieldId) {
            // Only a whole-object notification (BR._all) marks a bit and returns true; any other
            // field id returns false and causes no rebind. The two handlers below follow the same
            // rule, with bit 0x2 and bit 0x4.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsTitleVisibleTitle(android.databinding.ObservableBoolean IsTitleVisibleTitle, int fieldId) {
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
    private boolean onChangeTitle(TitleViewModel Title, int fieldId) {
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
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change marked while this pass runs
        // sets a fresh bit for a later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int titleStateGet = 0;
        boolean titleNotSucceeded = false;
        android.databinding.ObservableInt titleState = null;
        int titleStateRefreshingViewVISIBLEViewGONE = 0;
        int titleStateErrorViewVISIBLEViewGONE = 0;
        boolean titleStateRefreshing = false;
        com.mivira.pujiang.viewmodel.TitleViewModel title = mTitle;
        android.databinding.ObservableBoolean titleIsTitleVisible = null;
        int titleIsTitleVisibleViewGONE = 0;
        boolean titleIsTitleVisibleGet = false;
        boolean titleStateError = false;
        int titleNotSucceededViewVISIBLEViewGONE = 0;
        
        // Mask 0xd joins the state change (0x1), a replaced model (0x4) and a full refresh (0x8).
        if ((dirtyFlags & 0xd) != 0) {
            // read title.state
            titleState = (title != null) ? title.state : null;
            // This is re-registered on each matching pass, so slot 0 follows the current model's
            // state object, or is cleared when the model or its state is null.
            updateRegistration(0, titleState);
            
            // A null model or state reads as 0, which hides the error container, the progress bar
            // and both error icons. For example, state 1 shows rlError and the progress bar. State
            // 2 shows rlError, ivError and mboundView3 but not the progress bar. Any other nonzero
            // value shows only rlError.
            titleStateGet = (titleState!=null? titleState.get(): 0);
            // read title.state != 0
            titleNotSucceeded = (titleStateGet) != (0);
            // read title.state == 1
            titleStateRefreshing = (titleStateGet) == (1);
            // read title.state == 2
            titleStateError = (titleStateGet) == (2);
            if((dirtyFlags & 0xd) != 0) {
                dirtyFlags |= (titleNotSucceeded) ? 0x200L : 0x100L;
            }
            if((dirtyFlags & 0xd) != 0) {
                dirtyFlags |= (titleStateRefreshing) ? 0x80L : 0x40L;
            }
            if((dirtyFlags & 0xd) != 0) {
                dirtyFlags |= (titleStateError) ? 0x20L : 0x10L;
            }
        
        
            // read title.state != 0 ? View.VISIBLE : View.GONE
            titleNotSucceededViewVISIBLEViewGONE = ((titleNotSucceeded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read title.state == 1 ? View.VISIBLE : View.GONE
            titleStateRefreshingViewVISIBLEViewGONE = ((titleStateRefreshing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read title.state == 2 ? View.VISIBLE : View.GONE
            titleStateErrorViewVISIBLEViewGONE = ((titleStateError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0xe joins the isTitleVisible change (0x2), a replaced model and a full refresh.
        if ((dirtyFlags & 0xe) != 0) {
            // read title.isTitleVisible
            titleIsTitleVisible = (title != null) ? title.isTitleVisible : null;
            updateRegistration(1, titleIsTitleVisible);
            
            // The mapping is inverted: true gives GONE for mboundView1, and false, including a
            // null model or field, gives VISIBLE.
            titleIsTitleVisibleGet = (titleIsTitleVisible!=null? titleIsTitleVisible.get(): false);
            if((dirtyFlags & 0xe) != 0) {
                dirtyFlags |= (titleIsTitleVisibleGet) ? 0x800L : 0x400L;
            }
        
        
            // read title.isTitleVisible ? View.GONE : View.VISIBLE
            titleIsTitleVisibleViewGONE = ((titleIsTitleVisibleGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xd) != 0) {
            this.ivError.setVisibility(titleStateErrorViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(titleStateErrorViewVISIBLEViewGONE);
            this.progressBar.setVisibility(titleStateRefreshingViewVISIBLEViewGONE);
            this.rlError.setVisibility(titleNotSucceededViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe) != 0) {
            this.mboundView1.setVisibility(titleIsTitleVisibleViewGONE);
        }
        // Mask 0xc fires only on a replaced model or a full refresh, not on state or visibility
        // changes. The current model is passed even when it is null.
        if ((dirtyFlags & 0xc) != 0) {
            com.mivira.pujiang.viewadapter.SimpleImageViewAdapter.setRefreshListener(this.mboundView3, title);
        }
    }
    
    public static IncludeViewLoadErrBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag. A view with any other tag, or none, throws
        // instead of binding.
        if (!"layout/include_view_load_err_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeViewLoadErrBinding(bindingComponent, view);
    }
}
