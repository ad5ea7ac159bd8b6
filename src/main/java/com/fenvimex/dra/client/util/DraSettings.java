/*
 * Holds a retry delay and the server endpoint URLs the client calls. Fixed endpoints are static
 * fields built from baseURL, and the methods build per-location occupancy URLs on each call.
 */
package com.fenvimex.dra.client.util;

import org.apache.commons.lang.StringUtils;

public class DraSettings {

    public final static int RETRY_DELAY_COMMAND = 5000;
    /**
     * The URL fields below are built from baseURL once, at class initialisation. A later change to
     * baseURL reaches only the methods, which read it on each call. The system property dra.baseURL
     * points it at another server.
     */
    public static String baseURL = System.getProperty("dra.baseURL", "https://dra-backend.example");
    public static String dynamicDataURL = baseURL + "/schedule-location-tracks/occupancy/";
    public static String referenceDataURL = baseURL + "/reference/tracks" ;
    public static String referenceVirtualDataURL = baseURL + "/reference/customer-tracks" ;
    public static String referenceDataVersionURL = baseURL + "/reference/tracks/version" ;
    
    public static String commandsURL = baseURL + "/shunter/commands" ;
    public static String leaveCommandURL = baseURL + "/shunter/commands/leave" ;
    public static String arriveCommandURL = baseURL + "/shunter/commands/arrive" ;
    
    public static String authCompanies = baseURL + "/auth/companies";
    public static String login = baseURL + "/auth/validate-user";
    
    public static String shuntpartURL = baseURL + "/schedule-locations/in-transit/shuntpart";
    
    /**
     * Uses the location code exactly as given, unlike the overload below.
     */
    public static String dynamicDataVersionURL(String scheduleLocationCode) {
        return baseURL + "/schedule-location-tracks/version/occupancy/" + scheduleLocationCode;
    }
    
    /**
     * Normalises the code to a capital first letter with the rest in lower case, so "ABC" or "abc"
     * both become "Abc". A version of 12 appends "?version=12".
     */
    public static String dynamicDataVersionURL(String scheduleLocationCode, long version) {
        return baseURL + "/schedule-location-tracks/version/occupancy/" + StringUtils.capitalize(StringUtils.lowerCase(scheduleLocationCode)) + "?version=" + Long.toString(version);
    }
    
    /**
     * The customer segment comes after the location code.
     */
    public static String dynamicCustomerDataUrl(String customer, String scheduleLocationCode) {
        return baseURL + "/schedule-location-tracks/occupancy/" + scheduleLocationCode + "/customer/" + customer;
    }
}
