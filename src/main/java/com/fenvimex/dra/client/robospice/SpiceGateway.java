/*
 * Runs requests through two SpiceManagers, one for commands and one for other requests, both
 * created and started against the application in the constructor. Every listener is wrapped in an
 * EdgeRequestListener, so each failure may post an event on the default EventBus before reaching
 * the caller's listener. terminate asks each started manager to stop. setSpiceManager can replace
 * both managers with a single shared instance. Unauthorized events are delivered to subscribers
 * registered through registerForUnauthorized.
 */
package com.fenvimex.dra.client.robospice;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.fenvimex.dra.client.DRAApplication;
import com.fenvimex.dra.client.controllers.UserController;
import com.fenvimex.dra.client.login.LoginEvents;

import de.greenrobot.event.EventBus;

public class SpiceGateway implements Gateway
{
    private SpiceManager commandManager;

    private SpiceManager requestManager;

    private UserController userController;

    private DRAApplication application;
    
    public SpiceGateway(UserController userController, DRAApplication application)
    {
        this.userController = userController;
        this.application = application;
        
        // Both fields are still null at this point, so each initializer creates a new manager and
        // starts it.
        initializeCommandSpiceManager();
        initializeRequestSpiceManager();
    }
    
    @Override
    public <RESULT> void execute(EdgeSpiceRequest<RESULT> request, RequestListener<RESULT> requestListener)
    {
    	requestManager.execute(request, new EdgeRequestListener<RESULT>(userController, requestListener));
    }

    @Override
    public <RESULT> void executeCommand(EdgeSpiceRequest<RESULT> request, RequestListener<RESULT> commandListener)
    {
        commandManager.execute(request, new EdgeRequestListener<RESULT>(userController, commandListener));
    }
    
    @Override
    public <RESULT> void execute(EdgeSpiceRequest<RESULT> request, Object resultCacheKey, long cacheExpiryDuration, RequestListener<RESULT> listener)
    {
    	// Passes the cache key and expiry to RoboSpice so a cached result may be served instead of
    	// a network call.
    	requestManager.execute(request, resultCacheKey,cacheExpiryDuration, new EdgeRequestListener<RESULT>(userController, listener));
    }
    
    @Override
    public void registerForUnauthorized(Object subscriber)
    {
        // Registers the subscriber only for UnauthorizedEvent. It is posted on 401 and 400
        // responses.
        EventBus.getDefault().register(subscriber, LoginEvents.UnauthorizedEvent.class);
    }

    private void initializeCommandSpiceManager()
    {
    	if (commandManager == null)
        {
            commandManager = new SpiceManager(JsonSpiceService.class);
        }

        // The started check prevents start from being called twice on the same manager.
        if (!commandManager.isStarted())
        {
            commandManager.start(application);
        }
    }
    
    private void initializeRequestSpiceManager()
    {
    	if (requestManager == null)
        {
            requestManager = new SpiceManager(JsonSpiceService.class);
        }

        if (!requestManager.isStarted())
        {
            requestManager.start(application);
        }
    }
    
    @Override
    public void terminate()
    {
    	// shouldStop is only called on started managers, and each is checked separately.
    	if(commandManager.isStarted())
    	{
    		commandManager.shouldStop();
    	}
    	if(requestManager.isStarted())
    	{
    		requestManager.shouldStop();
    	}
    }
    
    @Override
    public SpiceManager getRequestManager()
    {
    	return requestManager;
    }
   
    /**
     * After this call, commands and requests share one manager, and the manager is not started
     * here. terminate then checks and stops that same instance twice.
     */
    public void setSpiceManager(SpiceManager manager)
    {
    	commandManager= manager;
    	requestManager = manager;
    }
}
