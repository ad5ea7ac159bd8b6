/*
 * Records every request a controller sends, together with its listener, and answers none of them
 * until a test calls answer. This lets tests deliver results late, out of order or not at all.
 */
package com.fenvimex.dra.client.controllers;

import com.fenvimex.dra.client.robospice.EdgeSpiceRequest;
import com.fenvimex.dra.client.robospice.Gateway;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

/** Keeps the requests of a controller, so a test answers them in the order it chooses. */
class AnsweringGateway implements Gateway
{
    /**
     * Both lists grow in step, so index i holds the i-th request of any kind and its listener;
     * nothing is ever removed.
     */
    final List<EdgeSpiceRequest<?>> requests = new ArrayList<>();
    final List<RequestListener<Object>> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <RESULT> void execute(EdgeSpiceRequest<RESULT> request, RequestListener<RESULT> requestListener)
    {
        requests.add(request);
        listeners.add((RequestListener<Object>) requestListener);
    }

    @Override
    public <RESULT> void executeCommand(EdgeSpiceRequest<RESULT> request, RequestListener<RESULT> commandListener)
    {
        execute(request, commandListener);
    }

    @Override
    public <RESULT> void execute(EdgeSpiceRequest<RESULT> request, Object cacheKey, long cacheExpiryDuration, RequestListener<RESULT> requestListener)
    {
        execute(request, requestListener);
    }

    @Override
    public void registerForUnauthorized(Object subscriber)
    {
    }

    @Override
    public SpiceManager getRequestManager()
    {
        return null;
    }

    @Override
    public void terminate()
    {
    }

    /**
     * Calls onRequestSuccess at once on the calling thread. The index counts every request made
     * through this gateway, including those of other controllers that share it.
     */
    void answer(int request, Object result)
    {
        listeners.get(request).onRequestSuccess(result);
    }
}
