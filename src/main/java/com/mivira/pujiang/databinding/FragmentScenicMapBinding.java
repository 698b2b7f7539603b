/*
 * Binds the fragment_scenic_map layout to three view models: a ScenicMapViewModel, a
 * MediaPlayViewModel and a LocationViewModel. Setting a variable, or a change in one of the
 * observable fields it holds, only sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes those bits, re-registers listeners on the nested observable fields
 * it reaches through the current models, and pushes the values into the views directly or through
 * the project's view adapters. Map position updates get both the previous and the new values, kept
 * in mOldVals between passes. Clicks on the compass are routed back to the map model's
 * handleClick.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.model.ScenicModel;
import com.mivira.pujiang.model.TestNavModel;
import com.mivira.pujiang.viewadapter.CheckBoxViewAdapter;
import com.mivira.pujiang.viewadapter.MapViewAdapter;
import com.mivira.pujiang.viewadapter.SimpleTextViewAdapter;
import com.mivira.pujiang.viewmodel.LocationViewModel;
import com.mivira.pujiang.viewmodel.MediaPlayViewModel;
import com.mivira.pujiang.viewmodel.ScenicMapViewModel;

public class FragmentScenicMapBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Both stay null because the layout has no included layouts and no views found by id alone, so
     * mapBindings locates all seven views through their binding tags.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CheckBox autoSwitch;

    public final ImageView compass;

    public final FrameLayout frameLayout;

    public final MapView mapView;
    /**
     * Checkbox whose visibility follows mapModel.openMapLog; its checked state and listener are
     * set once, on a full rebind.
     */
    private final CheckBox mboundView4;

    /**
     * Text view showing navigateInfo; it is visible only while navigateInfo is non-null and
     * openMapLog is true.
     */
    private final TextView mboundView5;

    /**
     * Visible only while location.hasGps is false or missing.
     */
    private final TextView mboundView6;
    /**
     * Holds the values that the last pass handed to MapViewAdapter.setCurrentLocation, so the next
     * call can pass old and new values side by side.
     */
    private OldVals mOldVals;
    /**
     * One bit per observable, in the same order as the localFieldId values: 0x1 hasGps, 0x2
     * mapModel, 0x4 currentScenic, 0x8 openMapLog, 0x10 currentLoc, 0x20 media, 0x40 optionMap, 0x80
     * autoOpen, 0x100 location, 0x200 navigateInfo. 0x400 means rebind everything. Bits from 0x800
     * up only record which branch of a conditional was taken during one pass.
     */
    private long mDirtyFlags;
    /**
     * Any of these three may be null at any time; every read in executeBindings and in the click
     * callback checks for null first.
     */
    private ScenicMapViewModel mMapModel;
    private MediaPlayViewModel mMedia;
    private LocationViewModel mLocation;

    /**
     * Created once in the constructor and attached to the compass only on a full rebind, so the
     * listener object never changes.
     */
    private final View.OnClickListener mCallback6;

    // Values from the previous binding pass, handed to the map adapter together with the new ones
    private static class OldVals {
        ScenicModel mOldCurrentScenicMapModel;
        BDLocation mOldCurrentLoc;
        boolean mOldAutoOpenMedia;
    }
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentScenicMapBinding(final DataBindingComponent bindingComponent, final View root) {
        // 10 is the number of observable slots, matching localFieldId 0 to 9 in onFieldChange and
        // the low ten dirty bits.
        super(bindingComponent, root, 10);
        this.mOldVals = new OldVals();
        // Placeholder value; invalidateAll at the end of the constructor replaces it with 0x400
        // alone.
        this.mDirtyFlags = -1L;
        // Seven views, found at indices 0 to 6; each index matches the number in the mboundView
        // names.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, FragmentScenicMapBinding.sIncludes, FragmentScenicMapBinding.sViewsWithIds);
        this.autoSwitch = (CheckBox)bindings[3];
        this.autoSwitch.setTag(null);
        this.compass = (ImageView)bindings[2];
        this.compass.setTag(null);
        this.frameLayout = (FrameLayout)bindings[0];
        this.mapView = (MapView)bindings[1];
        this.mapView.setTag(null);
        this.mboundView4 = (CheckBox)bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView)bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView)bindings[6];
        this.mboundView6.setTag(null);
        // Tags are cleared on the child views above so they no longer carry binding markers, while
        // the root is tagged as owned by this binding.
        this.setRootTag(root);
        // Source id 1 is the only click callback in this class, which is why
        // _internalCallbackOnClick never looks at sourceId.
        this.mCallback6 = new OnClickListener(this, 1);
        // Requests the first pass, which runs every group because each group mask includes 0x400.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed: 0x400 alone is enough, because every mask tested in
            // executeBindings contains it.
            this.mDirtyFlags = 1024L;
        }
        this.requestRebind();
    }

    /**
     * True from construction until the first executeBindings clears the flags, and again after any
     * setter or field change.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void setMapModel(final ScenicMapViewModel MapModel) {
        // Moves the slot-1 listener from the previous model to this one; a null model only removes
        // the old listener.
        this.updateRegistration(1, MapModel);
        this.mMapModel = MapModel;
        synchronized (this) {
            // Marks every group that reads through mapModel, so executeBindings re-resolves
            // currentScenic, openMapLog, optionMap and navigateInfo from the new instance.
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.mapModel);
        super.requestRebind();
    }

    public ScenicMapViewModel getMapModel() {
        return this.mMapModel;
    }

    public void setMedia(final MediaPlayViewModel Media) {
        // Slot 5; the 0x20 bit makes the next pass read media.listener and media.autoOpen again.
        this.updateRegistration(5, Media);
        this.mMedia = Media;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(BR.media);
        super.requestRebind();
    }

    public MediaPlayViewModel getMedia() {
        return this.mMedia;
    }

    public void setLocation(final LocationViewModel Location) {
        // Slot 8; the 0x100 bit makes the next pass re-read location.hasGps and
        // location.currentLoc.
        this.updateRegistration(8, Location);
        this.mLocation = Location;
        synchronized (this) {
            this.mDirtyFlags |= 0x100L;
        }
        this.notifyPropertyChanged(BR.location);
        super.requestRebind();
    }

    public LocationViewModel getLocation() {
        return this.mLocation;
    }


    /**
     * Returns false for ids this layout does not declare; a value of the wrong type fails at the
     * cast with a ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.mapModel == variableId) {
            setMapModel((ScenicMapViewModel) variable);
            return true;
        } else if (BR.media == variableId) {
            setMedia((MediaPlayViewModel) variable);
            return true;
        } else if (BR.location == variableId) {
            setLocation((LocationViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeHasGps((ObservableBoolean)object, fieldId);
            }
            case 1: {
                return this.onChangeMapModel((ScenicMapViewModel)object, fieldId);
            }
            case 2: {
                return this.onChangeCurrentScenicMap((ObservableField<ScenicModel>)object, fieldId);
            }
            case 3: {
                return this.onChangeOpenMapLog((ObservableBoolean)object, fieldId);
            }
            case 4: {
                return this.onChangeCurrentLoc((ObservableField<BDLocation>)object, fieldId);
            }
            case 5: {
                return this.onChangeMedia((MediaPlayViewModel)object, fieldId);
            }
            case 6: {
                return this.onChangeOptionMap((ObservableArrayMap<String, MarkerOptions>)object, fieldId);
            }
            case 7: {
                return this.onChangeAutoOpenMedia((ObservableBoolean)object, fieldId);
            }
            case 8: {
                return this.onChangeLocation((LocationViewModel)object, fieldId);
            }
            case 9: {
                return this.onChangeNavigateInfo((ObservableField<TestNavModel>)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeHasGps(final ObservableBoolean HasGps, final int fieldId) {
        // Same pattern in every handler below: only a whole-object notification (BR._all) marks
        // the bit and returns true; a notification for any other field id returns false and
        // triggers no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMapModel(final ScenicMapViewModel MapModel, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCurrentScenicMap(final ObservableField<ScenicModel> CurrentScenicMap, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeOpenMapLog(final ObservableBoolean OpenMapLog, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCurrentLoc(final ObservableField<BDLocation> CurrentLoc, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMedia(final MediaPlayViewModel Media, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeOptionMap(final ObservableArrayMap<String, MarkerOptions> OptionMap, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAutoOpenMedia(final ObservableBoolean AutoOpenMedia, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLocation(final LocationViewModel Location, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNavigateInfo(final ObservableField<TestNavModel> NavigateInfo, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared under the lock, so a change that arrives while this pass runs sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ObservableBoolean hasGps = null;
        boolean hasGpsGetValue = false;
        ScenicMapViewModel mapModel = this.mMapModel;
        ObservableField<ScenicModel> currentScenicMap = null;
        ScenicModel currentScenicMapModelGetValue = null;
        ObservableBoolean openMapLog = null;
        boolean openMapLogGetValue = false;
        int mboundView4mboundView4OpenMapLogGetValueViewVISIBLEViewGONE = 0;
        boolean openMapLogGetValueNot = false;
        boolean mboundView5NavigateInfoNull = false;
        int mboundView5mboundView5NavigateInfoNullViewGONEViewVISIBLE = 0;
        MediaPlayViewModel media = this.mMedia;
        ObservableArrayMap<String, MarkerOptions> optionMap = null;
        CompoundButton.OnCheckedChangeListener mediaListener = null;
        ObservableBoolean autoOpenMedia = null;
        LocationViewModel location = this.mLocation;
        BDLocation currentLocGetValue = null;
        int hasGpsGetValueViewGONEViewVISIBLE = 0;
        ObservableField<BDLocation> currentLoc = null;
        boolean autoOpenMediaGet = false;
        TestNavModel navigateInfoGetValue = null;
        ObservableField<TestNavModel> navigateInfo = null;
        // 0x7FE is every bit except hasGps; everything inside reads fields through mapModel.
        if ((dirtyFlags & 0x7FEL) != 0x0L) {
            // 0x5B6 covers mapModel, currentScenic, currentLoc, media, autoOpen, location and full
            // rebind, which are all inputs of setCurrentLocation, so the scenic value is read
            // whenever any of them changes.
            if ((dirtyFlags & 0x5B6L) != 0x0L) {
                if (mapModel != null) {
                    currentScenicMap = mapModel.currentScenic;
                }
                // Runs even when currentScenicMap is null. This drops the listener on a field left
                // behind by a replaced mapModel.
                updateRegistration(2, currentScenicMap);
                if (currentScenicMap != null) {
                    currentScenicMapModelGetValue = currentScenicMap.get();
                }
            }
            // Covers mapModel, openMapLog and full rebind; with a null mapModel or null field,
            // openMapLogGetValue stays false and the checkbox is hidden.
            if ((dirtyFlags & 0x40AL) != 0x0L) {
                if (mapModel != null) {
                    openMapLog = mapModel.openMapLog;
                }
                this.updateRegistration(3, openMapLog);
                if (openMapLog != null) {
                    openMapLogGetValue = openMapLog.get();
                }
                // Bits 0x4000 and 0x2000 only record which branch was taken in this local copy;
                // they are never written back to mDirtyFlags.
                if ((dirtyFlags & 0x40AL) != 0x0L) {
                    if (openMapLogGetValue) {
                        dirtyFlags |= 0x4000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if (openMapLogGetValue) {
                    mboundView4mboundView4OpenMapLogGetValueViewVISIBLEViewGONE = View.VISIBLE;
                }
                else {
                    mboundView4mboundView4OpenMapLogGetValueViewVISIBLEViewGONE = View.GONE;
                }
            }
            // optionMap is only registered here; the map itself is passed to the adapter further
            // down.
            if ((dirtyFlags & 0x442L) != 0x0L) {
                if (mapModel != null) {
                    optionMap = mapModel.optionMap;
                }
                this.updateRegistration(6, optionMap);
            }
            // 0x60A covers mapModel, openMapLog, navigateInfo and full rebind, the inputs of
            // mboundView5's visibility.
            if ((dirtyFlags & 0x60AL) != 0x0L) {
                if (mapModel != null) {
                    navigateInfo = mapModel.navigateInfo;
                }
                this.updateRegistration(9, navigateInfo);
                if (navigateInfo != null) {
                    navigateInfoGetValue = navigateInfo.get();
                }
                // A null field and a field holding null both count as no navigation info.
                mboundView5NavigateInfoNull = (null == navigateInfoGetValue);
                // 0x800 records that navigateInfo is non-null, and only then does the block at the
                // next 0x800 test need openMapLog to decide visibility.
                if ((dirtyFlags & 0x60AL) != 0x0L) {
                    if (mboundView5NavigateInfoNull) {
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x800L;
                    }
                }
            }
        }
        if ((dirtyFlags & 0x5B6L) != 0x0L) {
            // The listener is read only under media or full rebind, the same mask that guards
            // applying it, so a change in autoOpen alone leaves autoSwitch's listener in place.
            if ((dirtyFlags & 0x420L) != 0x0L && media != null) {
                mediaListener = media.listener;
            }
            if (media != null) {
                autoOpenMedia = media.autoOpen;
            }
            // Runs even when autoOpenMedia is null, so a replaced media model's old field is
            // unregistered.
            this.updateRegistration(7, autoOpenMedia);
            if (autoOpenMedia != null) {
                autoOpenMediaGet = autoOpenMedia.get();
            }
        }
        // 0x5B7 is 0x5B6 plus hasGps: the location group serves both mboundView6 and
        // setCurrentLocation.
        if ((dirtyFlags & 0x5B7L) != 0x0L) {
            // 0x501 covers hasGps, location and full rebind.
            if ((dirtyFlags & 0x501L) != 0x0L) {
                if (location != null) {
                    hasGps = location.hasGps;
                }
                this.updateRegistration(0, hasGps);
                if (hasGps != null) {
                    hasGpsGetValue = hasGps.get();
                }
                if ((dirtyFlags & 0x501L) != 0x0L) {
                    if (hasGpsGetValue) {
                        dirtyFlags |= 0x40000L;
                    }
                    else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // Example: hasGps true gives GONE, so mboundView6 hides; hasGps false, or no
                // location model at all, leaves the default false and shows it.
                if (hasGpsGetValue) {
                    hasGpsGetValueViewGONEViewVISIBLE = View.GONE;
                }
                else {
                    hasGpsGetValueViewGONEViewVISIBLE = View.VISIBLE;
                }
            }
            // Read under the same mask as the setCurrentLocation call, so that call always
            // receives a current value rather than the null default.
            if ((dirtyFlags & 0x5B6L) != 0x0L) {
                if (location != null) {
                    currentLoc = location.currentLoc;
                }
                this.updateRegistration(4, currentLoc);
                if (currentLoc != null) {
                    currentLocGetValue = currentLoc.get();
                }
            }
        }
        // Reached only when navigateInfo is non-null; openMapLog is read again here because a
        // change in navigateInfo alone (0x200) does not pass the earlier 0x40A test. Example:
        // navigateInfo set, openMapLog false gives openMapLogGetValueNot true and mboundView5 ends
        // up GONE.
        if ((dirtyFlags & 0x800L) != 0x0L) {
            if (mapModel != null) {
                openMapLog = mapModel.openMapLog;
            }
            this.updateRegistration(3, openMapLog);
            if (openMapLog != null) {
                openMapLogGetValue = openMapLog.get();
            }
            if ((dirtyFlags & 0x40AL) != 0x0L) {
                if (openMapLogGetValue) {
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x2000L;
                }
            }
            openMapLogGetValueNot = !openMapLogGetValue;
        }
        if ((dirtyFlags & 0x60AL) != 0x0L) {
            // Computes navigateInfo == null OR openMapLog is false; the second part is used only
            // when the first is false, matching the 0x800 gate above.
            boolean mboundView5NavigateInfoNullOpenMapLogGetValueNot = false;
            if (mboundView5NavigateInfoNull) {
                mboundView5NavigateInfoNullOpenMapLogGetValueNot = true;
            }
            else {
                mboundView5NavigateInfoNullOpenMapLogGetValueNot = openMapLogGetValueNot;
            }
            if ((dirtyFlags & 0x60AL) != 0x0L) {
                if (mboundView5NavigateInfoNullOpenMapLogGetValueNot) {
                    dirtyFlags |= 0x10000L;
                }
                else {
                    dirtyFlags |= 0x8000L;
                }
            }
            // VISIBLE only for non-null navigateInfo together with openMapLog true; every other
            // combination hides the view.
            if (mboundView5NavigateInfoNullOpenMapLogGetValueNot) {
                mboundView5mboundView5NavigateInfoNullViewGONEViewVISIBLE = View.GONE;
            }
            else {
                mboundView5mboundView5NavigateInfoNullViewGONEViewVISIBLE = View.VISIBLE;
            }
        }
        // These calls take only constant arguments and a static listener, so they run on a full
        // rebind alone and not on later field changes.
        if ((dirtyFlags & 0x400L) != 0x0L) {
            CheckBoxViewAdapter.setCheckState(this.autoSwitch, "config", "auto_broad", true);
            this.compass.setOnClickListener(this.mCallback6);
            CheckBoxViewAdapter.setCheckState(this.mboundView4, "config", "inertial_switch", false);
            // Passing a null InverseBindingListener means checking the box writes nothing back
            // into a model field; only the static ScenicMapViewModel.listener hears it.
            CompoundButtonBindingAdapter.setListeners(this.mboundView4, ScenicMapViewModel.listener, (InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x420L) != 0x0L) {
            // mediaListener can be null here, for example with no media model, in which case
            // autoSwitch gets a null listener.
            CompoundButtonBindingAdapter.setListeners(this.autoSwitch, mediaListener, (InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x442L) != 0x0L) {
            // Runs when optionMap, mapModel or everything changed; a null map is passed on as is.
            MapViewAdapter.setOverlays(this.mapView, optionMap);
        }
        if ((dirtyFlags & 0x5B6L) != 0x0L) {
            // Old values come first, then new ones; on the first pass the old values are the
            // OldVals defaults of null, null and false.
            MapViewAdapter.setCurrentLocation(this.mapView, this.mOldVals.mOldCurrentLoc, this.mOldVals.mOldCurrentScenicMapModel, this.mOldVals.mOldAutoOpenMedia, currentLocGetValue, currentScenicMapModelGetValue, autoOpenMediaGet);
        }
        if ((dirtyFlags & 0x40AL) != 0x0L) {
            this.mboundView4.setVisibility(mboundView4mboundView4OpenMapLogGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60AL) != 0x0L) {
            this.mboundView5.setVisibility(mboundView5mboundView5NavigateInfoNullViewGONEViewVISIBLE);
        }
        // 0x602 leaves out openMapLog, so the text is refreshed only when navigateInfo or the
        // model changes, while visibility above also follows openMapLog.
        if ((dirtyFlags & 0x602L) != 0x0L) {
            SimpleTextViewAdapter.setNavigateInfo(this.mboundView5, navigateInfoGetValue);
        }
        if ((dirtyFlags & 0x501L) != 0x0L) {
            this.mboundView6.setVisibility(hasGpsGetValueViewGONEViewVISIBLE);
        }
        // Saved after the adapter call, so the next pass's old values are exactly what this pass
        // passed as new.
        if ((dirtyFlags & 0x5B6L) != 0x0L) {
            this.mOldVals.mOldCurrentLoc = currentLocGetValue;
            this.mOldVals.mOldCurrentScenicMapModel = currentScenicMapModelGetValue;
            this.mOldVals.mOldAutoOpenMedia = autoOpenMediaGet;
        }
    }

    /**
     * The click is dropped when no map model is set; otherwise the clicked view is handed to
     * mapModel.handleClick.
     */
    public final void _internalCallbackOnClick(final int sourceId, final View callbackArg_0) {
        boolean mapModelObjectnull = false;
        final ScenicMapViewModel mapModel = this.mMapModel;
        mapModelObjectnull = (null != mapModel);
        if (mapModelObjectnull) {
            mapModel.handleClick(callbackArg_0);
        }
    }

    public static FragmentScenicMapBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentScenicMapBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding for its root view.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_scenic_map, root, attachToRoot, bindingComponent);
    }

    public static FragmentScenicMapBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // The root view must carry the layout tag that marks this layout; any other tag, including
        // none, throws instead of binding the wrong views.
        if (!"layout/fragment_scenic_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentScenicMapBinding(bindingComponent, view);
    }
}
