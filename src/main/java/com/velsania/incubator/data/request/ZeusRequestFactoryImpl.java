/*
 * Builds JSON requests from a url, a params object and a converter. For GET the converter must
 * produce a Map; for POST it must produce a String.
 */
package com.velsania.incubator.data.request;

import com.velsania.incubator.data.request.convert.Converter;

import java.util.Map;

import unnamed.ZeusRequest;

public class ZeusRequestFactoryImpl<P> implements ZeusRequestFactory{
    /**参数实体类转换器*/
    private Converter<P, ?> converter;
    private String url;
    private P params;

    public ZeusRequestFactoryImpl(String url, P params, Converter<P, ?> converter) {
        this.url = url;
        this.params = params;
        this.converter = converter;
    }

    private ZeusRequest createPostRequest(@REQUEST_TYPE int type) {
        ZeusRequest request = null;
        // Only TYPE_JSON yields a request; any other type returns null.
        if (type == TYPE_JSON) {
            // The converter must be non-null here; ContentLoader.Builder enforces this for POST.
            Object object = converter.convert(params);
            request = new PostJsonRequest(url, (String) object);
        }

        return request;
    }

    @SuppressWarnings("unchecked")
    public ZeusRequest createGetRequest(@REQUEST_TYPE int type) {
        ZeusRequest request = null;
        if (type == TYPE_JSON) {
            Map<String, String> map=null;
            // Null params, or a GET built without a converter, send the GET with a null parameter
            // map.
            if(params!=null && converter!=null)
             map = (Map<String, String>) converter.convert(params);
            request = new GetJsonRequest(url, map);
        }

        return request;
    }

    @Override
    public ZeusRequest create(@REQUEST_TYPE int type, String method) {
        // Only "GET", in any case, selects GET; any other method, including null, builds a POST.
        return Requester.METHOD_GET.equalsIgnoreCase(method) ? createGetRequest(type) : createPostRequest(type);
    }
}
