/*
 * Turns a failed request's exception into a message for display. Specific causes are tried first,
 * then a message sent by the server, and last a generic text chosen by whether the device is
 * online. Only the static helper carries logic; the class declares no observer callbacks of its
 * own.
 */
package app.errors;

import android.content.Context;

import com.allianz.wellness.R;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.exception.NoConnectionException;
import com.lorriro.rest.model.RestError;

import java.net.SocketTimeoutException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.Response;
import logging.Logger;
import app.metrics.IoNetworkUtils;

import v4.ErrorFormatter;

@Deprecated
public abstract class RestErrorMessages<T> extends DisposableObserver<Response<T>> {

    /**
     * Maps a failed request to a user-facing message, falling back to a generic
     * or no-network message when the server gave none.
     */
    public static String getErrorMessage(Context context, Exception e) {
        // GENERIC_ERROR serves as a sentinel: any path that leaves msg equal to it is replaced
        // further down by a localized text.
        String msgModel = RestError.GENERIC_ERROR;
        String msg;
        // Only the wrapped cause is checked for a timeout or a lost connection, never e itself.
        if (e.getCause() instanceof SocketTimeoutException) {
            msg = context.getString(R.string.timeout_exception);
        } else if (e.getCause() instanceof NoConnectionException) {
            msg = context.getString(R.string.error_no_network);
        } else if (e instanceof ResponseException) {
            ResponseException restException = (ResponseException) e;
            if (!restException.getErrorMessage().equals(msgModel)) {
                msg = restException.getErrorMessage();
            } else {
                Logger.log(ErrorFormatter.format(e, new StringBuilder("LorriroObserver - RestClientException: ")));
                msg = msgModel;
            }
        } else {
            Logger.log(ErrorFormatter.format(e, new StringBuilder("LorriroObserver - RestClientException: ")));
            msg = msgModel;
        }
        // Example: a ResponseException carrying GENERIC_ERROR while the device is offline is
        // logged and ends as error_no_network; while online it becomes error_completing_request.
        if (msgModel.equals(msg)) {
            if (IoNetworkUtils.isNetworkConnected(context)) {
                msg = context.getString(R.string.error_completing_request);
            } else {
                msg = context.getString(R.string.error_no_network);
            }
        }
        return msg;
    }
}
