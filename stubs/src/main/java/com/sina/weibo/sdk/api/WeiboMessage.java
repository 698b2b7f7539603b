// Stand-in for the old Weibo SDK's WeiboMessage (not served by any registry): the content of a share.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public ImageObject mediaObject;
}
