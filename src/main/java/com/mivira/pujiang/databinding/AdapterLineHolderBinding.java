/*
 * Binds one row layout to an AdapterLineViewModel: a card with image, name, duration, scenic
 * count, dining icon and text, and description. Each observable the model exposes gets a local id
 * from 0 to 5 and a dirty bit. setLine and onFieldChange set those bits under the object's lock.
 * executeBindings takes a snapshot of the bits, clears them, re-reads only the fields whose bits
 * are set and writes only the matching views. Bit 0x40, set by invalidateAll in the constructor,
 * selects every branch so the first pass refreshes everything. Both inflate and bind end in the
 * constructor.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.model.LineModel;
import com.mivira.pujiang.viewadapter.SimpleImageViewAdapter;
import com.mivira.pujiang.viewmodel.AdapterLineViewModel;

public class AdapterLineHolderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // lineTag has no binding expression, so it is located by id and stored in slot 8 of the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line_tag, 8);
    }

    public final android.support.v7.widget.CardView lineCard;

    public final com.facebook.drawee.view.SimpleDraweeView lineImage;

    public final TextView lineName;

    public final LinearLayout lineTag;

    /**
     * These views are written only by executeBindings; they occupy slots 3 to 7 of the bindings
     * array.
     */
    private final TextView durationView;

    private final TextView scenicNumView;

    private final ImageView diningIcon;

    private final TextView diningView;

    private final TextView descView;

    /**
     * Holds the image URL written on the last pass that had line bits (0x46) set, so setImageUri
     * receives both the previous and the new URL.
     */
    private String oldMainPicUrl;


    private AdapterLineViewModel mLine;
    /**
     * Bit meanings: 0x1 duration, 0x2 line, 0x4 the view model itself, 0x8 scenicNum, 0x10 dining,
     * 0x20 hasDining, 0x40 full invalidation. Starting at -1 sets every bit until invalidateAll
     * overwrites the value with 0x40.
     */
    private long mDirtyFlags = -1L;

    public AdapterLineHolderBinding(DataBindingComponent bindingComponent, View root) {
        // The 6 is the number of observable slots, matching local ids 0 to 5 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 6);
        // Slot 0 is the root card, slots 1 to 7 are the bound views found by tag, and slot 8 is
        // lineTag found through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.lineCard = ((android.support.v7.widget.CardView) bindings[0]);

        this.lineImage = ((com.facebook.drawee.view.SimpleDraweeView) bindings[1]);
        this.lineImage.setTag(null);
        this.lineName = ((TextView) bindings[2]);
        this.lineName.setTag(null);
        this.lineTag = ((LinearLayout) bindings[8]);
        durationView = ((TextView) bindings[3]);
        durationView.setTag(null);
        scenicNumView = ((TextView) bindings[4]);
        scenicNumView.setTag(null);
        diningIcon = ((ImageView) bindings[5]);
        diningIcon.setTag(null);
        diningView = ((TextView) bindings[6]);
        diningView.setTag(null);
        descView = ((TextView) bindings[7]);
        descView.setTag(null);
        // Stores this binding on the root view so that the binding can later be looked up from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned rather than OR-ed because 0x40 alone already satisfies every
            // mask in executeBindings.
            mDirtyFlags = 0x40L;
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

    /**
     * Returns false for any id other than BR.line, telling the caller that this layout has no such
     * variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.line == variableId) {
            setLine((AdapterLineViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLine(AdapterLineViewModel Line) {
        // Registers the new model under local id 2, replacing whatever was registered there, so
        // that the model's BR._all notifications reach onChangeLine.
        updateRegistration(2, Line);
        this.mLine = Line;
        synchronized (this) {
            // 0x4 is part of every field mask (0x45, 0x46, 0x4c, 0x54, 0x64). A new model
            // therefore re-registers every child observable and refreshes every view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.line);
        super.requestRebind();
    }

    public AdapterLineViewModel getLine() {
        return mLine;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the local id given to updateRegistration: 0 duration, 1 line, 2 model, 3
        // scenicNum, 4 dining, 5 hasDining. A true result means a bit was set and a rebind is
        // needed.
        switch (localFieldId) {
            case 0:
                return onChangeDurationLine((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeLineLine((android.databinding.ObservableField<com.mivira.pujiang.model.LineModel>) object, fieldId);
            case 2:
                return onChangeLine((AdapterLineViewModel) object, fieldId);
            case 3:
                return onChangeScenicNumLin((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onChangeDiningLine((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5:
                return onChangeHasDiningLin((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDurationLine(android.databinding.ObservableField<java.lang.String> DurationLine, int fieldId) {
        switch (fieldId) {
            // Only BR._all is handled. Any other fieldId returns false and leaves the flags
            // unchanged, and the other onChange methods follow the same rule.
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeLineLine(android.databinding.ObservableField<LineModel> LineLine, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeLine(AdapterLineViewModel Line, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }


    private boolean onChangeScenicNumLin(android.databinding.ObservableField<java.lang.String> ScenicNumLine, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }


    private boolean onChangeDiningLine(android.databinding.ObservableField<java.lang.String> DiningLine, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }


    private boolean onChangeHasDiningLin(android.databinding.ObservableBoolean HasDiningLine, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives during the pass
        // sets fresh bits for another pass instead of being wiped out.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mivira.pujiang.model.LineModel lineLineGet = null;
        java.lang.String durationLineGet = null;
        android.databinding.ObservableField<com.mivira.pujiang.model.LineModel> lineLineObj = null;
        int descViewVisibility = 0;
        android.databinding.ObservableField<java.lang.String> diningLineObj = null;
        java.lang.String mainPicUrl = null;
        java.lang.String scenicNumLineGet = null;
        boolean hasDining = false;
        java.lang.String descGetLine = null;
        java.lang.String lineLineGetName = null;
        com.mivira.pujiang.viewmodel.AdapterLineViewModel vm = mLine;
        java.lang.String diningLineGet = null;
        android.databinding.ObservableField<java.lang.String> scenicNumLineObj = null;
        android.databinding.ObservableField<java.lang.String> durationLineObj = null;
        android.databinding.ObservableBoolean hasDiningLineObj = null;
        boolean textUtilsIsEmptyDescGetLine = false;
        int hasDiningVisibility = 0;

        // 0x7f is the union of all seven tracked bits, so nothing is read when only the high bits
        // set later in this method are present.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x45 combines invalidation, model and duration. For example, a duration change sets
            // 0x1; 0x1 & 0x45 is non-zero, so this block and the duration write run, while 0x1 &
            // 0x46 is zero and the line block is skipped.
            if ((dirtyFlags & 0x45L) != 0) {

                // read vm.duration
                durationLineObj = vm != null ? vm.duration : null;

                // Points slot 0 at whichever field the model currently holds, so that later
                // changes to that field set bit 0x1.
                updateRegistration(0, durationLineObj);


                // read vm.duration.get()
                durationLineGet = durationLineObj != null ? durationLineObj.get() : null;
            }
            // Name, image URL and description all come from the same LineModel, so they refresh
            // together whenever the line field or the model changes.
            if ((dirtyFlags & 0x46L) != 0) {

                // read vm.line
                lineLineObj = vm != null ? vm.line : null;

                updateRegistration(1, lineLineObj);


                // read vm.line.get()
                lineLineGet = lineLineObj != null ? lineLineObj.get() : null;
                // read vm.line.get().getName()
                lineLineGetName = lineLineGet != null ? lineLineGet.getName() : null;
                // read vm.line.get().getMainPic()
                mainPicUrl = lineLineGet != null ? lineLineGet.getMainPic() : null;
                // read vm.line.get().getDesc()
                descGetLine = lineLineGet != null ? lineLineGet.getDesc() : null;


                // read vm.line.get().getDesc().isEmpty()
                textUtilsIsEmptyDescGetLine = TextUtils.isEmpty(descGetLine);
                // textUtilsIsEmptyDescGetLine is true when the description is null or empty, which
                // hides descView.
                if ((dirtyFlags & 0x46L) != 0) {
                    if (textUtilsIsEmptyDescGetLine) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                // the description view is hidden when there is no description
                descViewVisibility = (textUtilsIsEmptyDescGetLine) ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x4cL) != 0) {

                // read vm.scenicNum
                scenicNumLineObj = vm != null ? vm.scenicNum : null;

                updateRegistration(3, scenicNumLineObj);


                // read vm.scenicNum.get()
                scenicNumLineGet = scenicNumLineObj != null ? scenicNumLineObj.get() : null;
            }
            if ((dirtyFlags & 0x54L) != 0) {

                // read vm.dining
                diningLineObj = vm != null ? vm.dining : null;

                updateRegistration(4, diningLineObj);


                // read vm.dining.get()
                diningLineGet = diningLineObj != null ? diningLineObj.get() : null;
            }
            if ((dirtyFlags & 0x64L) != 0) {

                // read vm.hasDining
                hasDiningLineObj = vm != null ? vm.hasDining : null;

                updateRegistration(5, hasDiningLineObj);


                // read vm.hasDining.get()
                hasDining = hasDiningLineObj != null ? hasDiningLineObj.get() : false;
                if ((dirtyFlags & 0x64L) != 0) {
                    if (hasDining) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // read hasDining ? View.VISIBLE : View.GONE
                hasDiningVisibility = (hasDining) ? View.VISIBLE : View.GONE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x46L) != 0) {

            SimpleImageViewAdapter.setImageUri(this.lineImage, oldMainPicUrl, mainPicUrl);
            TextViewBindingAdapter.setText(this.lineName, lineLineGetName);
            TextViewBindingAdapter.setText(this.descView, descGetLine);
            this.descView.setVisibility(descViewVisibility);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.durationView, durationLineGet);
        }
        if ((dirtyFlags & 0x4cL) != 0) {

            TextViewBindingAdapter.setText(this.scenicNumView, scenicNumLineGet);
        }
        // Dining visibility (mask 0x64) and dining text (mask 0x54) are checked separately. A
        // text-only change (0x10) therefore updates the text without touching the visibility.
        if ((dirtyFlags & 0x64L) != 0) {

            this.diningIcon.setVisibility(hasDiningVisibility);
            this.diningView.setVisibility(hasDiningVisibility);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            TextViewBindingAdapter.setText(this.diningView, diningLineGet);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            // Saved after the writes so that the next pass hands this URL to setImageUri as the
            // old value.
            oldMainPicUrl = mainPicUrl;
        }
    }

    public static AdapterLineHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AdapterLineHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, com.mivira.pujiang.R.layout.adapter_line_holder, root, attachToRoot, bindingComponent);
    }
    public static AdapterLineHolderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view whose root tag marks it as inflated from adapter_line_holder; any
        // other view throws.
        if (!"layout/adapter_line_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterLineHolderBinding(bindingComponent, view);
    }

}
