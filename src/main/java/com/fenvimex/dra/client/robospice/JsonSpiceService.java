package com.fenvimex.dra.client.robospice;

import com.octo.android.robospice.JacksonSpringAndroidSpiceService;

/**
 * The service both SpiceManagers of SpiceGateway bind to: it runs the requests with a Spring REST
 * template that reads and writes JSON through Jackson.
 */
public class JsonSpiceService extends JacksonSpringAndroidSpiceService {
}
