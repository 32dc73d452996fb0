/*
 * Serves as both the success and the error callback of a token refresh subscription. Kind 0 treats
 * the item as a list of responses and stores the first one's token and region; any other kind
 * treats it as an error. Either path clears the refreshing flag on the shared user auth. It then
 * wakes every thread waiting on the waiter's monitor, which is how a blocked refresh caller learns
 * it may go on.
 */
package api;

import com.lorriro.rest.model.multiregion.MultiRegionResponse;

import java.util.List;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class AuthRefreshConsumer implements Consumer {

    @Override
    public final void accept(Object obj) {
    // Only 0 selects onNext; every other value, negatives included, goes to onError.
    switch(kind){
        case 0:
            {

                onNext((List)obj);
                break;
            }


        default:
        {
            onError((Throwable)obj);
            break;
        }


    }
    }

    public final TokenAuthenticator authenticator;
    public final TokenAuthenticator waiter;
    public final int kind;

    public AuthRefreshConsumer(TokenAuthenticator tokenauthenticator, TokenAuthenticator tokenauthenticator1,  int i){

        kind= i;
        authenticator=tokenauthenticator;
        waiter=tokenauthenticator1;

    }

    public final void onNext(List response) {
        Logger.debug("onNext");
        // Only index 0 is read, so an empty list throws here before the refreshing flag is reset.
        authenticator.userAuth.setAccessToken(((MultiRegionResponse)response.get(0)).getToken());
        authenticator.userAuth.saveRegion(((MultiRegionResponse)response.get(0)).getRegion());
        authenticator.userAuth.setRefreshing(false);

        // notifyAll throws IllegalMonitorStateException unless waiter's monitor is held, so the
        // monitor is taken here before waking the waiters.
        try {
            synchronized (waiter) {
                waiter.notifyAll();
            }
        }catch (IllegalMonitorStateException illegalmonitorstateexception){

        }
    }

    public final void onError(Throwable throwable) {
        Logger.debug("onError");
        authenticator.userAuth.setRefreshing(false);
        try {
            synchronized (waiter) {
                waiter.notifyAll();
            }
        }catch (IllegalMonitorStateException illegalmonitorstateexception){

        }
    }

}
