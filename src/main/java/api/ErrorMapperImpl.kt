/*
 * Turns a failed call's throwable into the one subscribers see. The offline check comes first and
 * wraps anything in NoConnectionException. A certificate failure opens the update screen and is
 * returned unchanged. An HTTP error's body is parsed as a RestError to build a richer error, and
 * anything else passes through.
 */
package api

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lorriro.rest.exception.NoConnectionException
import com.lorriro.rest.model.errors.RestError
import com.lorriro.ui.init.ForceUpdateActivity
import java.io.IOException
import javax.net.ssl.SSLPeerUnverifiedException
import retrofit2.HttpException

class ErrorMapperImpl(val connectionStateChecker: ConnectionCheck, private val gson: Gson,
                      private val context: Context) : ErrorMapping {
  override fun mapError(throwable: Throwable): Throwable {
    return if (!connectionStateChecker.isConnected) {
      NoConnectionException(throwable)
    } else if (throwable is SSLPeerUnverifiedException) {
      // The server certificate was rejected: send the user to the forced update screen
      context.startActivity(ForceUpdateActivity.newIntent(context).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
      throwable
    } else if (throwable is HttpException) {
      val errorResponseBody = throwable.response()?.errorBody()
      // Reading the body consumes it; an IOException here yields null, so the HttpException is
      // kept.
      val errorMessage = try {
        errorResponseBody?.string()
      } catch (e: IOException) {
        null
      }
      if (errorMessage != null) {
        try {
          // Gson returns null for an empty body, and getError may also return null; either case
          // falls back to the HttpException.
          gson.fromJson(errorMessage, RestError::class.java)?.getError(throwable) ?: throwable
        } catch (e: JsonParseException) {
          throwable
        }
      } else {
        throwable
      }
    } else {
      throwable
    }
  }
}
