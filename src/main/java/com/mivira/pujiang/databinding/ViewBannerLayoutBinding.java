/*
 * Shows a BannerModel's image, title and formatted count in a banner item. setBanner stores the
 * model and marks it dirty, and executeBindings reads all three values in one pass. The model is
 * not observed, so later changes inside it appear only after setBanner or invalidateAll runs
 * again.
 */
package com.mivira.pujiang.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;
import com.mivira.pujiang.model.BannerModel;

public class ViewBannerLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Places the text_indicator view at index 4 of the lookup so it is exposed as
        // textIndicator, although no value is bound to it.
        sViewsWithIds.put(R.id.text_indicator, 4);
    }
    // views
    public final android.widget.RelativeLayout bannerItem;
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    public final android.widget.LinearLayout textIndicator;
    // variables
    private BannerModel mBanner;
    private java.lang.String mOldImgBanner;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public ViewBannerLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are no observed slots, so onFieldChange always returns false and only the setter
        // or invalidateAll causes a rebind.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bannerItem = (android.widget.RelativeLayout) bindings[0];
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.textIndicator = (android.widget.LinearLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is the full-refresh mark. Together with 0x1 from setBanner it forms the 0x3
            // mask that every step in executeBindings checks.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    
    public boolean setVariable(int variableId, Object variable) {
        if (BR.banner == variableId) {
            setBanner((BannerModel) variable);
            return true;
        }
        return false;
    }

    public void setBanner(BannerModel Banner) {
        this.mBanner = Banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.banner);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleBanner = null;
        int countBanner = 0;
        com.mivira.pujiang.model.BannerModel banner = mBanner;
        java.lang.String countTextBanner = null;
        java.lang.String imgBanner = null;
        
        // A null banner yields a null title and image and a count of 0. That 0 is still formatted
        // into the banner_count string, so mboundView3 always gets text.
        if ((dirtyFlags & 0x3) != 0) {
            // read banner.title
            titleBanner = (banner != null) ? banner.getTitle() : null;
            // read banner.count
            countBanner = (banner != null) ? banner.getCount() : 0;
            // read banner.img
            imgBanner = (banner != null) ? banner.getImg() : null;
        
            // format the count string resource with banner.count
            countTextBanner = getRoot().getResources().getString(R.string.banner_count, countBanner);
        }
        if ((dirtyFlags & 0x3) != 0) {
            // The image adapter receives both the previous image value and the new one.
            // mOldImgBanner is updated only after this call, so each pass compares against the
            // value from the pass before.
            com.mivira.pujiang.viewadapter.SimpleImageViewAdapter.setImageUri(this.mboundView1, mOldImgBanner, imgBanner);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, titleBanner);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, countTextBanner);
        }
        if ((dirtyFlags & 0x3) != 0) {
            mOldImgBanner = imgBanner;
        }
    }
    
    public static ViewBannerLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; any other tag, or none, throws.
        if (!"layout/view_banner_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBannerLayoutBinding(bindingComponent, view);
    }
}
