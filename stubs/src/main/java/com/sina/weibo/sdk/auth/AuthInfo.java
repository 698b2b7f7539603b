// Stand-in for the old Weibo SDK's AuthInfo (not served by any registry): the app's Weibo credentials.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String mAppKey, mRedirectUrl, mScope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        mAppKey = appKey;
        mRedirectUrl = redirectUrl;
        mScope = scope;
    }

    public String getAppKey() { return mAppKey; }
    public String getRedirectUrl() { return mRedirectUrl; }
    public String getScope() { return mScope; }
}
