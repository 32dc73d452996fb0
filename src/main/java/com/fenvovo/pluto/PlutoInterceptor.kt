/*
 * An OkHttp interceptor that hands each request to the chain unchanged and returns the chain's
 * response as is.
 */
package com.fenvovo.pluto

import androidx.annotation.Keep

import okhttp3.Interceptor
import okhttp3.Response

@Keep
class PlutoInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

}
