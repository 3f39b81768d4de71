package com.velsania.incubator.data;

/**
 * Decides for one request whether to load from the network (1), the local cache (2) or fail (0).
 */
interface LoadStrategy {

    <P> int proceed(String url, P params);
}
