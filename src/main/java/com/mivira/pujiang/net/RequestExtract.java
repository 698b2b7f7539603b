/*
 * Supplies one lazily built RequestService shared by the whole process, plus an Rx transformer
 * that unwraps each ResponseResult into its inner result. Callers take service(), pick an
 * endpoint, then compose handleResult(). Empty or failed responses then reach the subscriber's
 * error callback, and the work runs on the io scheduler with delivery back on the Android main
 * thread.
 */
package com.mivira.pujiang.net;

import android.accounts.NetworkErrorException;

import com.mivira.pujiang.model.ResponseResult;
import com.mivira.pujiang.model.ResultMessage;
import com.mivira.pujiang.net.exception.ResponseException;
import com.mivira.pujiang.util.LogUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 名称：RequestExtract
 * 描述：网络请求提取类
 */
public class RequestExtract {

    /**
     * Volatile so that a thread passing the unlocked null check in service() sees a fully built
     * instance.
     */
    private static volatile RequestService mRequestService;

    private RequestExtract() {
    }

    /**
     * 获取请求的服务类
     *
     * @return 服务类
     */
    public static RequestService service() {
        if (mRequestService == null) {
            synchronized (RequestExtract.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a service.
                if (mRequestService == null) {
                    mRequestService = RetrofitClient
                            .getService("https://cruise.example", RequestService.class);
                }
            }
        }
        return mRequestService;
    }


    /**
     * 转换网络请求数据，并执行一般操作
     *
     * @return 转换后的数据
     */
    public static <T extends ResultMessage> Observable.Transformer<ResponseResult<T>, T> handleResult() {
        return new Observable.Transformer<ResponseResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<ResponseResult<T>> models) {
                return models.flatMap(new Func1<ResponseResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(ResponseResult<T> tResponseResult) {
                        // A null wrapper becomes a NetworkErrorException, so it arrives as an
                        // error and not as a NullPointerException further down.
                        if (tResponseResult == null) {
                            return Observable.error(new NetworkErrorException());
                        }
                        if (tResponseResult.getResult().isSuccess()) {
                            return Observable.just(tResponseResult.getResult());
                        }
                        LogUtil.e("RetrofitClient", tResponseResult.getResult());
                        // A non-success result is logged and turned into a ResponseException
                        // carrying the server's error message, which subscribers receive in their
                        // error callback.
                        return Observable.error(new ResponseException(tResponseResult.getResult().getErrorMessage()));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
