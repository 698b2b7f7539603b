/*
 * Binds a BannerModel to an image-browse page: a SimpleDraweeView showing the banner image and a
 * caption built from the image_browse_content string resource. There are no observable slots, so
 * the view only refreshes through setBanner or invalidateAll, both of which set a bit that
 * executeBindings checks. The previous image URL is kept between passes and handed to
 * SimpleImageViewAdapter.setImageUri along with the new one.
 */
package com.mivira.pujiang.databinding;

import android.view.View;
import com.mivira.pujiang.BR;
import com.mivira.pujiang.R;

public class AdapterImageBrowseBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view here has an id without a binding expression, so no extra slots are mapped.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.ScrollView scrollView;
    private final com.facebook.drawee.view.SimpleDraweeView imageView;
    public final android.widget.TextView scenicContent;
    // variables
    private com.mivira.pujiang.model.BannerModel mBanner;
    /**
     * The URL applied on the last pass; it starts as null before the first bind.
     */
    private String mOldImgBanner;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AdapterImageBrowseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observable slots: changes inside the BannerModel are not watched and need another
        // setBanner call to appear.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.imageView = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.imageView.setTag(null);
        this.scenicContent = (android.widget.TextView) bindings[2];
        this.scenicContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 stands for a forced refresh; the 0x3 mask below treats it like a new banner.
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
        boolean variableSet = true;
        // Only BR.banner is accepted; other ids return false without changing anything.
        if (BR.banner == variableId) {
            setBanner((com.mivira.pujiang.model.BannerModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBanner(com.mivira.pujiang.model.BannerModel Banner) {
        // Only a plain field is assigned here; no listener is registered, unlike the header
        // binding's setter.
        this.mBanner = Banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.banner);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is ever registered, so no field change can reach this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bannerGetImg = null;
        java.lang.String bannerGetSummary = null;
        java.lang.String getRootResourcesGetStringBannerGetShowIndexBannerGetCountBannerGetSummary = null;
        com.mivira.pujiang.model.BannerModel banner = mBanner;
        int bannerGetShowIndex = 0;
        int bannerGetCount = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null banner the index and count stay 0 and the image URL and summary stay
                // null. These defaults are still passed to the formatter and the image adapter.
                if (banner != null) {
                        // read banner.getShowIndex()
                        bannerGetShowIndex = banner.getShowIndex();
                        // read banner.getCount()
                        bannerGetCount = banner.getCount();
                        // read banner.getImg()
                        bannerGetImg = banner.getImg();
                        // read banner.getSummary()
                        bannerGetSummary = banner.getSummary();
                }


                // format the caption from banner.getShowIndex(), banner.getCount() and banner.getSummary()
                getRootResourcesGetStringBannerGetShowIndexBannerGetCountBannerGetSummary = getRoot().getResources().getString(R.string.image_browse_content, bannerGetShowIndex, bannerGetCount, bannerGetSummary);
        }
        // Bit 0 (setBanner) or bit 1 (invalidateAll) applies both the image and the caption
        // together.
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter gets the URL from the previous pass plus the new one.
            com.mivira.pujiang.viewadapter.SimpleImageViewAdapter.setImageUri(this.imageView, mOldImgBanner, bannerGetImg);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.scenicContent, getRootResourcesGetStringBannerGetShowIndexBannerGetCountBannerGetSummary);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Saved only after setImageUri has run, so the next pass receives this URL as the old
            // one.
            this.mOldImgBanner = bannerGetImg;
        }
    }
    public static AdapterImageBrowseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AdapterImageBrowseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AdapterImageBrowseBinding>inflate(inflater, com.mivira.pujiang.R.layout.adapter_image_browse, root, attachToRoot, bindingComponent);
    }
    public static AdapterImageBrowseBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for adapter_image_browse is accepted; any other tag throws.
        if (!"layout/adapter_image_browse_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterImageBrowseBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): banner
        flag 1 (0x2L): null
    flag mapping end*/
}
