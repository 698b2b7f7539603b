/*
 * Prepares a QQ image share and hands it to the Tencent SDK on the main thread. The constructor
 * gets the Tencent instance through getmTencent, which creates it once and then reuses it.
 * shareToQQ packs the image path, app name and request type into a Bundle and passes it to
 * doShareToQQ, which posts the SDK call.
 */
package com.mivira.pujiang.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mivira.pujiang.R;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQshareManager {
  String mAppid = "YOUR_QQ_APP_ID";
  Context mContext;
  private Tencent mTencent;

  public QQshareManager(Context mContext) {
    this.mContext = mContext;
    mTencent = getmTencent();
  }

  public Tencent getmTencent() {
    if (mTencent == null) {
      mTencent = Tencent.createInstance(mAppid, this.mContext);
    }
    return mTencent;
  }

  /**
   * Returns true as soon as the share is posted; whether the share works out is reported only to
   * the listener.
   */
  public boolean shareToQQ(String imagepath, Activity context, IUiListener iUiListener) {
    Bundle bundle = new Bundle();
    bundle.putString("imageLocalUrl", imagepath);
    bundle.putString("appName", context.getBaseContext().getString(R.string.app_name));
    bundle.putInt("req_type", 5);
    doShareToQQ(bundle,context,iUiListener);
    return true;
  }

  public void doShareToQQ(final Bundle bundle,final Activity activity,final IUiListener iUiListener) {
    // QQ分享要在主线程做
    ThreadManager.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        if (null != mTencent) {
          mTencent.shareToQQ(activity, bundle,iUiListener);
        }
      }
    });
  }

}
