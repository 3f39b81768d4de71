package com.velsania.incubator.data.request.convert;

/**
 * Turns a request's params into what is sent: a String body for POST, a Map of query values for GET.
 */
public interface Converter<P, R> {

    R convert(P param);
}
