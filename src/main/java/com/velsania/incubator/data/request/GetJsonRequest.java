/*
 * Holds the url and parameter map for a GET request, which the base class reads through
 * getServerUrl and getParameters.
 */
package com.velsania.incubator.data.request;

import java.util.Map;

import unnamed.BaseGetRequest;
import unnamed.cem;

public class GetJsonRequest extends BaseGetRequest {
    private String url;
    /**
     * May be null; ZeusRequestFactoryImpl passes null when it has no params or converter.
     */
    private Map<String, String> params;
    public GetJsonRequest(String url, Map<String, String> params){
        this.url=url;
        this.params=params;
    }

    @Override
    protected Map<String, String> getParameters() {
        return params;
    }

    @Override
    public String getModuleName() {
        // A fixed module name, shared with PostJsonRequest.
        return "ModuleName";
    }

    @Override
    public String getServerUrl() {
        return url;
    }

    @Override
    public void configRequest(cem.a builder) {
        super.configRequest(builder);
    }
}
