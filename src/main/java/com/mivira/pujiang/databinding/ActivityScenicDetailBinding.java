/*
 * Binds the scenic detail screen's views to a ScenicDetailViewModel and a MediaPlayViewModel, and
 * hands the detail model on to an included error layout. Setters and observable callbacks only OR
 * bits into mDirtyFlags and request a rebind. executeBindings later snapshots those bits and
 * re-reads only the observables whose bits are set. It then re-registers listeners on the
 * observables the current models hold and pushes values into the app bar, list, image, seek bar
 * and texts. Each observed object has a fixed slot 0–7 whose bit is 1 << slot, and bit 256 means
 * everything is stale.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.model.ScenicDetailModel;
import com.mivira.pujiang.viewadapter.RecyclerViewBindingAdapter;
import com.mivira.pujiang.viewadapter.SimpleImageViewAdapter;
import com.mivira.pujiang.viewmodel.BaseAdapterViewModel;
import com.mivira.pujiang.viewmodel.MediaPlayViewModel;
import com.mivira.pujiang.viewmodel.ScenicDetailViewModel;

public class ActivityScenicDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final IncludeViewLoadErrBinding errLayout;
    private MediaPlayViewModel mMedia;
    /**
     * Picture URL from the previous pass; it is passed to the image adapter together with the new
     * URL.
     */
    private String mOldPicUrlScenicScen;
    private ScenicDetailViewModel mScenicDetail;
    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll sets it to
     * 256.
     */
    private long mDirtyFlags = -1L;
    public final AppBarLayout appBar;
    public final RecyclerView listView;
    private final CoordinatorLayout mboundView0;
    private final LinearLayout mboundView4;
    private final TextView mboundView6;
    public final ImageView playPause;
    public final SimpleDraweeView scenicImg;
    public final SeekBar seekBar;
    public final TextView title;
    public final Toolbar toolBar;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The root, index 0, includes include_view_load_err, and its binding object lands at index
        // 8 of the 11-entry bindings array.
        sIncludes.setIncludes(0, new String[]{"include_view_load_err"}, new int[]{8}, new int[]{R.layout.include_view_load_err});
        // Views with an id but no expressions: tool_bar goes to index 9 and play_pause to index
        // 10, so the constructor can pick them out of the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 9);
        sViewsWithIds.put(R.id.play_pause, 10);
    }

    public ActivityScenicDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 8 is the number of observable slots, 0 to 7, that this binding may register,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 8);
        // Walks the view tree once and fills an 11-entry array with the bound views, the included
        // error binding at 8 and the id-only views at 9 and 10.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[1];
        // Each bound view's tag is cleared once the view has been taken from the array.
        this.appBar.setTag(null);
        this.errLayout = (IncludeViewLoadErrBinding) bindings[8];
        this.listView = (RecyclerView) bindings[7];
        this.listView.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.playPause = (ImageView) bindings[10];
        this.scenicImg = (SimpleDraweeView) bindings[2];
        this.scenicImg.setTag(null);
        this.seekBar = (SeekBar) bindings[5];
        this.seekBar.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        this.toolBar = (Toolbar) bindings[9];
        this.setRootTag(root);
        // Marks everything dirty, so the first pass binds all views even before any model is set;
        // with null models they get 0 or null values.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 256 is in every mask tested in executeBindings, so one pass refreshes all views;
            // any partial bits are overwritten because the full pass covers them.
            this.mDirtyFlags = 256;
        }
        // The included layout keeps its own flags, so it must be invalidated separately.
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
        // The included binding's flags are separate, so its pending work is checked after this
        // binding's own bits.
        if (this.errLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setScenicDetail(ScenicDetailViewModel ScenicDetail) {
        // Slot 5 now observes this model, so a later whole-object change reaches
        // onChangeScenicDetail and sets bit 32 again.
        this.updateRegistration(5, ScenicDetail);
        this.mScenicDetail = ScenicDetail;
        synchronized (this) {
            // Bit 32 is part of masks 482, 290, 292, 296, 304 and 288, so a new model refreshes
            // every view derived from it.
            this.mDirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(BR.scenicDetail);
        super.requestRebind();
    }

    public ScenicDetailViewModel getScenicDetail() {
        return this.mScenicDetail;
    }

    public void setMedia(MediaPlayViewModel Media) {
        // Slot 6 tracks the media model; bit 64 only feeds the play-duration text and the seek bar
        // progress, through masks 482 and 448.
        this.updateRegistration(6, Media);
        this.mMedia = Media;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        this.notifyPropertyChanged(BR.media);
        super.requestRebind();
    }

    public MediaPlayViewModel getMedia() {
        return this.mMedia;
    }

    /**
     * Returns false for any other variable id; an object of the wrong type fails the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.scenicDetail == variableId) {
            setScenicDetail((ScenicDetailViewModel) variable);
            return true;
        } else if (BR.media == variableId) {
            setMedia((MediaPlayViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; slot n sets bit 1 << n in its
        // handler.
        switch (localFieldId) {
            case 0:
                return this.onChangeErrLayout((IncludeViewLoadErrBinding) object, fieldId);
            case 1:
                return this.onChangeScenicScenic((ObservableField<ScenicDetailModel.ScenicDetail>) object, fieldId);
            case 2:
                return this.onChangeScenicDtScen((ObservableArrayList<BaseAdapterViewModel>) object, fieldId);
            case 3:
                return this.onChangeTitleScenicD((ObservableField<String>) object, fieldId);
            case 4:
                return this.onChangeStateScenicD((ObservableInt) object, fieldId);
            case 5:
                return this.onChangeScenicDetail((ScenicDetailViewModel) object, fieldId);
            case 6:
                return this.onChangeMedia((MediaPlayViewModel) object, fieldId);
            case 7:
                return this.onChangeCurrentPosit((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeErrLayout(IncludeViewLoadErrBinding ErrLayout, int fieldId) {
        switch (fieldId) {
            // Only whole-object notifications (BR._all) mark the slot dirty; a change reported for
            // one specific property returns false and causes no rebind.
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                    return true;
                }
            default:
        }
        return false;
    }

    private boolean onChangeScenicScenic(ObservableField<ScenicDetailModel.ScenicDetail> ScenicScenic, int fieldId) {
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

    private boolean onChangeScenicDtScen(ObservableArrayList<BaseAdapterViewModel> ScenicDtScen, int fieldId) {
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

    private boolean onChangeTitleScenicD(ObservableField<String> TitleScenicD, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                    return true;
                }
            default:
        }
        return false;
    }

    private boolean onChangeStateScenicD(ObservableInt StateScenicD, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 16L;
                    return true;
                }
            default:
        }
        return false;
    }

    private boolean onChangeScenicDetail(ScenicDetailViewModel ScenicDetail, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 32L;
                    return true;
                }
            default:
        }
        return false;
    }

    private boolean onChangeMedia(MediaPlayViewModel Media, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 64L;
                    return true;
                }
            default:
        }
        return false;
    }

    private boolean onChangeCurrentPosit(ObservableInt CurrentPosit, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    this.mDirtyFlags |= 128L;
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
            // Flags are read and cleared under the lock, so a change that arrives while views are
            // being updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean StateScenicDNotError = false;
        ObservableField<ScenicDetailModel.ScenicDetail> ScenicScenic = null;
        ObservableArrayList<BaseAdapterViewModel> ScenicDtScen = null;
        ObservableField<String> TitleScenicD = null;
        int CurrentPositGet = 0;
        String TitleScenicDGet = null;
        ObservableInt StateScenicD = null;
        ScenicDetailViewModel ScenicDetail = this.mScenicDetail;
        int ScenicScenicAudioLength = 0;
        int StateScenicDGet0ViewVISIBLEViewGONE = 0;
        int StateScenicDGet = 0;
        String ScenicScenicAudioLengthText = null;
        MediaPlayViewModel Media = this.mMedia;
        ObservableInt CurrentPosit = null;
        ScenicDetailModel.ScenicDetail ScenicScenicGet = null;
        int ScenicScenicAudioLength1000 = 0;
        String PlayDurationText = null;
        String ScenicScenicPicUrl = null;
        // 510 covers every bit from 2 to 256, that is, any change except one reported by the error
        // layout.
        if ((dirtyFlags & 510) != 0) {
            // 482 = 256|128|64|32|2, so the audio length text is also recomputed when only the
            // media model or its position changes, because the duration string below needs both
            // values.
            if ((dirtyFlags & 482) != 0) {
                if (ScenicDetail != null) {
                    ScenicScenic = ScenicDetail.scenic;
                }
                // Slot 1 is moved to the scenic field the current model holds; with no model it is
                // registered as null and the length stays 0.
                this.updateRegistration(1, ScenicScenic);
                if (ScenicScenic != null) {
                    ScenicScenicGet = ScenicScenic.get();
                }
                if (ScenicScenicGet != null) {
                    ScenicScenicAudioLength = ScenicScenicGet.getAudioLength();
                }
                // The length is taken as seconds here; for example, 125 gives "02:05".
                ScenicScenicAudioLengthText = DateUtils.formatElapsedTime(ScenicScenicAudioLength);
                // 290 = 256|32|2: the picture URL and seek bar maximum change only with the scenic
                // data, not with playback; for example, a length of 125 becomes a maximum of
                // 125000.
                if ((dirtyFlags & 290) != 0) {
                    // the seek bar works in milliseconds
                    ScenicScenicAudioLength1000 = ScenicScenicAudioLength * 1000;
                }
                if ((dirtyFlags & 290) != 0 && ScenicScenicGet != null) {
                    ScenicScenicPicUrl = ScenicScenicGet.getPicUrl();
                }
            }
            // 292 = 256|32|4: the list is rebound when the model is replaced or its scenicDt list
            // reports a change.
            if ((dirtyFlags & 292) != 0) {
                if (ScenicDetail != null) {
                    ScenicDtScen = ScenicDetail.scenicDt;
                }
                this.updateRegistration(2, ScenicDtScen);
            }
            // 296 = 256|32|8: the title is re-read on a model swap or a change to the title field.
            if ((dirtyFlags & 296) != 0) {
                if (ScenicDetail != null) {
                    TitleScenicD = ScenicDetail.title;
                }
                this.updateRegistration(3, TitleScenicD);
                if (TitleScenicD != null) {
                    TitleScenicDGet = TitleScenicD.get();
                }
            }
            // 304 = 256|32|16: the state drives both the app bar expansion and the visibility of
            // mboundView4.
            if ((dirtyFlags & 304) != 0) {
                if (ScenicDetail != null) {
                    StateScenicD = ScenicDetail.state;
                }
                this.updateRegistration(4, StateScenicD);
                if (StateScenicD != null) {
                    StateScenicDGet = StateScenicD.get();
                }
                // The app bar is expanded for any state other than 2; with no model the state
                // reads 0, so it is expanded.
                StateScenicDNotError = StateScenicDGet != 2;
                boolean StateScenicDGet0 = StateScenicDGet == 0;
                if ((dirtyFlags & 304) != 0) {
                    if (StateScenicDGet0) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                // visible only when the state is 0, gone otherwise
                if (StateScenicDGet0) {
                    StateScenicDGet0ViewVISIBLEViewGONE = View.VISIBLE;
                } else {
                    StateScenicDGet0ViewVISIBLEViewGONE = View.GONE;
                }
            }
        }
        // Because this mask includes bits 2, 32, 64 and 128, the duration string is rebuilt
        // whenever the position or the audio length may have changed; for example, position 65000
        // and length 125 fill play_duration with "01:05" and "02:05".
        if ((dirtyFlags & 482) != 0) {
            if (Media != null) {
                CurrentPosit = Media.currentPosition;
            }
            // Slot 7 follows the current media model's position, which is divided by 1000 before
            // formatting.
            this.updateRegistration(7, CurrentPosit);
            if (CurrentPosit != null) {
                CurrentPositGet = CurrentPosit.get();
            }
            String CurrentPositText = DateUtils.formatElapsedTime(CurrentPositGet / 1000);
            PlayDurationText = this.getRoot().getResources().getString(R.string.play_duration, CurrentPositText, ScenicScenicAudioLengthText);
        }
        if ((dirtyFlags & 304) != 0) {
            this.appBar.setExpanded(StateScenicDNotError);
            this.mboundView4.setVisibility(StateScenicDGet0ViewVISIBLEViewGONE);
        }
        // 288 = 256|32: the error layout receives the detail model itself, so only a model swap or
        // a full refresh sends it again.
        if ((dirtyFlags & 288) != 0) {
            this.errLayout.setTitle(ScenicDetail);
        }
        if ((dirtyFlags & 292) != 0) {
            RecyclerViewBindingAdapter.bindAdapter(this.listView, ScenicDtScen);
        }
        if ((dirtyFlags & 482) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, PlayDurationText);
        }
        if ((dirtyFlags & 290) != 0) {
            // The previous and new URLs are both passed before the stored URL is replaced at the
            // end of this method.
            SimpleImageViewAdapter.setImageUri(this.scenicImg, this.mOldPicUrlScenicScen, ScenicScenicPicUrl);
            this.seekBar.setMax(ScenicScenicAudioLength1000);
        }
        // 448 = 256|128|64: progress follows the position; CurrentPositGet was filled in the 482
        // block, which covers all of these bits.
        if ((dirtyFlags & 448) != 0) {
            SeekBarBindingAdapter.setProgress(this.seekBar, CurrentPositGet);
        }
        if ((dirtyFlags & 296) != 0) {
            TextViewBindingAdapter.setText(this.title, TitleScenicDGet);
        }
        if ((dirtyFlags & 290) != 0) {
            // Stored only after setImageUri has used the previous value.
            this.mOldPicUrlScenicScen = ScenicScenicPicUrl;
        }
        // The included error binding is flushed in the same pass as this layout.
        this.errLayout.executePendingBindings();
    }

    public static ActivityScenicDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout is rejected with a
        // RuntimeException instead of being cast.
        if (!"layout/activity_scenic_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityScenicDetailBinding(bindingComponent, view);
    }
}
