package com.zalvirel.histograms.webservice;

public class webserviceurl {
    /**
     * The web API's address. Not final, so it can be pointed elsewhere; by default it is the
     * stand-in server of stubs/server on this machine.
     */
    public static String baseurl = "http://localhost:8089/api";
}
