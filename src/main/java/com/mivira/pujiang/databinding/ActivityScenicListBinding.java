/*
 * Binds the scenic list screen to a ScenicInfoModelView. The model is handed to the title and
 * load-error included bindings, its observable state switches the content container's visibility,
 * and its observable list of AdapterScenicViewModel feeds the RecyclerView through
 * RecyclerViewBindingAdapter. Setters and observable callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later reads and clears those bits and updates only the views
 * whose bits are set. Listener slots 0 to 5 (scenic, error layout, state, list, media, title) map
 * to dirty bits 1, 2, 4, 8, 16 and 32, and bit 64 means rebind everything.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.viewadapter.RecyclerViewBindingAdapter;
import com.mivira.pujiang.viewmodel.AdapterScenicViewModel;
import com.mivira.pujiang.viewmodel.MediaPlayViewModel;
import com.mivira.pujiang.viewmodel.ScenicInfoModelView;

public class ActivityScenicListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private ScenicInfoModelView mScenic;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the rebind-all
     * bit 64.
     */
    private long mDirtyFlags = -1L;
    public final IncludeViewLoadErrBinding errLayout;
    private final LinearLayout mboundView0;
    private final RelativeLayout mboundView1;
    public final RecyclerView scenicList;
    public final ViewTitleLayoutBinding title;

    static {
        sIncludes = new IncludedLayouts(5);
        // The two included layouts hang under root index 0: view_title_layout lands at binding
        // index 3 and include_view_load_err at index 4, and mapBindings turns each into a child
        // binding.
        sIncludes.setIncludes(0, new String[]{"view_title_layout", "include_view_load_err"}, new int[]{3, 4}, new int[]{R.layout.view_title_layout, R.layout.include_view_load_err});
        sViewsWithIds = null;
    }

    public ActivityScenicListBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the number of observable listener slots, matching localFieldId 0 to 5 in
        // onFieldChange; mapBindings collects 5 views, indices 0 to 4.
        super(bindingComponent, root, 6);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.errLayout = (IncludeViewLoadErrBinding)bindings[4];
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView1 = (RelativeLayout)bindings[1];
        this.mboundView1.setTag(null);
        this.scenicList = (RecyclerView)bindings[2];
        this.scenicList.setTag(null);
        this.title = (ViewTitleLayoutBinding)bindings[3];
        this.setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 64L;
        }

        // The included bindings keep their own dirty flags, so they must be invalidated separately
        // for a full rebind.
        this.title.invalidateAll();
        this.errLayout.invalidateAll();
        this.requestRebind();
    }

    /**
     * Pending if this binding has any dirty bit, or if either included binding reports pending
     * work of its own.
     */
    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return pending;
            }
        }

        if(!this.title.hasPendingBindings() && !this.errLayout.hasPendingBindings()) {
            pending = false;
        }
        return pending;
    }

    public void setScenic(ScenicInfoModelView scenic) {
        // Slot 0 listens to the model so its BR._all notifications come back through onFieldChange
        // as dirty bit 1. Bit 1 is in every mask used by executeBindings, so a new model refreshes
        // all bound views.
        this.updateRegistration(0, scenic);
        this.mScenic = scenic;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.scenic);
        super.requestRebind();
    }

    public ScenicInfoModelView getScenic() {
        return this.mScenic;
    }

    /**
     * Only BR.scenic is accepted; any other id returns false so the caller knows the variable does
     * not belong to this layout.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.scenic == variableId) {
            setScenic((ScenicInfoModelView) variable);
            return true;
        }
        return false;
    }

    /**
     * Dispatches a change from listener slot localFieldId to its handler. Each handler reacts only
     * to BR._all and returns whether it set a bit, so property-specific notifications report no
     * change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        switch(localFieldId) {
            case 0:
                changed = this.onChangeScenic((ScenicInfoModelView)object, fieldId);
                break;
            case 1:
                changed = this.onChangeErrLayout((IncludeViewLoadErrBinding)object, fieldId);
                break;
            case 2:
                changed = this.onChangeStateScenic((ObservableInt)object, fieldId);
                break;
            case 3:
                changed = this.onChangeScenicViewMo((ObservableArrayList)object, fieldId);
                break;
            case 4:
                changed = this.onChangeMedia((MediaPlayViewModel)object, fieldId);
                break;
            case 5:
                changed = this.onChangeTitle((ViewTitleLayoutBinding)object, fieldId);
        }

        return changed;
    }

    private boolean onChangeScenic(ScenicInfoModelView scenic, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeErrLayout(IncludeViewLoadErrBinding errLayout, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeStateScenic(ObservableInt stateScenic, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 4L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeScenicViewMo(ObservableArrayList<AdapterScenicViewModel> scenicViewModels, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 8L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeMedia(MediaPlayViewModel media, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 16L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeTitle(ViewTitleLayoutBinding title, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 32L;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing the bits under the lock lets changes that arrive during this
            // pass set fresh bits for the next rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ScenicInfoModelView scenic = this.mScenic;
        ObservableInt state = null;
        ObservableArrayList<AdapterScenicViewModel> scenicViewModels = null;
        int stateValue = 0;
        int contentVisibility = 0;
        // 77 = 64|8|4|1, meaning the model, the state, the list or a full rebind. Example: a state
        // change sets only bit 4, which passes 69 but not 73 or 65, so only the container
        // visibility is updated and the list and titles are left alone.
        if((77L & dirtyFlags) != 0L) {
            if((69L & dirtyFlags) != 0L) {
                if(scenic != null) {
                    state = scenic.state;
                }

                // Re-points listener slot 2 at the current state object, so a later state.set
                // fires onChangeStateScenic and sets bit 4.
                this.updateRegistration(2, state);
                if(state != null) {
                    stateValue = state.get();
                }

                // the content is only shown while the state is 0
                boolean success = stateValue == 0;
                if((69L & dirtyFlags) != 0L) {
                    if(success) {
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 128L;
                    }
                }

                // With no scenic or no state, stateValue stays 0 and the content is shown.
                contentVisibility = success ? View.VISIBLE : View.GONE;
            }

            // 73 = 64|8|1: the list is re-read when the model, the list itself or everything
            // changed.
            if((73L & dirtyFlags) != 0L) {
                if(scenic != null) {
                    scenicViewModels = scenic.scenicViewModels;
                }

                // Slot 3 watches the list so added or removed items set bit 8 and rebind the
                // adapter.
                this.updateRegistration(3, scenicViewModels);
            }
        }

        // 65 = 64|1: the title and error layouts depend only on the model reference, so they are
        // refreshed only for a new model or a full rebind.
        if((65L & dirtyFlags) != 0L) {
            this.errLayout.setTitle(scenic);
            this.title.setTitle(scenic);
        }

        if((69L & dirtyFlags) != 0L) {
            this.mboundView1.setVisibility(contentVisibility);
        }

        if((73L & dirtyFlags) != 0L) {
            RecyclerViewBindingAdapter.bindAdapter(this.scenicList, scenicViewModels);
        }

        // Included bindings are flushed at the end of every pass, even when no bit selected them,
        // so their own pending changes apply together with this layout.
        this.title.executePendingBindings();
        this.errLayout.executePendingBindings();
    }

    public static ActivityScenicListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view fails fast, with its
        // tag in the message.
        if(!"layout/activity_scenic_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ActivityScenicListBinding(bindingComponent, view);
        }
    }
}
