package com.velsania.incubator.data;

import com.velsania.incubator.data.cache.LocalTable;
import com.velsania.incubator.data.request.convert.Converter;

import unnamed.ResultParser;

/**
 * 服务器数据加载
 * <p>
 * <p>特点：
 * <ol>
 * <li>支持GET和POST两种请求方式。
 * <li>支持缓存控制。
 * <li>在调用request之后，数据回调在创建该Loader的线程上。
 * <li>POST请求的接口数据要经过生成器进行转化，服务端返回处理后的数据需要外部解析器解析。
 * <li>缓存空间的创建和清理交给外部用户处理。
 * </ol>
 */

public interface ContentLoader<P> {
    /**
     * Loader request
     * @param params 入参对象，主要用于构成 ID
     */
    void request(String url, P params);

    /**
     * All setters return this for chaining. Nothing is checked until build().
     */
    class Builder<T, P> {
        /**
         * 请求方式
         */
        String method;
        /**
         * 数据回调接口
         */
        LoadCallback<T> callback;
        /**
         * 数据转换器
         */
        Converter<P, ?> converter;
        /**
         * 缓存数据操作
         */
        LocalTable operation;
        /**
         * 回包解析器
         */
        ResultParser<LoadResult<T>> parser;

        public Builder() {
        }

        public Builder<T, P> setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder<T, P> setCallback(LoadCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Builder<T, P> setConverter(Converter<P, ?> converter) {
            this.converter = converter;
            return this;
        }

        public Builder<T, P> setTableCreator(LocalTable operation) {
            this.operation = operation;
            return this;
        }

        public Builder<T, P> setParser(ResultParser<LoadResult<T>> parser) {
            this.parser = parser;
            return this;
        }

        /**
         * Generate ContentLoader according to the params defined
         * @return A new ContentLoader that can be used for data access
         * @throws NullPointerException converter can't be NULL while request is POST
         * */
        public ContentLoader<P> build() {
            // The method is compared ignoring case, so "post" also needs a converter. Only POST is
            // checked here; a GET without a converter still builds.
            if ("POST".equalsIgnoreCase(method) && converter == null)
                throw new NullPointerException("NullPointerException: converter can't be NULL while request is POST");

            // The implementation copies these fields, so later builder changes don't affect it.
            // Its Handler is made here, so build on a thread with a Looper; callbacks arrive on
            // that thread.
            return new ContentLoaderImpl<>(this);
        }
    }
}
