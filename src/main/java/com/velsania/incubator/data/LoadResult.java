package com.velsania.incubator.data;

/**
 * What a request gave: the HTTP code, the loader's error code, the server's message and the data.
 */
public class LoadResult<T> {
    public int httpCode;
    public int errorCode;
    public String message;
    public T data;
}
