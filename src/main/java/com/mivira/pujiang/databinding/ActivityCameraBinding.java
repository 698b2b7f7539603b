/*
 * Binds the camera screen's layout to a CameraViewModel. It looks up fourteen views, watches the
 * model and five of its observable fields, and turns each change into a bit of one dirty mask. The
 * change handlers only set a bit and return true to ask for a rebind. executeBindings later takes
 * and clears the mask under the lock, re-reads only the fields whose bits are set, and pushes them
 * into the flash and frame images, the progress bar and the frame list. Four click listeners share
 * one callback that forwards each click to the model's onClick.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.viewmodel.CameraViewModel;

public class ActivityCameraBinding extends ViewDataBinding implements OnClickListener.Listener {
    
    /**
     * No other layout is included, so mapBindings gets null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 8 to 13 are views reached by id alone; slot 0 is the root and slots 1 to 7 are the
        // views the bindings write to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.texture_layout, 8);
        sViewsWithIds.put(R.id.button_layout, 9);
        sViewsWithIds.put(R.id.camera_top, 10);
        sViewsWithIds.put(R.id.btnBack, 11);
        sViewsWithIds.put(R.id.ll_take_photo, 12);
        sViewsWithIds.put(R.id.focus_index, 13);
    }
    // views
    public final ImageView btnBack;
    public final LinearLayout btnFrame;
    public final Button btnPhotoTaking;
    public final LinearLayout buttonLayout;
    public final RelativeLayout cameraTop;
    public final View focusIndex;
    public final ImageView ivFlash;
    public final ImageView ivFrame;
    public final ImageView ivSwitchCamera;
    public final RelativeLayout llTakePhoto;
    private final FrameLayout mboundView0;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerFrames;
    public final FrameLayout textureLayout;
    // variables
    private CameraViewModel mCameraModel;
    // listeners
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback5;
    // Dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * The 6 passed to the base class is the number of observable slots, matching local field ids 0
     * to 5 used by updateRegistration and onFieldChange.
     */
    public ActivityCameraBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 6);
        // 14 is the size of the bindings array; a view of another type at any slot makes the cast
        // below throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnBack = (ImageView) bindings[11];
        this.btnFrame = (LinearLayout) bindings[4];
        this.btnFrame.setTag(null);
        this.btnPhotoTaking = (Button) bindings[5];
        this.btnPhotoTaking.setTag(null);
        this.buttonLayout = (LinearLayout) bindings[9];
        this.cameraTop = (RelativeLayout) bindings[10];
        this.focusIndex = (View) bindings[13];
        this.ivFlash = (ImageView) bindings[1];
        this.ivFlash.setTag(null);
        this.ivFrame = (ImageView) bindings[3];
        this.ivFrame.setTag(null);
        this.ivSwitchCamera = (ImageView) bindings[2];
        this.ivSwitchCamera.setTag(null);
        this.llTakePhoto = (RelativeLayout) bindings[12];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.progressBar = (ProgressBar) bindings[7];
        this.progressBar.setTag(null);
        this.recyclerFrames = (RecyclerView) bindings[6];
        this.recyclerFrames.setTag(null);
        this.textureLayout = (FrameLayout) bindings[8];
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 3);
        mCallback3 = new OnClickListener(this, 2);
        mCallback2 = new OnClickListener(this, 1);
        mCallback5 = new OnClickListener(this, 4);
        // Forces a first full pass even before a model is set; with no model, that pass writes
        // zero values.
        invalidateAll();
    }

    /**
     * Dirty bits: 0x1 framesId list, 0x2 state, 0x4 the model, 0x8 flashImageResource, 0x10
     * frameRvVisibility, 0x20 frameImageResource, 0x40 full rebind. 0x40 alone suffices because
     * every mask in executeBindings includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 routes the model's own notifications to onChangeCameraModel. Bit 0x4 is in every
     * field mask, so a new model re-reads all five fields and moves their registrations; null
     * leaves zero values.
     */
    public void setCameraModel(CameraViewModel CameraModel) {
        updateRegistration(2, CameraModel);
        this.mCameraModel = CameraModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.cameraModel);
        super.requestRebind();
    }
    public CameraViewModel getCameraModel() {
        return mCameraModel;
    }

    /**
     * Returns false for any id but BR.cameraModel, telling the caller the variable was not taken;
     * a wrong object type for that id throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.cameraModel == variableId) {
            setCameraModel((CameraViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * The slot number given to updateRegistration picks the handler; true asks for a rebind, and
     * unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFramesIdCame((ObservableArrayList<Integer>) object, fieldId);
            case 1 :
                return onChangeStateCameraM((ObservableInt) object, fieldId);
            case 2 :
                return onChangeCameraModel((CameraViewModel) object, fieldId);
            case 3 :
                return onChangeFlashImageRe((ObservableInt) object, fieldId);
            case 4 :
                return onChangeFrameRvVisib((ObservableInt) object, fieldId);
            case 5 :
                return onChangeFrameImageRe((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below sets only its own bit, and only for BR._all; any other field id returns
     * false and changes nothing.
     */
    private boolean onChangeFramesIdCame(ObservableArrayList<Integer> FramesIdCameraModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeStateCameraM(ObservableInt StateCameraModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCameraModel(CameraViewModel CameraModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFlashImageRe(ObservableInt FlashImageResourceCameraModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFrameRvVisib(ObservableInt FrameRvVisibilityCameraModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFrameImageRe(ObservableInt FrameImageResourceCameraModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen in one locked step, so a change during this pass sets fresh
        // bits and causes another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableArrayList<Integer> framesIdCameraModel = null;
        ObservableInt stateCameraModel = null;
        CameraViewModel cameraModel = mCameraModel;
        ObservableInt flashImageResourceCameraModel = null;
        int progressBarVISIBLEProgressBarGONE = 0;
        ObservableInt frameRvVisibilityCameraModel = null;
        int recyclerFramesVisibility = 0;
        int stateCameraModelValue = 0;
        int frameImageResourceId = 0;
        int flashImageResourceId = 0;
        ObservableInt frameImageResourceCameraModel = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x45 = full rebind, model or list. Slot 0 is re-registered even with null, which
            // drops the listener on a previous model's list.
            if ((dirtyFlags & 0x45L) != 0) {

                    if (cameraModel != null) {
                        // read framesId
                        framesIdCameraModel = cameraModel.framesId;
                    }
                    updateRegistration(0, framesIdCameraModel);
            }
            // Example: state 1 gives VISIBLE for the progress bar; state 0, 2 or a missing model
            // gives GONE.
            if ((dirtyFlags & 0x46L) != 0) {

                    if (cameraModel != null) {
                        // read state
                        stateCameraModel = cameraModel.state;
                    }
                    updateRegistration(1, stateCameraModel);


                    if (stateCameraModel != null) {
                        // read state.get()
                        stateCameraModelValue = stateCameraModel.get();
                    }


                    // read state == 1
                    boolean booleanStateCameraModelValueOne = (stateCameraModelValue) == (1);
                if((dirtyFlags & 0x46L) != 0) {
                    if(booleanStateCameraModelValueOne) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read state == 1 ? VISIBLE : GONE
                    progressBarVISIBLEProgressBarGONE = ((booleanStateCameraModelValueOne) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4cL) != 0) {

                    if (cameraModel != null) {
                        // read flashImageResource
                        flashImageResourceCameraModel = cameraModel.flashImageResource;
                    }
                    updateRegistration(3, flashImageResourceCameraModel);
                if (flashImageResourceCameraModel != null) {
                    // read flashImageResource.get()
                    flashImageResourceId = flashImageResourceCameraModel.get();
                }
            }
            // The value goes straight to setVisibility; a missing model yields 0, which is
            // View.VISIBLE.
            if ((dirtyFlags & 0x54L) != 0) {

                    if (cameraModel != null) {
                        // read frameRvVisibility
                        frameRvVisibilityCameraModel = cameraModel.frameRvVisibility;
                    }
                    updateRegistration(4, frameRvVisibilityCameraModel);
                if (frameRvVisibilityCameraModel != null) {
                    // read frameRvVisibility.get()
                    recyclerFramesVisibility = frameRvVisibilityCameraModel.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (cameraModel != null) {
                        // read frameImageResource
                        frameImageResourceCameraModel = cameraModel.frameImageResource;
                    }
                    updateRegistration(5, frameImageResourceCameraModel);
                if (frameImageResourceCameraModel != null) {
                    // read frameImageResource.get()
                    frameImageResourceId = frameImageResourceCameraModel.get();
                }
            }
        }
        // Listeners are attached only on a full rebind; they survive model swaps because each
        // reads mCameraModel at click time.
        if ((dirtyFlags & 0x40L) != 0) {

            this.btnFrame.setOnClickListener(mCallback4);
            this.btnPhotoTaking.setOnClickListener(mCallback5);
            this.ivFlash.setOnClickListener(mCallback2);
            this.ivSwitchCamera.setOnClickListener(mCallback3);
        }
        // Each view write uses the same mask as its read above, so a view is touched only when its
        // source may have changed.
        if ((dirtyFlags & 0x4cL) != 0) {

            this.ivFlash.setImageResource(flashImageResourceId);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.ivFrame.setImageResource(frameImageResourceId);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            this.progressBar.setVisibility(progressBarVISIBLEProgressBarGONE);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            this.recyclerFrames.setVisibility(recyclerFramesVisibility);
        }
        // Receives the recycler view and the list, null when there is no model.
        if ((dirtyFlags & 0x45L) != 0) {

            CameraViewModel.bindAdapter(this.recyclerFrames, framesIdCameraModel);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // flashViewModel
        CameraViewModel flashViewModel = mCameraModel;
        // switchCameraViewModel
        CameraViewModel switchCameraViewModel = mCameraModel;
        // frameViewModel
        CameraViewModel frameViewModel = mCameraModel;
        // takePhotoViewModel
        CameraViewModel takePhotoViewModel = mCameraModel;


        // All four cases call the same onClick, passing the clicked view, so the model tells
        // buttons apart by that view; with no model a click does nothing.
        switch(sourceId) {
            case 1: {
                // flashViewModel != null
                boolean flashViewModelJavaLangObjectNull = flashViewModel != null;


                if (flashViewModelJavaLangObjectNull) {

                    // flashViewModel.onClick(callbackArg_0)
                    flashViewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // switchCameraViewModel != null
                boolean switchCameraViewModelJavaLangObjectNull = switchCameraViewModel != null;


                if (switchCameraViewModelJavaLangObjectNull) {

                    // switchCameraViewModel.onClick(callbackArg_0)
                    switchCameraViewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // frameViewModel != null
                boolean frameViewModelJavaLangObjectNull = frameViewModel != null;


                if (frameViewModelJavaLangObjectNull) {

                    // frameViewModel.onClick(callbackArg_0)
                    frameViewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // takePhotoViewModel != null
                boolean takePhotoViewModelJavaLangObjectNull = takePhotoViewModel != null;


                if (takePhotoViewModelJavaLangObjectNull) {

                    // takePhotoViewModel.onClick(callbackArg_0)
                    takePhotoViewModel.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Only a root tagged exactly layout/activity_camera_0 is accepted; any other tag, null
     * included, throws before construction.
     */
    public static ActivityCameraBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_camera_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCameraBinding(bindingComponent, view);
    }
}
