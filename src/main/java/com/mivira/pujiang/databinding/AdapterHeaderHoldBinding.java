/*
 * Binds an AdapterHeaderViewModel to a header row. It shows one of two icons depending on whether
 * headerType equals 1, and copies leftText into title and rightText into rightNav, hiding either
 * text view when its string is null. Setters and observable callbacks only set bits in mDirtyFlags
 * and ask for a rebind. executeBindings later takes those bits and refreshes just the views whose
 * masks they hit. Bits 0–2 track the three observable fields, bit 3 tracks the header itself and
 * bit 4 forces a full refresh. Because every mask includes bits 3 and 4, replacing the header or
 * calling invalidateAll refreshes all three groups.
 */
package com.mivira.pujiang.databinding;

import android.view.View;
import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;

public class AdapterHeaderHoldBinding extends android.databinding.ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; mapBindings places them at these slot
     * indexes, after the bound views in slots 0–3.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // headerReference goes to slot 4 and containerLine to slot 5, matching the casts in the
        // constructor.
        sViewsWithIds.put(com.mivira.pujiang.R.id.header_reference, 4);
        sViewsWithIds.put(com.mivira.pujiang.R.id.container_line, 5);
    }
    // views
    public final android.widget.RelativeLayout container;
    public final android.view.View headerReference;
    public final android.view.View containerLine;
    public final android.widget.ImageView headerIc;
    public final android.widget.TextView rightNav;
    public final android.widget.TextView title;
    // variables
    private com.mivira.pujiang.viewmodel.AdapterHeaderViewModel mHeader;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AdapterHeaderHoldBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the number of observable slots this binding can register, ids 0–3, which
        // onFieldChange dispatches on.
        super(bindingComponent, root, 4);
        // 6 is the total view count: the root, three tagged views and the two id-only views listed
        // in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.headerReference = (android.view.View) bindings[4];
        this.containerLine = (android.view.View) bindings[5];
        this.headerIc = (android.widget.ImageView) bindings[1];
        // The tag only served to locate the view during mapBindings; clearing it leaves the view's
        // tag free again.
        this.headerIc.setTag(null);
        this.rightNav = (android.widget.TextView) bindings[3];
        this.rightNav.setTag(null);
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame shows the current header state.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs. Bit 4 appears in the 0x19, 0x1a and 0x1c masks, so this
            // alone refreshes the icon, title and rightNav.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including ones set by observable callbacks after the last
            // executeBindings, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.header is accepted; any other id returns false and leaves state untouched. An object
     * of the wrong class fails at the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.header == variableId) {
            setHeader((com.mivira.pujiang.viewmodel.AdapterHeaderViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeader(com.mivira.pujiang.viewmodel.AdapterHeaderViewModel Header) {
        // Slot 3 now listens to the new header, and any previous header in that slot is
        // unregistered. Passing null just drops the listener.
        updateRegistration(3, Header);
        this.mHeader = Header;
        synchronized(this) {
            // Bit 3 is in all three group masks, so a new header re-reads headerType, leftText and
            // rightText and re-registers their listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.header);
        super.requestRebind();
    }
    public com.mivira.pujiang.viewmodel.AdapterHeaderViewModel getHeader() {
        return mHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 headerType, 1 leftText, 2
        // rightText, 3 header. Returning true schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderType((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeLeftTextHeader((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeRightTextHeader((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeHeader((com.mivira.pujiang.viewmodel.AdapterHeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderType(android.databinding.ObservableInt HeaderType, int fieldId) {
        // ObservableInt.set reports through notifyChange with BR._all, so that id is the one that
        // marks bit 0 dirty.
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
    private boolean onChangeLeftTextHeader(android.databinding.ObservableField<java.lang.String> LeftTextHeader, int fieldId) {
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
    private boolean onChangeRightTextHeader(android.databinding.ObservableField<java.lang.String> RightTextHeader, int fieldId) {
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
    private boolean onChangeHeader(com.mivira.pujiang.viewmodel.AdapterHeaderViewModel Header, int fieldId) {
        // Only a whole-object change marks the header dirty. Notifications for a single property
        // id return false and trigger no refresh.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock. A callback arriving while views are
            // being updated sets fresh bits and causes another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // field
        android.databinding.ObservableInt headerType = null;
        int headerTypeGet = 0;
        boolean headerTypeGet1 = false;
        android.databinding.ObservableField<java.lang.String> leftText = null;
        int leftTextGetVISIBLEGONE = 0;
        java.lang.String leftTextGet = null;
        boolean leftTextGetNull = false;
        android.databinding.ObservableField<java.lang.String> rightText = null;
        int rightTextGetVISIBLEGONE = 0;
        java.lang.String rightTextGet = null;
        boolean rightTextGetNull = false;
        com.mivira.pujiang.viewmodel.AdapterHeaderViewModel header = mHeader;
        android.graphics.drawable.Drawable headerTypeGet1IcArrowRightIcDropupCopy = null;

        // 0x1f covers bits 0–4; if none is set there is nothing to re-read.
        if ((dirtyFlags & 0x1fL) != 0) {


                // 0x19 is headerType (0x1), header (0x8) or invalidateAll (0x10).
                if ((dirtyFlags & 0x19L) != 0) {
                        // read header == null ? null : header.headerType
                        headerType = (header != null) ? header.headerType : null;

                        // Slot 0 is re-pointed at the current header's headerType each pass, so
                        // swapping the header moves the listener to the new field. A null
                        // headerType clears the slot.
                        updateRegistration(0, headerType);


                        // With no header or no headerType the value stays 0. That is not 1, so the
                        // icon falls back to ic_dropup_copy; a value of exactly 1 selects
                        // ic_arrow_right.
                        if (headerType != null) {
                                // read header.headerType.get()
                                headerTypeGet = headerType.get();
                        }


                        // read (header.headerType.get()) == (1)
                        headerTypeGet1 = (headerTypeGet) == (1);
                    if((dirtyFlags & 0x19L) != 0) {
                        if(headerTypeGet1) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // pick the header icon by header type
                        headerTypeGet1IcArrowRightIcDropupCopy = headerTypeGet1 ? getDrawableFromResource(headerIc, R.drawable.ic_arrow_right) : getDrawableFromResource(headerIc, R.drawable.ic_dropup_copy);
                }
                // 0x1a is leftText (0x2), header (0x8) or invalidateAll (0x10).
                if ((dirtyFlags & 0x1aL) != 0) {


                        // read header == null ? null : header.leftText
                        leftText = (header != null) ? header.leftText : null;

                        updateRegistration(1, leftText);


                        // A missing header, missing field or null string all leave leftTextGet
                        // null, giving GONE. For example, leftText holding "Sights" gives VISIBLE
                        // and title shows "Sights".
                        if (leftText != null) {
                                // read header.leftText.get()
                                leftTextGet = leftText.get();
                        }


                        // read (header.leftText.get()) == (null)
                        leftTextGetNull = (leftTextGet) == (null);
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(leftTextGetNull) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // read (header.leftText.get()) == (null) ? View.GONE : View.VISIBLE
                        leftTextGetVISIBLEGONE = leftTextGetNull ? android.view.View.GONE : android.view.View.VISIBLE;
                }
                // 0x1c is rightText (0x4), header (0x8) or invalidateAll (0x10). It is handled the
                // same way as leftText, using slot 2.
                if ((dirtyFlags & 0x1cL) != 0) {


                        // read header == null ? null : header.rightText
                        rightText = (header != null) ? header.rightText : null;

                        updateRegistration(2, rightText);


                        if (rightText != null) {
                                // read header.rightText.get()
                                rightTextGet = rightText.get();
                        }


                        // read (header.rightText.get()) == (null)
                        rightTextGetNull = (rightTextGet) == (null);
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(rightTextGetNull) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // read (header.rightText.get()) == (null) ? View.GONE : View.VISIBLE
                        rightTextGetVISIBLEGONE = rightTextGetNull ? android.view.View.GONE : android.view.View.VISIBLE;
                }
        }
        // View updates reuse the same masks as the reads above, so a view is only touched when its
        // values were actually recomputed.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.headerIc, headerTypeGet1IcArrowRightIcDropupCopy);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightNav, rightTextGet);
            // Text is set even when the view is hidden; with a null string rightNav is cleared and
            // then set to GONE.
            this.rightNav.setVisibility(rightTextGetVISIBLEGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, leftTextGet);
            this.title.setVisibility(leftTextGetVISIBLEGONE);
        }
    }
    public static AdapterHeaderHoldBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AdapterHeaderHoldBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AdapterHeaderHoldBinding>inflate(inflater, com.mivira.pujiang.R.layout.adapter_header_hold, root, attachToRoot, bindingComponent);
    }
    public static AdapterHeaderHoldBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root tag "layout/adapter_header_hold_0" is what marks a view inflated from this
        // layout. Any other tag, including null, throws before a binding is built.
        if (!"layout/adapter_header_hold_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterHeaderHoldBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): header.headerType
        flag 1 (0x2L): header.leftText
        flag 2 (0x4L): header.rightText
        flag 3 (0x8L): header
        flag 4 (0x10L): null
        flag 5 (0x20L): header.leftText.get() == null ? View.GONE : View.VISIBLE
        flag 6 (0x40L): header.leftText.get() == null ? View.GONE : View.VISIBLE
        flag 7 (0x80L): header.rightText.get() == null ? View.GONE : View.VISIBLE
        flag 8 (0x100L): header.rightText.get() == null ? View.GONE : View.VISIBLE
        flag 9 (0x200L): header.headerType.get() == 1 ? R.drawable.ic_arrow_right : R.drawable.ic_dropup_copy
        flag 10 (0x400L): header.headerType.get() == 1 ? R.drawable.ic_arrow_right : R.drawable.ic_dropup_copy
    flag mapping end*/
}
