/*
 * Binds one banner holder view to an AdapterBannerViewModel and shows the first BannerModel of its
 * observable banners list. The image goes to the SimpleDraweeView, the title to one TextView, and
 * the count, formatted through R.string.banner_count, to another. setBanner and the list listener
 * only set dirty bits (1 for the model, 2 for the list, 4 for invalidateAll) and request a rebind.
 * executeBindings reads and clears those bits and updates all three views when any bit is set. The
 * previous image URI is kept between passes so the image adapter receives both the old and new
 * values.
 */
package com.mivira.pujiang.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.model.BannerModel;
import com.mivira.pujiang.viewadapter.SimpleImageViewAdapter;
import com.mivira.pujiang.viewmodel.AdapterBannerViewModel;

public class AdapterBannerHolderBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * text_indicator has no binding expressions, so it is found by id alone and stored at binding
     * index 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private AdapterBannerViewModel mBanner;
    /**
     * Image URI from the last pass, handed to SimpleImageViewAdapter.setImageUri along with the
     * new one; null before the first pass.
     */
    private String mOldImg;
    private long mDirtyFlags = -1L;
    public final SimpleDraweeView bannerImg;
    private final RelativeLayout mboundView0;
    private final TextView mboundView2;
    private final TextView mboundView3;
    public final LinearLayout textIndicator;

    static {
        sViewsWithIds.put(R.id.text_indicator, 4);
    }

    public AdapterBannerHolderBinding(DataBindingComponent bindingComponent, View root) {
        // Two listener slots: 0 for the view model and 1 for its banners list. mapBindings
        // collects 5 views, indices 0 to 4.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bannerImg = (SimpleDraweeView)bindings[1];
        this.bannerImg.setTag(null);
        this.mboundView0 = (RelativeLayout)bindings[0];
        this.mboundView2 = (TextView)bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView)bindings[3];
        this.mboundView3.setTag(null);
        this.textIndicator = (LinearLayout)bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void setBanner(AdapterBannerViewModel banner) {
        // Registering slot 0 routes the model's BR._all notifications back as dirty bit 1.
        this.updateRegistration(0, banner);
        this.mBanner = banner;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.banner);
        super.requestRebind();
    }

    public AdapterBannerViewModel getBanner() {
        return this.mBanner;
    }

    public boolean setVariable(int variableId, Object variable) {
        if (BR.banner == variableId) {
            setBanner((AdapterBannerViewModel) variable);
            return true;
        }
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        switch(localFieldId) {
            case 0:
                changed = this.onChangeBanner((AdapterBannerViewModel)object, fieldId);
                break;
            case 1:
                changed = this.onChangeBanners((ObservableArrayList)object, fieldId);
        }

        return changed;
    }

    private boolean onChangeBanner(AdapterBannerViewModel banner, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeBanners(ObservableArrayList<BannerModel> banners, int fieldId) {
        switch(fieldId) {
            case BR._all:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Bits are swapped out under the lock, so changes made during this pass trigger a
            // later rebind instead of being cleared unseen.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        BannerModel firstBanner = null;
        AdapterBannerViewModel banner = this.mBanner;
        int count = 0;
        String countText = null;
        ObservableArrayList<BannerModel> banners = null;
        String img = null;
        String title = null;
        // 7 covers every bit, so any change recomputes all three views together.
        if((7L & dirtyFlags) != 0L) {
            if(banner != null) {
                banners = banner.banners;
            }

            // Slot 1 follows whichever list is current, so replacing or editing it sets bit 2 and
            // rebinds.
            this.updateRegistration(1, banners);
            if(banners != null) {
                // Only index 0 is read. getFromList yields null for an empty list, which leaves
                // count at 0 and image and title null.
                firstBanner = getFromList(banners, 0);
            }

            if(firstBanner != null) {
                count = firstBanner.getCount();
                img = firstBanner.getImg();
                title = firstBanner.getTitle();
            }

            // The count text is always formatted, so with no banner it shows the string for a
            // count of 0.
            countText = this.getRoot().getResources().getString(R.string.banner_count, count);
        }

        if((7L & dirtyFlags) != 0L) {
            SimpleImageViewAdapter.setImageUri(this.bannerImg, this.mOldImg, img);
            TextViewBindingAdapter.setText(this.mboundView2, title);
            TextViewBindingAdapter.setText(this.mboundView3, countText);
        }

        if((7L & dirtyFlags) != 0L) {
            // Stored after the adapter call so the next pass compares against the image actually
            // shown.
            this.mOldImg = img;
        }
    }

    public static AdapterBannerHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterBannerHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.adapter_banner_holder, root, attachToRoot, bindingComponent);
    }

    public static AdapterBannerHolderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as this layout's root, naming the tag it found.
        if(!"layout/adapter_banner_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new AdapterBannerHolderBinding(bindingComponent, view);
        }
    }
}
