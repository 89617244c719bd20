package com.galronix.communitystaff.model;

/**
 * Settings shared by the screens that talk to the app's server.
 */
public class Api {
    /**
     * The business whose orders this staff member serves: "house", "weixiu" or "paotui".
     */
    public static String FROM = "house";
    /**
     * The server's address; each request goes to this address plus its api path. Runs and tests
     * point it at a server on this machine.
     */
    public static String URL = "http://sq.o2o.staffapp.example/api/";
}
