/*
 * Gathers shared static final string constants in one place: two endpoint path segments, the names
 * of several query parameters, and a key value, all readable without an instance.
 */
package com.ixdarex.app;

/**
 * Configuration file to store info about key, parameters
 */
public class Config {
    public static final String PATH_SEARCH = "search";
    public static final String PATH_TRENDING = "trending";

    public static final String PARAM_KEY = "key";
    public static final String PARAM_Q = "q";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_POS = "pos";
    public static final String PARAM_SAFESEARCH = "safesearch";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_LOCALE = "locale";
    public static final String KEY = "YOUR_TENOR_API_KEY";

}
