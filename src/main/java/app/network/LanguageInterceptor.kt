/*
 * Stamps each outgoing request with an Accept-Language header taken from the device locale,
 * replacing any value already set, and passes the rebuilt request on.
 */
package app.network

import android.os.Build
import android.os.LocaleList
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.Locale

class LanguageInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val builder: Request.Builder = request.newBuilder()
        // Android N and later send every configured locale, such as en-GB,de-DE. Older versions
        // send only the primary language, such as en.
        val languageTag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().toLanguageTags()
        } else {
            Locale.getDefault().language
        }

        return chain.proceed(builder
                .header("Accept-Language", languageTag)
                .build())
    }
}
