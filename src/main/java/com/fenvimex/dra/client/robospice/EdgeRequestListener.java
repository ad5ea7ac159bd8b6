/*
 * Wraps a RoboSpice RequestListener. Failures are first classified and broadcast on the default
 * EventBus, then handed to the wrapped listener; successes pass straight through. Classification
 * inspects the exception's cause in order: HTTP status errors, then SSL or resource-access errors,
 * then the no-network case. Subscribers can therefore react to connection problems in one place,
 * while each caller still gets its own failure callback.
 */
package com.fenvimex.dra.client.robospice;

import android.util.Log;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.fenvimex.dra.client.controllers.UserController;
import com.fenvimex.dra.client.login.LoginEvents;

import de.greenrobot.event.EventBus;

import javax.net.ssl.SSLException;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;

	public class EdgeRequestListener<RESULT> implements RequestListener<RESULT>
	{
	    private final RequestListener<RESULT> requestListener;
	    private final UserController userController;

	    public EdgeRequestListener(UserController userController, RequestListener<RESULT> requestListener)
	    {
	        this.requestListener = requestListener;
	        this.userController = userController;
	    }

	    @Override
	    public void onRequestFailure(final SpiceException spiceException)
	    {
	        // The cause is tested before the exception's own type, so the NoNetworkException
	        // branch is reached only when the cause is not an HTTP, SSL or resource-access error.
	        final Throwable cause = spiceException.getCause();
	        if (cause instanceof HttpStatusCodeException)
	        {
	            HttpStatusCodeException httpStatusCodeException = (HttpStatusCodeException)cause;
	            final HttpStatus statusCode = httpStatusCodeException.getStatusCode();
	            Log.e("http error", "message=" + httpStatusCodeException.getMessage());
	            // Only 401, 400, 503 and 404 post events. Any other client or server error status is
	            // only logged and forwarded.
	            if (statusCode == HttpStatus.UNAUTHORIZED)
	            {
	            	Log.e("http error","fire unauthorized event");
	                // Subscribers to UnauthorizedEvent, registered through the gateway, are
	                // notified on every 401.
	                EventBus.getDefault().post(new LoginEvents.UnauthorizedEvent());
	            }
	            else if ( statusCode == HttpStatus.BAD_REQUEST)
	            {
	            	// A 400 posts the failure message first and then an UnauthorizedEvent.
	            	// Unauthorized subscribers therefore also react to bad requests.
	            	EventBus.getDefault()
		            .post(new EdgeRequestFailedEvent("Bad request"));
	            	EventBus.getDefault()
		                .post(new LoginEvents.UnauthorizedEvent());
	            }
	            else if( statusCode == HttpStatus.SERVICE_UNAVAILABLE)
	            {
	            	EventBus.getDefault()
		                .post(new EdgeRequestFailedEvent("Service unavailable"));
	            }
	            else if( statusCode == HttpStatus.NOT_FOUND)
	            {
	            	EventBus.getDefault()
		                .post(new EdgeRequestFailedEvent("Server not Found"));
	            }
	        }
	        else if(cause instanceof SSLException || cause instanceof ResourceAccessException)
	        {
	            // SSL failures and Spring's ResourceAccessException, which wraps I/O errors during
	            // the exchange, share one message.
	            EventBus.getDefault()
	                .post(new EdgeRequestFailedEvent("Error with SSL or not enough bandwidth available"));
	        }
	        else if (spiceException instanceof NoNetworkException)
	        {
	            EventBus.getDefault()
	                .post(new EdgeRequestFailedEvent("No available network connection"));
	        }
	        
	        // Runs for every failure, after any event has been posted, so the wrapped listener is
	        // always notified whatever the classification.
	        requestListener.onRequestFailure(spiceException);
	    }

	    @Override
	    public void onRequestSuccess(final RESULT result)
	    {
	        requestListener.onRequestSuccess(result);
	    }
	}
