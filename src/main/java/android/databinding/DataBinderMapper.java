/*
 * Maps a layout resource id to the binding class for that layout. getDataBinder switches on the id
 * and passes the already-inflated view and the optional DataBindingComponent to that class's
 * static bind method, returning the resulting ViewDataBinding. The class keeps no state besides
 * one constant, so a single instance can serve any number of calls in any order. Ids that are not
 * listed give null from the single-view method. The overload that takes an array of views returns
 * null for every id, so callers of either method must handle a null result.
 */
package android.databinding;

import android.view.View;

import com.mivira.pujiang.databinding.ActivityCameraBinding;
import com.mivira.pujiang.databinding.ActivityDetailBinding;
import com.mivira.pujiang.databinding.ActivityGuideBinding;
import com.mivira.pujiang.databinding.ActivityImageBrowseBinding;
import com.mivira.pujiang.databinding.ActivityMainMenuBinding;
import com.mivira.pujiang.databinding.ActivityPhotoPreviewBinding;
import com.mivira.pujiang.databinding.ActivityScenicDetailBinding;
import com.mivira.pujiang.databinding.ActivityScenicInfoBinding;
import com.mivira.pujiang.databinding.ActivityScenicListBinding;
import com.mivira.pujiang.databinding.ActivityWelcomeBinding;
import com.mivira.pujiang.databinding.AdapterBannerHolderBinding;
import com.mivira.pujiang.databinding.AdapterHeaderHoldBinding;
import com.mivira.pujiang.databinding.AdapterImageBrowseBinding;
import com.mivira.pujiang.databinding.AdapterImgHolderBinding;
import com.mivira.pujiang.databinding.AdapterLineHolderBinding;
import com.mivira.pujiang.databinding.AdapterPlayerHolderBinding;
import com.mivira.pujiang.databinding.AdapterScenicDetailHolderBinding;
import com.mivira.pujiang.databinding.AdapterScenicHolderBinding;
import com.mivira.pujiang.databinding.AdapterScenicItemBinding;
import com.mivira.pujiang.databinding.FragmentCruiseInfoBinding;
import com.mivira.pujiang.databinding.FragmentCruiseProductBinding;
import com.mivira.pujiang.databinding.FragmentFeatureLackBinding;
import com.mivira.pujiang.databinding.FragmentGuideLayoutBinding;
import com.mivira.pujiang.databinding.FragmentScenicListBinding;
import com.mivira.pujiang.databinding.FragmentScenicMapBinding;
import com.mivira.pujiang.databinding.IncludeViewLoadErrBinding;
import com.mivira.pujiang.databinding.ViewBannerLayoutBinding;
import com.mivira.pujiang.databinding.ViewLoadFailedBinding;
import com.mivira.pujiang.databinding.ViewPlayTabBinding;
import com.mivira.pujiang.databinding.ViewTitleLayoutBinding;

class DataBinderMapper {
  /**
   * Package-private compile-time constant holding the Honeycomb version code from
   * android.os.Build; other classes in android.databinding can read it without an instance.
   */
  final static int TARGET_MIN_SDK = android.os.Build.VERSION_CODES.HONEYCOMB;

  public DataBinderMapper() {
  }

  /**
   * Chooses the binding class purely by layoutId. The view is not inspected, so passing a view
   * inflated from a different layout than the id names is not caught here. bindingComponent is
   * forwarded unchanged to whichever bind method is picked.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Each case label is an R.layout constant, so adding a layout binding means adding a matching
    // case and import here; otherwise that layout falls through to null.
    switch(layoutId) {
      // For example, a layoutId equal to R.layout.activity_camera returns
      // ActivityCameraBinding.bind(view, bindingComponent). Every other case follows the same
      // one-to-one pattern.
      case com.mivira.pujiang.R.layout.activity_camera:
        return ActivityCameraBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.activity_detail:
        return ActivityDetailBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.activity_guide:
        return ActivityGuideBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.activity_image_browse:
        return ActivityImageBrowseBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.activity_main_menu:
        return ActivityMainMenuBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.activity_photo_preview:
        return ActivityPhotoPreviewBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.activity_scenic_detail:
        return ActivityScenicDetailBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.activity_scenic_info:
        return ActivityScenicInfoBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.activity_scenic_list:
        return ActivityScenicListBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.activity_welcome:
        return ActivityWelcomeBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.adapter_banner_holder:
        return AdapterBannerHolderBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.adapter_header_hold:
        return AdapterHeaderHoldBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.adapter_image_browse:
        return AdapterImageBrowseBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.adapter_img_holder:
        return AdapterImgHolderBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.adapter_line_holder:
        return AdapterLineHolderBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.adapter_player_holder:
        return AdapterPlayerHolderBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.adapter_scenic_detail_holder:
        return AdapterScenicDetailHolderBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.adapter_scenic_holder:
        return AdapterScenicHolderBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.adapter_scenic_item:
        return AdapterScenicItemBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.fragment_cruise_info:
        return FragmentCruiseInfoBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.fragment_cruise_product:
        return FragmentCruiseProductBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.fragment_feature_lack:
        return FragmentFeatureLackBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.fragment_guide_layout:
        return FragmentGuideLayoutBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.fragment_scenic_list:
        return FragmentScenicListBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.fragment_scenic_map:
        return FragmentScenicMapBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.include_view_load_err:
        return IncludeViewLoadErrBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.view_banner_layout:
        return ViewBannerLayoutBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.view_load_failed:
        return ViewLoadFailedBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.view_play_tab:
        return ViewPlayTabBinding.bind(view, bindingComponent);
      case com.mivira.pujiang.R.layout.view_title_layout:
        return ViewTitleLayoutBinding.bind(view, bindingComponent);
    }
    // Reached for any id with no case, including 0 or a non-layout resource id.
    return null;
  }

  /**
   * Multi-view variant for layouts whose root is split across several views; it returns null for
   * all ids, even those handled by the single-view method above.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
}
