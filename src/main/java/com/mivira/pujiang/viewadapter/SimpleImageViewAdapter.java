/*
 * Binding adapters for image views and clicks. Two imageUri variants reload a SimpleDraweeView
 * only when the URI actually changes. A third sets a resource image. The last turns throttled
 * clicks into refresh calls.
 */
package com.mivira.pujiang.viewadapter;

import android.databinding.BindingAdapter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivira.pujiang.util.LogUtil;
import com.mivira.pujiang.view.widget.AnimationImageView;
import com.mivira.pujiang.view.widget.RxView;
import com.mivira.pujiang.viewmodel.OnRefreshListener;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SimpleImageViewAdapter {
    private static final String TAG = SimpleImageViewAdapter.class.getSimpleName();

    @BindingAdapter("imageUri")
    public static void setImageUri(SimpleDraweeView simpleDraweeView, String oldUri, String newUri) {
        // TextUtils.equals treats two nulls as equal, so rebinding the same string, or null again,
        // does not reload the image.
        if (!TextUtils.equals(newUri, oldUri)) {
            simpleDraweeView.setImageURI(UriUtil.parseUriOrNull(newUri));
        }
    }

    @BindingAdapter("imageUri")
    public static void setImageUri(SimpleDraweeView simpleDraweeView, Uri oldUri, Uri newUri) {
        // A null new Uri is ignored, which leaves the current image in place.
        if (newUri != null && !newUri.equals(oldUri)) {
            simpleDraweeView.setImageURI(newUri);
        }
    }

    @BindingAdapter("imageSrc")
    public static void setTwinkled(AnimationImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    @BindingAdapter("refreshListener")
    public static void setRefreshListener(View view, final OnRefreshListener listener) {
        if (listener != null) {
            // throttleFirst passes the first click and drops any others within the next 500 ms.
            // For example, clicks at 0, 200 and 600 ms call onRefresh at 0 and 600 ms.
            RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    listener.onRefresh();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtil.e(TAG, "setRefreshListener click error : ", throwable);
                }
            });
        }
    }
}
