/*
 * Builds the backend endpoint URLs by joining the base address, an api/v1/ prefix and a resource
 * name, all fixed once when the class loads.
 */
package com.briberel.gamepass.Utils;

public class ApiUtils {
    /** The backend's address: the system property gamepass.api.base, if set. */
    public static final String BASE = System.getProperty("gamepass.api.base", "http://api.sample-host.example/public/");
    private static final String BASE_API = BASE + "api/v1/";
    public static final String GAME_API = BASE_API + "games";
    public static final String GAME_HIGHLIGHTS = BASE_API + "highlights";
    public static final String REVIEW_CHECK_API = BASE_API + "reviewCheck";
}
