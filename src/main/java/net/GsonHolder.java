package net;

import com.google.gson.Gson;

/**
 * The SDK's one shared Gson for request bodies.
 */
public class GsonHolder {
    public static final Gson GSON = new Gson();
}
