/*
 * Shortens URLs through the Firebase Dynamic Links REST API, using Retrofit with a Gson converter.
 * The Retrofit service is built once when the object is constructed. convert sends an asynchronous
 * request and later reports to the listener, calling onSuccess with the original and short URL, or
 * onError on network failure, an empty body or a cast error.
 */
package com.obvovan.ptouch.cubetag.logics

import com.obvovan.ptouch.cubetag.network.FirebaseDynamicLinkBodyRequest
import com.obvovan.ptouch.cubetag.network.FirebaseDynamicLinkInfo
import com.obvovan.ptouch.cubetag.network.FirebaseDynamicLinkNavigationInfo
import com.obvovan.ptouch.cubetag.network.FirebaseDynamicLinkResponse
import com.obvovan.ptouch.cubetag.network.FirebaseDynamicLinkService
import com.obvovan.ptouch.cubetag.network.FirebaseDynamicLinkSuffix
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FirebaseDynamicLinksProvider(val listener: URLShortenerEventListener,
                                   private val baseURL: String = URL_HOST) : URLShortener {

    companion object {
        private const val DOMAIN_DEBUG = "dpd"
        private const val API_KEY_DEBUG = "YOUR_DEBUG_API_KEY"
        private const val DOMAIN_MAIN = "bdp"
        private const val API_KEY_MAIN = "YOUR_API_KEY"
        const val URL_HOST = "https://firebasedynamiclinks.googleapis.com"
    }

    /**
     * Initialised after the constructor properties, so it uses the given baseURL; each provider
     * instance gets its own Retrofit and OkHttp client.
     */
    private val service = createFirebaseDynamicLinkService()

    private fun createFirebaseDynamicLinkService(): FirebaseDynamicLinkService {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseURL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(getOKHttpClient())
            .build()
        return retrofit.create(FirebaseDynamicLinkService::class.java)
    }

    private fun getApiKey(): String {
        return API_KEY_MAIN
    }

    private fun getDomain(): String {
        return DOMAIN_MAIN
    }

    /**
     * The request uses the main API key and a link domain built from the main domain plus
     * ".page.link", asks for a SHORT suffix and disables forced redirect. The callback runs when
     * the call completes, not before convert returns.
     */
    override fun convert(url: String) {
        service.requestShortenURL(
            getApiKey(),
            FirebaseDynamicLinkBodyRequest(
                FirebaseDynamicLinkInfo(
                    dynamicLinkDomain = getDomain() + ".page.link",
                    link = url,
                    navigationInfo = FirebaseDynamicLinkNavigationInfo(enableForcedRedirect = false)
                ),
                suffix = FirebaseDynamicLinkSuffix("SHORT")
            )
        ).enqueue(object : Callback<FirebaseDynamicLinkResponse> {
            override fun onFailure(call: Call<FirebaseDynamicLinkResponse>?, t: Throwable?) {
                listener.onError()
            }

            override fun onResponse(call: Call<FirebaseDynamicLinkResponse>?, response: Response<FirebaseDynamicLinkResponse>?) {
                try {
                    // Retrofit gives a null body for non-success HTTP codes, which falls through
                    // to onError; the return keeps onError from also running after onSuccess.
                    response?.body()?.let {
                        listener.onSuccess(url, parse(it))
                        return
                    }
                    listener.onError()
                } catch (e: ClassCastException) {
                    listener.onError()
                }
            }
        })
    }

    private fun parse(response: FirebaseDynamicLinkResponse): String {
        return response.shortLink
    }
}
