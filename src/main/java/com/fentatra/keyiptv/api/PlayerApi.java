/*
 * Declares Retrofit endpoints that all send a GET to the same player_api.php path. What the server
 * returns depends only on the query map each caller supplies. The list lookups return RxJava
 * Observables that emit one parsed list. Account info, short EPG and VOD detail return Retrofit
 * Calls, which the caller executes or enqueues itself.
 */
package com.fentatra.keyiptv.api;

import com.fentatra.keyiptv.model.Category;
import com.fentatra.keyiptv.model.Channel;
import com.fentatra.keyiptv.model.Category2;
import com.fentatra.keyiptv.model.Movie;
import com.fentatra.keyiptv.model.Series;
import com.fentatra.keyiptv.model.SeriesCategory;

import com.fentatra.keyiptv.response.EpgListResponse;
import com.fentatra.keyiptv.response.LoginResponse;
import com.fentatra.keyiptv.response.VodDetailResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PlayerApi {

    /**
     * Retrofit appends each map entry as a query parameter, so the map alone has to select series
     * categories here.
     */
    @GET("player_api.php")
    Observable<List<SeriesCategory>> getSeriesCategories(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Observable<List<Series>> getSeries(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Observable<List<Movie>> getVodStreams(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Observable<List<Category>> getLiveCategories(@QueryMap Map<String, String> params);

    /**
     * A Call rather than an Observable, so the caller chooses between blocking execute and
     * asynchronous enqueue.
     */
    @GET("player_api.php")
    retrofit2.Call<LoginResponse> getAccountInfo(@QueryMap Map<String, String> params);


    @GET("player_api.php")
    Observable<List<Category2>> getVodCategories(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    Observable<List<Channel>> getLiveStreams(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    retrofit2.Call<EpgListResponse> getShortEpg(@QueryMap Map<String, String> params);

    @GET("player_api.php")
    retrofit2.Call<VodDetailResponse> getVodInfo(@QueryMap Map<String, String> params);

}
