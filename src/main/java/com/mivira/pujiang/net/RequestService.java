/*
 * Declares the Retrofit endpoints the app calls, each returning an Rx Observable of a
 * ResponseResult wrapper meant to be unwrapped with RequestExtract.handleResult(). All paths are
 * relative, so they resolve against the base address given when the service is built. Most calls
 * identify the device through a deviceId query parameter.
 */
package com.mivira.pujiang.net;

import com.mivira.pujiang.model.CruiseHomeModel;
import com.mivira.pujiang.model.ResponseResult;
import com.mivira.pujiang.model.ResultMessage;
import com.mivira.pujiang.model.ScenicDetailModel;
import com.mivira.pujiang.model.ScenicListModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 名称：RequestService
 */
public interface RequestService {

    /**
     * Every argument becomes a query parameter. GPSService sends noGps as 0 with a real fix and 1
     * while estimating position, and sends direction as 0, 1 or 2.
     */
    @GET("pujiangcruise/service/rest/pujiang/scenic/nearnest.json")
    Observable<ResponseResult<ScenicListModel>> getNearest(@Query("lat") double latitude,
                                                           @Query("lon") double longitude,
                                                           @Query("lastDirection") int lastDirection,
                                                           @Query("direction") int direction,
                                                           @Query("accuracy") float accuracy,
                                                           @Query("speed") float speed,
                                                           @Query("noGps") int noGps,
                                                           @Query("deviceId") String deviceId);

    @GET("pujiangcruise/service/rest/pujiang/scenics.json")
    Observable<ResponseResult<ScenicListModel>> getScenics(@Query("deviceId") String deviceId);

    @GET("pujiangcruise/service/rest/pujiang/scenicdetail.json")
    Observable<ResponseResult<ScenicDetailModel>> getScenicDetail(@Query("scenicId") String scenicId,
                                                                  @Query("deviceId") String deviceId);

    @GET("pujiangcruise/service/rest/pujiang/likeScenic.json")
    Observable<ResponseResult<ResultMessage>> likeScenic(@Query("scenicId") String scenicId,
                                                         @Query("deviceId") String deviceId);

    /**
     * Calls the dislikeScenic path with the same two query parameters as likeScenic.
     */
    @GET("pujiangcruise/service/rest/pujiang/dislikeScenic.json")
    Observable<ResponseResult<ResultMessage>> removeLikeScenic(@Query("scenicId") String scenicId,
                                                               @Query("deviceId") String deviceId);

    @GET("pujiangcruise/service/rest/home/all.json")
    Observable<ResponseResult<CruiseHomeModel>> getCruiseHome();

    /**
     * The {path} segment picks the log endpoint, for example "broadcastLog" or "coordinateLog" as
     * GPSService passes them. The body is sent as the given RequestBody.
     */
    @POST("pujiangcruise/service/rest/log/{path}")
    Observable<ResponseResult<ResultMessage>> logPost(@Body RequestBody body, @Path("path") String path);
}
