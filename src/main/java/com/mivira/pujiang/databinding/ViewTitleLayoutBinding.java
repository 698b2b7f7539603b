/*
 * Binds a TitleViewModel to a toolbar and a text view. The toolbar is shown or hidden from the
 * model's isTitleVisible observable, and the text view shows the model's title observable. Setting
 * the model, or a change in an observed value, ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose bits are
 * set. Listeners are registered again on each pass, so swapping the model or its observables moves
 * the subscriptions along with them.
 */
package com.mivira.pujiang.databinding;

import com.mivira.pujiang.BR;

public class ViewTitleLayoutBinding extends android.databinding.ViewDataBinding {

    /**
     * Both are null: the layout has no included layouts and no views known only by id, so
     * mapBindings finds the views by tag alone.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final android.support.v7.widget.Toolbar toolBar;
    private final android.widget.TextView mboundView1;
    private com.mivira.pujiang.viewmodel.TitleViewModel mTitle;
    /**
     * Bits: 0x1 is the visibility observable, 0x2 the model itself, 0x4 the title observable and
     * 0x8 a full invalidation. Starting at -1 keeps every bit set until the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ViewTitleLayoutBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 3 is the number of observable slots, matching local field ids 0 to 2 in onFieldChange;
        // the 2 passed to mapBindings is the count of bound views.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Clears the binding tag from the text view once it has been mapped.
        this.mboundView1.setTag(null);
        this.toolBar = (android.support.v7.widget.Toolbar) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone falls inside both the 0xb and 0xe masks in
                // executeBindings, so every view is refreshed.
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            switch (variableId) {
                // Only the title variable is accepted. Any other id returns false, so callers know
                // this binding did not accept it.
                case BR.title :
                    setTitle((com.mivira.pujiang.viewmodel.TitleViewModel) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setTitle(com.mivira.pujiang.viewmodel.TitleViewModel title) {
        // Slot 1 watches the model as a whole, so a notification covering all of its properties
        // arrives as onFieldChange id 1 and sets 0x2 again.
        updateRegistration(1, title);
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only for a BR._all notification on a watched object; a change reported
        // under any single property id is ignored and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIsTitleVisib((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTitle((com.mivira.pujiang.viewmodel.TitleViewModel) object, fieldId);
            case 2 :
                return onChangeTitleTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsTitleVisib(android.databinding.ObservableBoolean IsTitleVisible, int fieldId) {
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
    private boolean onChangeTitle(com.mivira.pujiang.viewmodel.TitleViewModel Title, int fieldId) {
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
    private boolean onChangeTitleTitle(android.databinding.ObservableField<java.lang.String> TitleTitle, int fieldId) {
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
        synchronized(this) {
            // Takes a snapshot and clears the flags under the lock, so a change that lands while
            // the views are being set leaves a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean TitleIsTitleVisibleGet = false;
        int TitleIsTitleVisibleGetViewVISIBLEViewGONE = 0;
        java.lang.String TitleTitleGet = null;
        android.databinding.ObservableBoolean TitleIsTitleVisible = null;
        com.mivira.pujiang.viewmodel.TitleViewModel title = mTitle;
        android.databinding.ObservableField<java.lang.String> TitleTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x1|0x2|0x8, so visibility is recomputed when its observable, the model or
            // everything changed. Example: only the title text changes, the flags are 0x4, 0x4&0xb
            // is 0, and the toolbar is left alone.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (title != null) {
                        // read title.isTitleVisible
                        TitleIsTitleVisible = title.isTitleVisible;
                    }
                    // Called even when the observable is null, so slot 0 always tracks the current
                    // model's observable.
                    updateRegistration(0, TitleIsTitleVisible);

                    if (TitleIsTitleVisible != null) {
                        // read title.isTitleVisible.get()
                        TitleIsTitleVisibleGet = TitleIsTitleVisible.get();
                    }
                if((dirtyFlags & 0xbL) != 0) {
                    if(TitleIsTitleVisibleGet) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read title.isTitleVisible.get() ? View.VISIBLE : View.GONE
                    TitleIsTitleVisibleGetViewVISIBLEViewGONE = ((TitleIsTitleVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xe is 0x2|0x4|0x8, so the text is read again when the title observable, the model
            // or everything changed; a null model or field leaves the text null.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (title != null) {
                        // read title.title
                        TitleTitle = title.title;
                    }
                    updateRegistration(2, TitleTitle);

                    if (TitleTitle != null) {
                        // read title.title.get()
                        TitleTitleGet = TitleTitle.get();
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, TitleTitleGet);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A null model or observable reads as false, which hides the toolbar.
            this.toolBar.setVisibility(TitleIsTitleVisibleGetViewVISIBLEViewGONE);
        }
    }
    public static ViewTitleLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag, such as a root from another layout, is
        // rejected with a RuntimeException that names the tag found.
        if (!"layout/view_title_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTitleLayoutBinding(bindingComponent, view);
    }
}
