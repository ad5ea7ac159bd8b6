/*
 * Sets up the application for each Robolectric test. The first time, it starts a single
 * DraServerStub and puts the server's base URL in a system property. It then registers the
 * JsonSpiceService binder with the shadow, and only after that runs the normal startup.
 */
package com.fenvimex.dra.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.fenvimex.dra.client.robospice.JsonSpiceService;
import com.fenvimex.dra.stub.DraServerStub;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The host's part under Robolectric: binds JsonSpiceService before the gateway starts, and points
 * the app at one server stand-in per test JVM.
 */
public class TestDRAApplication extends DRAApplication
{
    public static DraServerStub server;

    @Override
    public void onCreate()
    {
        // The field is static, so later applications in the same JVM reuse the running server and
        // do not set the property again.
        if (server == null)
        {
            try
            {
                server = new DraServerStub(0);
            }
            catch (IOException e)
            {
                // onCreate cannot throw a checked IOException, so a server that fails to start
                // makes application creation fail.
                throw new UncheckedIOException(e);
            }
            System.setProperty("dra.baseURL", server.baseUrl());
        }
        Intent intent = new Intent(this, JsonSpiceService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, JsonSpiceService.class),
                Robolectric.setupService(JsonSpiceService.class).onBind(intent));
        super.onCreate();
    }
}
