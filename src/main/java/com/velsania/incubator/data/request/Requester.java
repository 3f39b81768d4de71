/*
 * Starts a request by wrapping the context, ZeusRequest and parser in a RequestLoader and starting
 * it with the callback. Callers compare the method constants case-insensitively.
 */
package com.velsania.incubator.data.request;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ParseCallback;
import unnamed.RequestLoader;
import unnamed.ResultParser;
import unnamed.ZeusRequest;

public class Requester {
    /**
     * Request methods
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /**
     * Request method enum, GET and POST only
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface METHOD {
    }

    /**
     * The parser may be null; ContentLoaderImpl passes whatever chooseParser returns.
     */
    public static <T> void request(Context context, ZeusRequest request, ResultParser<T> parser, ParseCallback<T> callback) {
        RequestLoader<T> loader = new RequestLoader<>(context, request, parser);
        loader.start(callback);
    }
}
