/*
 * Shares a picture file through the WeChat open SDK: the api is built once from the application
 * context, and shareByWechat sends the image path with a thumbnail scaled from the same file.
 */
package com.mivira.pujiang.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shared instance: the api is created and registered once; scene 0 shares to a chat, 1 to moments.
 */
public class WechatShareManager {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;
    private static WechatShareManager instance;
    private IWXAPI api;

    private WechatShareManager(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static WechatShareManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is used; contexts passed later are ignored.
            instance = new WechatShareManager(context);
        }
        return instance;
    }

    /**
     * The picture is shared by its file path.
     */
    public String composePicShareContent(String path) {
        // Returns the path unchanged, which shareByWechat treats as an image file path.
        return path;
    }

    public void shareByWechat(String content, int scene) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(content);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        // A file that cannot be decoded gives null, and the message is then sent without a
        // thumbnail.
        Bitmap bmp = BitmapFactory.decodeFile(content);
        if (bmp != null) {
            // Width is fixed at 150 and height keeps the aspect ratio with integer division, e.g.
            // 600x400 gives 150x100.
            msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
                    THUMB_SIZE * bmp.getHeight() / bmp.getWidth(), true));
            bmp.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in ms serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any scene other than 1 shares to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
