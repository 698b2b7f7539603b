// Stand-in for the old Weibo SDK's WeiboShareSDK (not served by any registry): the share API works only
// when the Weibo app (package com.sina.weibo) is installed; a request becomes an ACTION_SEND intent to that
// app carrying the request's transaction and its message's image (extra "image"), started from the given
// activity.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return isInstalled(context);
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                if (!isInstalled(activity)) return false;
                activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("image/*")
                        .putExtra("appKey", appKey).putExtra("transaction", request.transaction)
                        .putExtra("image", request.message.mediaObject.bitmap));
                return true;
            }
        };
    }

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
