package com.ixdarex.data;

/**
 * The GIF picker's callback for its RestClientUtils; the same two methods as the app's own.
 */
public interface HttpCallback extends com.dorsalia.data.HttpCallback {
}
