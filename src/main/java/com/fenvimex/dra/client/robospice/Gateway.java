/*
 * Defines how requests run: ordinary requests and commands have separate entry points, plus a
 * cached variant. It also covers registration for unauthorized events, access to the request
 * manager, and shutdown.
 */
package com.fenvimex.dra.client.robospice;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;

public interface Gateway
{
    <RESULT> void execute(EdgeSpiceRequest<RESULT> request, RequestListener<RESULT> requestListener);

    <RESULT> void executeCommand(EdgeSpiceRequest<RESULT> request, RequestListener<RESULT> commandListener);
    
    @Deprecated
    <RESULT> void execute(EdgeSpiceRequest<RESULT> request, Object cacheKey, long cacheExpiryDuration, RequestListener<RESULT> requestListener);

    /**
     * Register for unauthorized event (see {@link com.fenvimex.dra.client.login.LoginEvents.UnauthorizedEvent}).
     */
    void registerForUnauthorized(Object subscriber);

	SpiceManager getRequestManager();

	void terminate();
}
