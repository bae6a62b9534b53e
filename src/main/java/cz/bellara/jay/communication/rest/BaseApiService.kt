/*
 * Builds the Retrofit instance that the API interfaces are created from. The chosen log level sets
 * how much of each request and response OkHttp logs. The client waits up to three minutes each to
 * connect, write and read. Replies are turned into objects by Gson and delivered as RxJava 2
 * streams.
 */
package cz.bellara.jay.communication.rest

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

interface BaseApiService {
    companion object {
        private const val BASE_URL = "https://api.example/Mobile.API/"
        /**
         * Each call makes a new OkHttpClient and Retrofit, so callers that want to share a
         * connection pool must keep the result.
         */
        fun createApi(logLevel: LogLevel): Retrofit {
            val interceptor = HttpLoggingInterceptor()
            when (logLevel) {
                LogLevel.LOG_NOT_NEEDED -> interceptor.level = HttpLoggingInterceptor.Level.NONE
                LogLevel.LOG_REQ_RES -> interceptor.level = HttpLoggingInterceptor.Level.BASIC
                LogLevel.LOG_REQ_RES_BODY_HEADERS -> interceptor.level = HttpLoggingInterceptor.Level.BODY
                LogLevel.LOG_REQ_RES_HEADERS_ONLY -> interceptor.level = HttpLoggingInterceptor.Level.HEADERS
            }
            val client = OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .addInterceptor(interceptor)
                .build()

            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .baseUrl(System.getProperty("jay.api.url") ?: BASE_URL).build()
        }
    }
}
