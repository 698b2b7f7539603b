/*
 * Binds a fragment layout, made of a RecyclerView and an included error layout, to a
 * CruiseInfoViewModel. setCruiseInfo registers the view model in slot 1; executeBindings then
 * registers its state field in slot 2, shows the list only while state is 0, and passes the view
 * model to the included binding through setTitle. This binding also drives the included one:
 * invalidateAll and hasPendingBindings pass through to it, and every executeBindings ends by
 * flushing its pending bindings.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.viewmodel.CruiseInfoViewModel;

public class FragmentCruiseInfoBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final IncludeViewLoadErrBinding errLayout;
    public final RecyclerView listView;
    private final FrameLayout mboundView0;
    /**
     * Bits: 0x1 is the included layout, 0x2 the view model, 0x4 its state field and 0x8 a full
     * invalidation; -1 holds until the constructor's invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1;
    private CruiseInfoViewModel mCruiseInfo;

    public FragmentCruiseInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Index 2 holds the included layout's binding, not a view, so its tag is not cleared;
        // sIncludes below places it there.
        this.errLayout = (IncludeViewLoadErrBinding) bindings[2];
        this.listView = (RecyclerView) bindings[1];
        this.listView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        // Invalidating the included binding as well means a full refresh also rebinds the error
        // layout.
        errLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because this binding's
        // executeBindings is what flushes it.
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setCruiseInfo(CruiseInfoViewModel CruiseInfo) {
        // Bit 0x2 lies in both masks used in executeBindings (0xe and 0xa), so both the list
        // visibility and the title are recomputed.
        updateRegistration(1, CruiseInfo);
        this.mCruiseInfo = CruiseInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.cruiseInfo);
        super.requestRebind();
    }

    public CruiseInfoViewModel getCruiseInfo() {
        return mCruiseInfo;
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.cruiseInfo == variableId) {
            setCruiseInfo((CruiseInfoViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeErrLayout((IncludeViewLoadErrBinding) object, fieldId);
            case 1:
                return onChangeCruiseInfo((CruiseInfoViewModel) object, fieldId);
            case 2:
                return onChangeStateCruiseI((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeErrLayout(IncludeViewLoadErrBinding ErrLayout, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCruiseInfo(CruiseInfoViewModel CruiseInfo, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeStateCruiseI(ObservableInt StateCruiseI, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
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
        int cruiseInfoStateVisibility = 0;
        int cruiseInfoStateGet = 0;
        CruiseInfoViewModel cruiseInfo = mCruiseInfo;
        ObservableInt cruiseInfoState = null;

        // 0xe covers the view model, state and full-invalidation bits, so a change to the included
        // layout alone (0x1) skips this block. Example: state 0 gives VISIBLE, and state 2 gives
        // GONE.
        if ((dirtyFlags & 0xeL) != 0) {


            if (cruiseInfo != null) {
                // read cruiseInfo.state
                cruiseInfoState = cruiseInfo.state;
            }
            // Registering slot 2 on every pass follows the current state field and drops the
            // listener when the field is null.
            updateRegistration(2, cruiseInfoState);


            // With no view model or no state field the value stays 0, so the list is shown.
            if (cruiseInfoState != null) {
                // read cruiseInfo.state.get()
                cruiseInfoStateGet = cruiseInfoState.get();
            }


            // read (cruiseInfo.state.get()) == (0)
            boolean cruiseInfoStateSuccess = (cruiseInfoStateGet) == (0);
            if ((dirtyFlags & 0xeL) != 0) {
                if (cruiseInfoStateSuccess) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read (cruiseInfo.state.get()) == (0) ? View.VISIBLE : View.GONE
            cruiseInfoStateVisibility = ((cruiseInfoStateSuccess) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // Mask 0xa leaves out the state bit, so a change to state alone does not pass the view
            // model to setTitle again.
            this.errLayout.setTitle(cruiseInfo);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.listView.setVisibility(cruiseInfoStateVisibility);
        }
        // Runs on every pass whatever the flags, so the included layout's own pending changes are
        // applied in the same pass.
        errLayout.executePendingBindings();
    }
    public static FragmentCruiseInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCruiseInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentCruiseInfoBinding>inflate(inflater, com.mivira.pujiang.R.layout.fragment_cruise_info, root, attachToRoot, bindingComponent);
    }
    public static FragmentCruiseInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's root tag, including null, throws.
        if (!"layout/fragment_cruise_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCruiseInfoBinding(bindingComponent, view);
    }
    static {
        // Three bound slots; the root FrameLayout at index 0 contains one include of
        // include_view_load_err, whose binding is stored at index 2.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"include_view_load_err"},
            new int[] {2},
            new int[] {com.mivira.pujiang.R.layout.include_view_load_err});
        sViewsWithIds = null;
    }
    
}
