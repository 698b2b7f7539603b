/*
 * Binds the fragment_scenic_list layout: a FrameLayout root holding an inner FrameLayout, an
 * included load-error layout and a RecyclerView, to one ScenicInfoModelView variable. Three local
 * slots are observed: 0 the model, 1 the include, 2 the model's state ObservableInt.
 * executeBindings reads state, moves its listener to the current state object, shows the inner
 * FrameLayout only while the value is 0, and passes the model to the include's title. A state
 * change sets only 0x4 and redoes the visibility; replacing the model sets 0x1, which also
 * re-reads state and resets the title.
 */
package com.mivira.pujiang.databinding;

import com.mivira.pujiang.BR;

public class FragmentScenicListBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 the root, 1 the inner FrameLayout, 2 the include, 3 the list.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"include_view_load_err"},
            new int[] {2},
            new int[] {com.mivira.pujiang.R.layout.include_view_load_err});
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView has no expression, so it is found by id into slot 3.
        sViewsWithIds.put(com.mivira.pujiang.R.id.scenic_list, 3);
    }
    // views
    public final com.mivira.pujiang.databinding.IncludeViewLoadErrBinding errLayout;
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;
    public final android.support.v7.widget.RecyclerView scenicList;
    // variables
    private com.mivira.pujiang.viewmodel.ScenicInfoModelView mScenic;

    public FragmentScenicListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Three observed slots; slot 2 is filled later by executeBindings, not by a setter.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.errLayout = (com.mivira.pujiang.databinding.IncludeViewLoadErrBinding) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        // Removes the marker tag used to find this bound view, since its visibility is set from
        // code.
        this.mboundView1.setTag(null);
        this.scenicList = (android.support.v7.widget.RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate bit, covered by both the 0x9 and the 0xd masks below.
                mDirtyFlags = 0x8L;
        }
        errLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    public void setScenic(com.mivira.pujiang.viewmodel.ScenicInfoModelView Scenic) {
        // Observes the new model at slot 0 and drops the listener on any previous one.
        updateRegistration(0, Scenic);
        this.mScenic = Scenic;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.scenic);
        super.requestRebind();
    }
    public com.mivira.pujiang.viewmodel.ScenicInfoModelView getScenic() {
        return mScenic;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, leaving this binding unchanged.
        if (BR.scenic == variableId) {
            setScenic((com.mivira.pujiang.viewmodel.ScenicInfoModelView) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeScenic((com.mivira.pujiang.viewmodel.ScenicInfoModelView) object, fieldId);
            case 1 :
                return onChangeErrLayout((com.mivira.pujiang.databinding.IncludeViewLoadErrBinding) object, fieldId);
            case 2 :
                // Slot 2 holds whatever state object executeBindings last registered.
                return onChangeStateScenic((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeScenic(com.mivira.pujiang.viewmodel.ScenicInfoModelView Scenic, int fieldId) {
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
    private boolean onChangeErrLayout(com.mivira.pujiang.databinding.IncludeViewLoadErrBinding ErrLayout, int fieldId) {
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
    private boolean onChangeStateScenic(android.databinding.ObservableInt StateScenic, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    // ObservableInt.set reports BR._all, so a new state value reaches this branch
                    // and marks 0x4.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mivira.pujiang.viewmodel.ScenicInfoModelView scenic = mScenic;
        android.databinding.ObservableInt stateScenic = null;
        boolean stateScenicGetInt0 = false;
        int stateScenicGet = 0;
        int stateScenicGetInt0ViewVISIBLEViewGONE = 0;

        // 0xd is scenic (0x1), state (0x4) and invalidate (0x8); a change only to the include
        // (0x2) skips this block.
        if ((dirtyFlags & 0xdL) != 0) {


                // A null model leaves stateScenic null.
                if (scenic != null) {
                    // read scenic.state
                    stateScenic = scenic.state;
                }
                // Re-registers every pass, so that after the model is replaced its new state
                // object is the one observed; null unregisters.
                updateRegistration(2, stateScenic);


                // A missing state leaves the value at 0, so a null model or a null state shows the
                // inner layout.
                if (stateScenic != null) {
                    // read scenic.state.get()
                    stateScenicGet = stateScenic.get();
                }

                // Example: state 0 gives true and View.VISIBLE; state 3 gives false and View.GONE.
                stateScenicGetInt0 = stateScenicGet == 0;


            if((dirtyFlags & 0xdL) != 0) {
                if(stateScenicGetInt0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                    // read scenic.state.get() == 0 ? View.VISIBLE : View.GONE
                    stateScenicGetInt0ViewVISIBLEViewGONE = ((stateScenicGetInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x9 is scenic plus invalidate, so a state change alone (0x4) does not set the title
        // again.
        if ((dirtyFlags & 0x9L) != 0) {
            this.errLayout.setTitle(scenic);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView1.setVisibility(stateScenicGetInt0ViewVISIBLEViewGONE);
        }
        // Flushes the include now, after its title was set.
        errLayout.executePendingBindings();
    }

    public static FragmentScenicListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentScenicListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, com.mivira.pujiang.R.layout.fragment_scenic_list, root, attachToRoot, bindingComponent);
    }
    public static FragmentScenicListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view lacking this layout's binding tag.
        if (!"layout/fragment_scenic_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentScenicListBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scenic
        flag 1 (0x2L): errLayout
        flag 2 (0x4L): scenic.state
        flag 3 (0x8L): null
        flag 4 (0x10L): scenic.state.get() == 0 ? 0 : 8
        flag 5 (0x20L): scenic.state.get() == 0 ? 0 : 8
    flag mapping end*/
}
