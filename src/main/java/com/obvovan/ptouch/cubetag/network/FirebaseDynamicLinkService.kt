/*
 * Retrofit interface for the Firebase Dynamic Links call that turns a long link into a short one.
 */
package com.obvovan.ptouch.cubetag.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface FirebaseDynamicLinkService {
    /**
     * The leading slash resolves the path from the host root, ignoring any base URL path; the key
     * goes in the query string.
     */
    @Headers("Content-Type: application/json")
    @POST("/v1/shortLinks")
    fun requestShortenURL(
            @Query("key") apiKey: String,
            @Body body: FirebaseDynamicLinkBodyRequest
    ): Call<FirebaseDynamicLinkResponse>
}
