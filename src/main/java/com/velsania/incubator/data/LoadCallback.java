package com.velsania.incubator.data;

/**
 * Receives the outcome of a ContentLoader request on the thread that built the loader.
 */
public interface LoadCallback<T> {

    void success(LoadResult<T> result);

    void failure(LoadResult<T> result);
}
