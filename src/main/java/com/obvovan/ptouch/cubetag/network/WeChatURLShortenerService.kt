/*
 * Retrofit interface for two WeChat calls used in order: fetch an access token, then pass it to
 * shorten a URL.
 */
package com.obvovan.ptouch.cubetag.network

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface WeChatURLShortenerService {
    /**
     * These paths have no leading slash, so they resolve under the base URL's path.
     */
    @GET("cgi-bin/token")
    fun getAccessTokenJson(
            @Query("grant_type") type: String,
            @Query("appid") appId: String,
            @Query("secret") secretKey: String
    ): Call<TokenResponse>

    /**
     * The body is a raw RequestBody, so the caller serializes the JSON itself.
     */
    @Headers("Content-Type: application/json")
    @POST("cgi-bin/shorturl")
    fun getShortenURL(
            @Query("access_token") token: String,
            @Body post: RequestBody
    ): Call<WeChatURLShortenerResponse>
}
