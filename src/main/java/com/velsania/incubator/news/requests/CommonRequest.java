/*
 * Sends a GET request to any URL with a map of string parameters and hands the whole response
 * body, as plain text, to the callback inside a LoadResult.
 */
package com.velsania.incubator.news.requests;

import com.velsania.incubator.data.ContentLoader;
import com.velsania.incubator.data.LoadCallback;
import com.velsania.incubator.data.LoadResult;
import com.velsania.incubator.data.request.convert.Converter;

import java.io.IOException;
import java.util.Map;

import unnamed.HttpResponse2;
import unnamed.ParseResult;
import unnamed.ResponseProcessor;

public class CommonRequest {

    /**
     * The map reaches the loader unchanged through an identity converter, so no JSON, encryption
     * or URL encoding is applied to it here, unlike the CoreRequest calls.
     */
    public static void requestText(String url, LoadCallback<String> callback, Map<String, String> map) {
        ContentLoader.Builder<String, Map<String, String>> builder = new
                ContentLoader.Builder<>();
        builder
                .setMethod("GET")
                .setCallback(callback)
                .setConverter(new Converter<Map<String, String>, Map<String, String>>() {

                    @Override
                    public Map<String, String> convert(Map<String, String> param) {
                        return param;
                    }
                })
                .setParser(new ResponseProcessor<LoadResult<String>>() {

                    @Override
                    public ParseResult<LoadResult<String>> parser(HttpResponse2 response) {

                        LoadResult<String> result = new LoadResult<>();
                        try {
                            result.data = response.body.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return new ParseResult<>(result);
                    }

                })
                .build()
                .request(url, map);

    }

}
