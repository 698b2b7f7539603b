/*
 * Shares a local image file to Weibo through one process-wide instance. Construction creates the
 * SDK API object with the app key and registers the app before any request is made. shareToWeibo
 * decodes the file, wraps the bitmap in an image message and sends it through the activity,
 * returning whatever sendRequest reports.
 */
package com.mivira.pujiang.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShareManager {
  Context mContext;
  IWeiboShareAPI iWeiboShareAPI;
  static WeiboShareManager instance;

  public IWeiboShareAPI getiWeiboShareAPI() {
    return iWeiboShareAPI;
  }

  public void setiWeiboShareAPI(IWeiboShareAPI iWeiboShareAPI) {
    this.iWeiboShareAPI = iWeiboShareAPI;
  }

  public WeiboShareManager(Context context) {

    mContext = context;
    setiWeiboShareAPI(WeiboShareSDK.createWeiboAPI(mContext,"YOUR_WEIBO_APP_KEY"));
    getiWeiboShareAPI().registerApp();
  }

  /**
   * Only the first call's context is kept; later calls return the same instance and ignore their
   * argument.
   */
  public static WeiboShareManager getInstance(Context context) {
    if (instance == null) {
      instance = new WeiboShareManager(context);
    }
    return instance;
  }

  public boolean shareToWeibo(Activity activity,String imagepath) {
    WeiboMessage weiboMessage = new WeiboMessage();
    ImageObject imageObject = new ImageObject();

    // BitmapFactory.decodeFile returns null for a missing or undecodable file, and that null is
    // passed on as the image.
    Bitmap bmp = BitmapFactory.decodeFile(imagepath);
    imageObject.setImageObject(bmp);
    weiboMessage.mediaObject = imageObject;
    SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
    //用transaction唯一标识一个请求
    request.transaction = String.valueOf(System.currentTimeMillis());
    request.message = weiboMessage;
    return iWeiboShareAPI.sendRequest(activity,request);
  }


}
