/*
 * POST request whose body is a JSON string, written with charset ceu.c and labelled
 * application/json. getServerUrl returns the url given to the constructor. parameters must be
 * non-null, because both contentLength and writeTo use it directly.
 */
package com.velsania.incubator.data.request;

import java.io.IOException;

import okio.BufferedSink;

import unnamed.BasePostRequest;
import unnamed.ceh;
import unnamed.cem;
import unnamed.ceu;

public class PostJsonRequest extends BasePostRequest{

    private String url;
    private String parameters;

    public PostJsonRequest(String url, String parameters){
        this.url=url;
        this.parameters=parameters;
    }

    @Override
    public long contentLength() {
        // 按写出时所用的编码计算字节数
        return parameters.getBytes(ceu.c).length;
    }

    @Override
    public ceh contentType() {
        return ceh.a("application/json");
    }

    @Override
    public String getModuleName() {
        return "ModuleName";
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        bufferedSink.writeString(parameters, ceu.c);
        // Pushes the buffered bytes to the underlying sink before the method returns.
        bufferedSink.flush();
    }

    @Override
    public String getServerUrl() {
        return url;
    }

    @Override
    protected long createRequestFlags() {
        // A fixed flag value passed to the base request.
        return 1L;
    }

    @Override
    public void configRequest(cem.a builder) {
        super.configRequest(builder);
    }
}
