package com.velsania.incubator.data.cache;

/**
 * A cache space that the SDK's user creates: data kept under the MD5 id of a request.
 */
public interface LocalTable {

    <T> T get(String id);

    <T> void put(String id, T data);

    void remove(String id);
}
