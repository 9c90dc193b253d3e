/*
 * Shortens a URL through two chained asynchronous Retrofit calls: first it fetches an access token
 * using client credentials, then it posts a long2short JSON request carrying that token. Results
 * reach the listener only as onSuccess(original, short) or onError. A missing body, a null
 * short_url, a network failure, or a ClassCastException in the token step all become onError. The
 * service is built by an open factory method that subclasses may override, and the second call
 * builds a fresh instance from the same baseURL.
 */
package com.obvovan.ptouch.cubetag.logics

import com.obvovan.ptouch.cubetag.network.TokenResponse
import com.obvovan.ptouch.cubetag.network.WeChatURLShortenerResponse
import com.obvovan.ptouch.cubetag.network.WeChatURLShortenerService

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class WeChatURLShortener(var listener: URLShortenerEventListener,
                              private val baseURL: String = urlHostWeChat) : URLShortener {

    companion object {
        private const val appId = "YOUR_WECHAT_APP_ID"
        private const val secretKey = "YOUR_WECHAT_APP_SECRET"
        private const val grantType = "client_credential"
        private const val urlHostWeChat = "https://api.weixin.qq.com/"
    }

    /**
     * Built during construction; the factory reads baseURL, which is already set because it is a
     * constructor property.
     */
    val service: WeChatURLShortenerService = createWeChatURLShortenerService()

    override fun convert(url: String) {

        // Nothing is returned here; the outcome arrives later through the listener, after one or
        // both network calls complete.
        service.getAccessTokenJson(grantType, appId, secretKey).enqueue(object : Callback<TokenResponse> {

            override fun onResponse(call: Call<TokenResponse>?, response: Response<TokenResponse>?) {

                try {
                    val responseBody: TokenResponse? = response?.body()

                    if (null != responseBody) {
                        // The short-URL request starts only after a token body is present; the
                        // token is used as received.
                        getShortUrlByJson(responseBody.access_token, url)
                    }
                    else {
                        listener?.onError()
                    }

                } catch (cce: ClassCastException) {
                    listener?.onError()
                }
            }

            override fun onFailure(call: Call<TokenResponse>?, t: Throwable?) {
                listener?.onError()
            }
        })
    }

    open fun createWeChatURLShortenerService() : WeChatURLShortenerService {
        // Retrofit keeps only the last client() given, so the client from getOKHttpClient is the
        // one used.
        val retrofit = Retrofit.Builder()
            .client(OkHttpClient.Builder().build())
            .baseUrl(baseURL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(getOKHttpClient())
            .build()

        return retrofit.create(WeChatURLShortenerService::class.java)
    }

    private fun getShortUrlByJson(accessToken:String, url:String) {

        //  requestJsonObject
        var requestJsonObject : JSONObject = JSONObject()
        // The request body becomes {"action":"long2short","long_url":<url>}.
        requestJsonObject.put("action", "long2short")
        requestJsonObject.put("long_url", url)

        var stringifyJson : String = requestJsonObject.toString()
        var requestBody :RequestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), stringifyJson)


        val service = createWeChatURLShortenerService()
        service.getShortenURL(accessToken, requestBody).enqueue(object : Callback<WeChatURLShortenerResponse> {

            override fun onResponse(call: Call<WeChatURLShortenerResponse>?, response: Response<WeChatURLShortenerResponse>?) {

                val responseBody: WeChatURLShortenerResponse? = response?.body()

                // The elvis branch runs only when the body itself is null; a body with a null
                // short_url is reported through the inner onError instead.
                responseBody?.let{
                    var shortUrl = responseBody.short_url

                    if(shortUrl == null) {
                        listener?.onError()
                    }
                    else {
                        // The listener receives the original long URL together with its short
                        // form.
                        listener?.onSuccess(url, shortUrl)
                    }
                }
                ?: listener?.onError()
            }

            override fun onFailure(call: Call<WeChatURLShortenerResponse>?, t: Throwable?) {
                listener?.onError()
            }
        })
    }
}
