// Stand-in for the Tencent QQ open SDK's Tencent (not served by any registry): shareToQQ starts the QQ app
// (package com.tencent.mobileqq) for a result (request code REQUEST_QQ_SHARE) with an ACTION_SEND intent
// carrying the share bundle as extras, or reports a UiError when QQ is not installed; onActivityResultData
// turns that result into onComplete (RESULT_OK, with the result intent) or onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return;
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("image/*")
                .putExtras(params).putExtra("appId", mAppId), REQUEST_QQ_SHARE);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE || listener == null) return false;
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
