package com.briberel.gamepass.Utils;

public class ApiUtils {
    private static final String BASE_API = "http://api.sample-host.example/public/api/v1/";
    public static final String BASE = "http://api.sample-host.example/public/";
    /**
     * Endpoints are BASE_API plus a path, so GAME_API is BASE_API followed by "games".
     */
    public static final String GAME_API = (BASE_API + "games");
    public static final String GAME_HIGHLIGHTS = (BASE_API + "highlights");
    public static final String REVIEW_CHECK_API = (BASE_API + "reviewCheck");
}
