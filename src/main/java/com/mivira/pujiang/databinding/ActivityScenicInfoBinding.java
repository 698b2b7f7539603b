/*
 * Binds the scenic info screen to a ScenicInfoModelView. Its state field decides whether the
 * LinearLayout at index 1 is shown, and the model itself is passed to an included error layout. An
 * included title layout is also owned here and flushed on each pass, but this class gives it no
 * values. Changes are kept as bits in mDirtyFlags (model 1, error layout 2, state 4, full refresh
 * 8) and applied in executeBindings.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.viewmodel.ScenicInfoModelView;

public class ActivityScenicInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final IncludeViewLoadErrBinding errLayout;
    private ScenicInfoModelView mScenic;
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;
    private final LinearLayout mboundView1;
    private final ViewTitleLayoutBinding mboundView2;
    public final ImageView next;
    public final LinearLayout playLayout;
    public final ImageView playPause;
    public final ImageView prev;
    public final ProgressBar progressLoading;
    public final SeekBar seekBar;

    static {
        // Ten views in all: index 1 includes view_title_layout, whose binding is at 2, and the
        // root includes include_view_load_err, whose binding is at 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(
                10
        );
        sIncludes.setIncludes(1, new String[]{"view_title_layout"}, new int[]{2}, new int[]{R.layout.view_title_layout});
        sIncludes.setIncludes(0, new String[]{"include_view_load_err"}, new int[]{3}, new int[]{R.layout.include_view_load_err});
        // Id-only views for the player controls and seek bar take indices 4 to 9; they are exposed
        // as fields, but no method here writes to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_layout, 4);
        sViewsWithIds.put(R.id.prev, 5);
        sViewsWithIds.put(R.id.play_pause, 6);
        sViewsWithIds.put(R.id.progress_loading, 7);
        sViewsWithIds.put(R.id.next, 8);
        sViewsWithIds.put(R.id.seek_bar, 9);
    }

    public ActivityScenicInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 is the model, 1 the error layout and 2 the state field.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.errLayout = (IncludeViewLoadErrBinding) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ViewTitleLayoutBinding) bindings[2];
        this.next = (ImageView) bindings[8];
        this.playLayout = (LinearLayout) bindings[4];
        this.playPause = (ImageView) bindings[6];
        this.prev = (ImageView) bindings[5];
        this.progressLoading = (ProgressBar) bindings[7];
        this.seekBar = (SeekBar) bindings[9];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in both masks, 13 and 9, so the next pass recomputes everything.
            this.mDirtyFlags = 8;
        }
        // Each included binding keeps its own flags and needs its own invalidation.
        this.mboundView2.invalidateAll();
        this.errLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included layout also counts, since executeBindings flushes both.
        if (this.mboundView2.hasPendingBindings()) {
            return true;
        }
        if (this.errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setScenic(ScenicInfoModelView Scenic) {
        // Slot 0 observes the new model, so its later changes come back through onChangeScenic.
        this.updateRegistration(0, Scenic);
        this.mScenic = Scenic;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(BR.scenic);
        super.requestRebind();
    }

    /**
     * Returns false for any other variable id.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.scenic == variableId) {
            setScenic((ScenicInfoModelView) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeScenic((ScenicInfoModelView) object, fieldId);
            case 1:
                return this.onChangeErrLayout((IncludeViewLoadErrBinding) object, fieldId);
            case 2:
                return this.onChangeStateScenic((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeScenic(ScenicInfoModelView Scenic, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the model dirty, setting the same bit 1 as setScenic.
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                    return true;
                }
            default:
        }
        return false;
    }

    private boolean onChangeErrLayout(IncludeViewLoadErrBinding ErrLayout, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                    return true;
                }
            default:
        }
        return false;
    }

    /**
     * Bit 4 makes the next pass read the state field again.
     */
    private boolean onChangeStateScenic(ObservableInt StateScenic, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                    return true;
                }
            default:
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a concurrent change schedules another pass
            // instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ScenicInfoModelView Scenic = this.mScenic;
        ObservableInt StateScenic = null;
        int StateScenicGet = 0;
        int StateScenicGet0ViewVISIBLEViewGONE = 0;
        // 13 = 8|4|1: a full refresh, a new model or a state change all recompute the visibility.
        if ((dirtyFlags & 13) != 0) {
            if (Scenic != null) {
                StateScenic = Scenic.state;
            }
            // Slot 2 is moved to the current model's state field, or cleared when there is no
            // model; with no model the state reads 0 and the layout is visible.
            this.updateRegistration(2, StateScenic);
            if (StateScenic != null) {
                StateScenicGet = StateScenic.get();
            }
            boolean StateScenicGet0 = StateScenicGet == 0;
            if ((dirtyFlags & 13) != 0) {
                if (StateScenicGet0) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // visible only when the state is 0, gone otherwise
            if (StateScenicGet0) {
                StateScenicGet0ViewVISIBLEViewGONE = View.VISIBLE;
            } else {
                StateScenicGet0ViewVISIBLEViewGONE = View.GONE;
            }
        }
        // 9 = 8|1: the error layout needs the model again only when it is replaced or everything
        // is refreshed.
        if ((dirtyFlags & 9) != 0) {
            this.errLayout.setTitle(Scenic);
        }
        if ((dirtyFlags & 13) != 0) {
            this.mboundView1.setVisibility(StateScenicGet0ViewVISIBLEViewGONE);
        }
        // The included bindings are flushed last, after this layout's own values are set.
        this.mboundView2.executePendingBindings();
        this.errLayout.executePendingBindings();
    }

    public static ActivityScenicInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root not tagged for this layout is rejected with a RuntimeException.
        if (!"layout/activity_scenic_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityScenicInfoBinding(bindingComponent, view);
    }
}
