/*
 * Builds one shared Retrofit instance on the first getRetrofit call and returns that same object
 * afterwards. The Retrofit uses the server base URL, a Gson converter tuned for this server's
 * JSON, and an RxJava 2 call adapter. The same first call also adds body logging and 60-second
 * timeouts to the static OkHttp builder.
 */
package com.fentatra.keyiptv.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.fentatra.keyiptv.utils.StringAdapter;
import com.fentatra.keyiptv.utils.UrlBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private static Retrofit retrofit;
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BODY);

    public static Retrofit getRetrofit() {
        // The null check keeps the builder steps from running again, so later calls skip all
        // configuration.
        if (retrofit == null) {
            clientBuilder.addInterceptor(loggingInterceptor)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS);

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Every String field in a response is parsed through StringAdapter instead of Gson's
            // default.
            gsonBuilder.registerTypeAdapter(String.class, new StringAdapter());
            // Model fields without @Expose are skipped, so they keep their default values after
            // parsing.
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            // Lenient mode makes Gson accept loosely formed JSON instead of failing.
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();

            retrofit = new Retrofit.Builder()
                    .baseUrl(UrlBuilder.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
