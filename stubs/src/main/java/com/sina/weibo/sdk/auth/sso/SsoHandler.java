// Stand-in for the old Weibo SDK's SsoHandler (not served by any registry): single sign-on through the
// Weibo app. authorizeClientSso starts the Weibo app for a result (request code REQUEST_CODE_SSO, the code
// under which the app's onActivityResult hands the answer back) or, when it is not installed, reports a
// WeiboException; authorizeCallBack turns the result into onComplete (RESULT_OK, with the result's extras)
// or onCancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO = 765;

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        mListener = listener;
        if (!WeiboShareSDK.isInstalled(mActivity)) {
            listener.onWeiboException(new WeiboException("Weibo app is not installed"));
            return;
        }
        mActivity.startActivityForResult(new Intent().setPackage(WeiboShareSDK.WEIBO_PACKAGE)
                .putExtra("appKey", mAuthInfo.getAppKey()).putExtra("redirectUri", mAuthInfo.getRedirectUrl())
                .putExtra("scope", mAuthInfo.getScope()), REQUEST_CODE_SSO);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO || mListener == null) return;
        if (resultCode == Activity.RESULT_OK) {
            mListener.onComplete(data == null ? null : data.getExtras());
        } else {
            mListener.onCancel();
        }
    }
}
