/*
 * Creates a ZeusRequest for a body type and an HTTP method. REQUEST_TYPE marks int parameters
 * meant to be TYPE_FLAT_BUFFER or TYPE_JSON.
 */
package com.velsania.incubator.data.request;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ZeusRequest;

public interface ZeusRequestFactory {
    int TYPE_FLAT_BUFFER = 0x00;
    int TYPE_JSON = 0x01;

    @Retention(RetentionPolicy.SOURCE)
    @interface REQUEST_TYPE {
    }

    ZeusRequest create(@REQUEST_TYPE int type, String method);
}
