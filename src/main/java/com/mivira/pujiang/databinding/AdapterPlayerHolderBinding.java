/*
 * Holds references to a player row's root layout, play/pause ImageView and SeekBar, the last two
 * located by id through sViewsWithIds. The layout declares no variables, so setVariable always
 * returns false. executeBindings only clears the dirty flags and never writes a view, which leaves
 * callers to drive the two views themselves. The constructor sets bit 0x2 and requests a rebind,
 * so one pass that writes nothing runs after creation.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;

public class AdapterPlayerHolderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 of the bindings array is the root LinearLayout; play_pause and seek_bar fill
        // slots 1 and 2.
        sViewsWithIds.put(R.id.play_pause, 1);
        sViewsWithIds.put(R.id.seek_bar, 2);
    }

    private final android.widget.LinearLayout contentLayout;

    public final android.widget.ImageView playPause;

    public final android.widget.SeekBar seekBar;

    private long mDirtyFlags = -1L;

    public AdapterPlayerHolderBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, local id 0, whose changes are handled by onChangePlayerViewMo.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentLayout =  ((android.widget.LinearLayout) bindings[0]);

        this.playPause = ((android.widget.ImageView) bindings[1]);
        this.seekBar = ((android.widget.SeekBar) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // this layout declares no variables
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewMo((com.mivira.pujiang.viewmodel.AdapterPlayerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerViewMo(com.mivira.pujiang.viewmodel.AdapterPlayerViewModel PlayerViewMo, int fieldId) {
        switch (fieldId) {
            case BR._all :
                synchronized(this) {
                    // Bit 0x1 only marks a pending pass, because executeBindings reads no fields.
                    mDirtyFlags |= 0x1L;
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

    }
    public static AdapterPlayerHolderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries the root tag of adapter_player_holder.
        if (!"layout/adapter_player_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterPlayerHolderBinding(bindingComponent, view);
    }

}
