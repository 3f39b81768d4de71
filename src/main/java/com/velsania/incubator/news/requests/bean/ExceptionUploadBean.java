/*
 * Carries one network log record: HTTP message and code, exception text, response time and a
 * request id, all set and read through plain accessors. httpCode is a String here, unlike the int
 * in LoadResult, so code moving values between them has to convert.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

/**
 * A record of a feed response or of its failure, for the network log.
 */
public class ExceptionUploadBean implements Serializable {

    private String httpMsg;
    private String httpCode;
    private String exception;
    /**
     * No unit is fixed in this class, so the writer and the reader must agree on one.
     */
    private long responseTime;
    private String requestId;

    public String getHttpMsg() {
        return httpMsg;
    }

    public void setHttpMsg(String httpMsg) {
        this.httpMsg = httpMsg;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
