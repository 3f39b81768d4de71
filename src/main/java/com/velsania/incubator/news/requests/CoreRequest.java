/*
 * Builds and sends the app's content API calls for channels, news lists and details, videos, image
 * sets and crash uploads. Each method sets up a POST ContentLoader and wraps its params in
 * ContentParams, which createConverter turns into an encrypted, URL-encoded JSON string. The
 * request goes to an endpoint taken from ContentProp. An anonymous ResponseParser maps the body
 * with JsonUtil into a LoadResult, and some parsers then rebuild or filter its lists. The single
 * shared instance holds the application context that every parser and endpoint lookup use.
 */
package com.velsania.incubator.news.requests;

import android.content.Context;

import com.velsania.incubator.data.ContentLoader;
import com.velsania.incubator.data.LoadCallback;
import com.velsania.incubator.data.LoadResult;
import com.velsania.incubator.data.request.convert.Converter;
import com.velsania.incubator.news.requests.parser.ResponseParser;
import com.velsania.incubator.news.requests.bean.ListBean;
import com.velsania.incubator.news.requests.bean.NewsListBaseBean;
import com.velsania.incubator.news.requests.bean.NewsPictureBean;
import com.velsania.incubator.news.requests.bean.NewsVideoBean;
import com.velsania.incubator.news.requests.params.ChannelListParams;
import com.velsania.incubator.news.requests.params.ContentParams;
import com.velsania.incubator.news.requests.params.ImageSetDetailParam;
import com.velsania.incubator.news.requests.params.ImageSetParam;
import com.velsania.incubator.news.requests.params.NewsDetailsParam;
import com.velsania.incubator.news.requests.params.NewsListParam;
import com.velsania.incubator.news.requests.params.VideoListParam;
import com.velsania.incubator.news.requests.prop.ContentProp;
import com.velsania.incubator.news.requests.response.ChannelBean;
import com.velsania.incubator.news.requests.response.ImageSetBean;
import com.velsania.incubator.news.requests.response.NewListBean;
import com.velsania.incubator.news.requests.response.NewsDetailBean;
import com.velsania.incubator.news.requests.response.VideoBean;
import com.velsania.incubator.news.requests.utils.AESUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.HttpResponse2;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonUtil;
import unnamed.NumberUtils;
import unnamed.ParseResult;
import unnamed.ResponseProcessor;
import unnamed.TypeReference;

public final class CoreRequest {

    public static final String TAG = "CoreRequest";
    /**
     * The single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static CoreRequest coreRequest;
    /**
     * Set to the current time in milliseconds each time requestChannel runs; it is static, so it
     * is shared by every caller.
     */
    private static long requestTime;
    /**
     * Application context from getInstance, passed to every ResponseParser and every ContentProp
     * endpoint lookup.
     */
    private Context mContext;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private CoreRequest(Context context) {
        mContext = context;
    }

    // Serializes the params to JSON, encrypts them and URL-encodes the result
    private static <T extends Serializable> Converter<ContentParams<T>, String> createConverter() {
        return new Converter<ContentParams<T>, String>() {

            @Override
            public String convert(ContentParams<T> param) {
                // For example, a ContentParams holding a NewsListParam becomes its JSON text, then
                // the output of AESUtils.encrypt on that text, then that output percent-encoded as
                // UTF-8.
                String body = JsonUtil.toJson(param);
                // Stays empty only if encoding throws, in which case the request carries an empty
                // string.
                String result = "";
                try {
                    result = URLEncoder.encode(AESUtils.encrypt(body), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return result;
            }

        };
    }

    /**
     * Returns the shared instance, building it on the first call from the caller's application
     * context rather than the passed context itself. Contexts passed on later calls are ignored.
     */
    public static CoreRequest getInstance(Context context) {
        if (coreRequest == null)
            coreRequest = new CoreRequest(context.getApplicationContext());
        return coreRequest;
    }

    /**
     * Stamps the author of a parsed item with the current time in milliseconds. A null bean, or a
     * bean whose getAuthor returns null, is left unchanged.
     */
    private static void setAutherLoadTime(NewsListBaseBean baseBean) {
        if (null == baseBean)
            return;
        if (null != baseBean.getAuthor()) {
            baseBean.getAuthor().setLoadTime(System.currentTimeMillis());
        }
    }

    /**
     * Fetches the channel list from ContentProp's channel endpoint and maps the body straight into
     * LoadResult<ChannelBean>, with no further changes.
     */
    public final void requestChannel(LoadCallback<ChannelBean> callback, ChannelListParams params) {
        requestTime = System.currentTimeMillis();
        ContentLoader.Builder<ChannelBean, ContentParams<ChannelListParams>>
                builder = new ContentLoader.Builder<>();
        builder
                .setMethod("POST")
                .setCallback(callback)
                .setConverter(CoreRequest.<ChannelListParams>createConverter())
                .setParser(new ResponseParser<LoadResult<ChannelBean>>(mContext) {
                    @Override
                    public LoadResult<ChannelBean> parse(String body) {
                        return JsonUtil.fromJson(body, new TypeReference<LoadResult<ChannelBean>>
                                () {
                        });
                    }
                })
                .build()
                .request(ContentProp.getInstance(mContext).getChannel(), new ContentParams<>
                        (params));
    }

    /**
     * Fetches a page of news. The raw list, top and promotion fields arrive as JSON array text,
     * and the parser turns each one into typed beans in its own list.
     */
    public final void requestList(LoadCallback<NewListBean> callback, NewsListParam param) {
        // A null param is replaced by a default NewsListParam, so the request is never built from
        // null.
        if (param == null)
            param = new NewsListParam();
        ContentLoader.Builder<NewListBean, ContentParams<NewsListParam>>
                builder = new ContentLoader.Builder<>();
        builder
                .setMethod("POST")
                .setCallback(callback)
                .setConverter(CoreRequest.<NewsListParam>createConverter())
                .setParser(new ResponseParser<LoadResult<NewListBean>>(mContext) {
                    @Override
                    public LoadResult<NewListBean> parse(String body) {

                        LoadResult<NewListBean> result = JsonUtil.fromJson(body, new
                                TypeReference<LoadResult<NewListBean>>
                                () {
                        });

                        // Rebuilding happens only when parsing gave a result with data. In that
                        // case all three typed lists are set, and a list is empty rather than null
                        // when its raw field was null.
                        if (result != null && result.data != null) {
                            ArrayList<NewsListBaseBean> list = new ArrayList<>();
                            ArrayList<NewsListBaseBean> topList = new ArrayList<>();
                            ArrayList<NewsListBaseBean> promotionList = new ArrayList<>();
                            if (result.data.getList() != null)
                                parseList(result.data.getList(), list);
                            if (result.data.getTop() != null)
                                parseList(result.data.getTop(), topList);
                            if (result.data.getPromotion() != null)
                                parseList(result.data.getPromotion(), promotionList);
                            result.data.setNewsList(list);
                            result.data.setTopList(topList);
                            result.data.setPromotionList(promotionList);
                        }

                        return result;
                    }

                    // Turns each JSON item into a bean chosen by its "type" field; unknown types are skipped
                    private void parseList(String origin, List<NewsListBaseBean> list) {
                        // Each raw string is parsed on its own, so an item in top never lands in
                        // the main list.
                        JsonArray jsonArray = JsonUtil.toJsonArray(origin);
                        int length = jsonArray.size();
                        for (int i = 0; i < length; i++) {
                            // Reads the backing list by index, bounded by the size taken once
                            // above.
                            Object value = jsonArray.list.get(i);
                            JsonObject jsonObject;
                            // An item may be a JsonObject already or some other value that
                            // JsonArray.toObject turns into one. Class.cast throws
                            // ClassCastException if the converted value is not a JsonObject.
                            if (value instanceof JsonObject)
                                jsonObject = (JsonObject) value;
                            else
                                jsonObject = JsonObject.class.cast(JsonArray.toObject(value));
                            Object object = jsonObject.get("type");
                            // A missing type becomes 0, which matches no case, so that item is
                            // dropped.
                            int type = (object == null) ? 0 : NumberUtils.toInt(object);
                            // Type 1 gives a ListBean, 5 a NewsPictureBean, and 6 or 17 to 21 a
                            // NewsVideoBean. All go into the same target list in the order the
                            // server sent them.
                            switch (type) {
                                case 1:
                                    ListBean listBean = JsonUtil.fromJson(jsonObject.toJson(),
                                            ListBean.class);
                                    // Each bean is stamped before it is added, so every returned
                                    // item that has an author carries its load time.
                                    setAutherLoadTime(listBean);
                                    list.add(listBean);
                                    break;
                                case 5:
                                    NewsPictureBean pictureBean = JsonUtil.fromJson(jsonObject
                                            .toJson(), NewsPictureBean.class);
                                    setAutherLoadTime(pictureBean);
                                    list.add(pictureBean);
                                    break;
                                case 6:
                                case 17:
                                case 18:
                                case 19:
                                case 20:
                                case 21:
                                    // For example, {"type":19,...} is parsed as a NewsVideoBean,
                                    // gets its source_url as play url below, and is appended.
                                    NewsVideoBean videoBean = JsonUtil.fromJson(jsonObject.toJson()
                                            , NewsVideoBean.class);

                                    // Type 6 plays the original source, the others the source url
                                    if (type == 6) {
                                        videoBean.setPlayUrl(videoBean.getOrigin_source_url());
                                    } else {
                                        videoBean.setPlayUrl(videoBean.getSource_url());
                                    }
                                    setAutherLoadTime(videoBean);
                                    list.add(videoBean);
                                    break;
                            }
                        }
                    }

                })
                .build()
                .request(ContentProp.getInstance(mContext).getNewsList(), new ContentParams<>(param));
    }

    /**
     * Fetches one news article by id. An id of zero or below sends no request and leaves the
     * callback uncalled.
     */
    public final void requestDetail(LoadCallback<NewsDetailBean> callback, long id) {
        if (id > 0) {
            ContentLoader.Builder<NewsDetailBean, ContentParams<NewsDetailsParam>> builder = new ContentLoader.Builder<>();
            builder
                    .setMethod("POST")
                    .setCallback(callback)
                    .setConverter(CoreRequest.<NewsDetailsParam>createConverter())
                    .setParser(new ResponseParser<LoadResult<NewsDetailBean>>(mContext) {
                        @Override
                        public LoadResult<NewsDetailBean> parse(String body) {
                            return JsonUtil.fromJson(body, new TypeReference<LoadResult<NewsDetailBean>>
                                    () {
                            });
                        }
                    })
                    .build()
                    .request(ContentProp.getInstance(mContext).getNewsDetail(), new ContentParams<>(new NewsDetailsParam(id)));
        }
    }

    /**
     * Fetches recommended videos and keeps only items of type 6, stamping each kept item's author
     * load time. Null items are dropped.
     */
    public final void requestRecommendVideo(LoadCallback<VideoBean> callback, VideoListParam param) {
        ContentLoader.Builder<VideoBean, ContentParams<VideoListParam>>
                builder = new ContentLoader.Builder<>();
        builder
                .setMethod("POST")
                .setCallback(callback)
                .setConverter(CoreRequest.<VideoListParam>createConverter())
                .setParser(new ResponseParser<LoadResult<VideoBean>>(mContext) {
                    @Override
                    public LoadResult<VideoBean> parse(String body) {

                        LoadResult<VideoBean> result = JsonUtil.fromJson(body, new
                                TypeReference<LoadResult<VideoBean>>
                                () {
                        });

                        // A missing or empty list is returned as parsed. Otherwise it is replaced
                        // by the filtered one, which may be empty; for example, types 6, 19, 6
                        // leave two items.
                        if (result != null && result.data != null && result.data.getList() != null && result.data.getList().size() != 0) {
                            List<NewsVideoBean> list = new ArrayList<>();
                            for (NewsVideoBean item : result.data.getList()) {
                                if (item != null) {
                                    switch (item.getType()) {
                                        case 6:
                                            list.add(item);
                                            setAutherLoadTime(item);
                                            break;
                                    }
                                }
                            }
                            result.data.setList(list);
                        }
                        return result;
                    }
                })
                .build()
                .request(ContentProp.getInstance(mContext).getVideoRecommdList(), new
                        ContentParams<>(param));
    }

    /**
     * Fetches the video feed from ContentProp's video list endpoint. Like requestRecommendVideo it
     * filters the list, but it keeps types 6 and 19 and does not stamp author load times.
     */
    public final void requestVideo(LoadCallback<VideoBean> callback, VideoListParam param) {
        ContentLoader.Builder<VideoBean, ContentParams<VideoListParam>>
                builder = new ContentLoader.Builder<>();
        builder
                .setMethod("POST")
                .setCallback(callback)
                .setConverter(CoreRequest.<VideoListParam>createConverter())
                .setParser(new ResponseParser<LoadResult<VideoBean>>(mContext) {
                    @Override
                    public LoadResult<VideoBean> parse(String body) {

                        LoadResult<VideoBean> result = JsonUtil.fromJson(body, new
                                TypeReference<LoadResult<VideoBean>>
                                () {
                        });

                        if (result != null && result.data != null && result.data.getList() != null && result.data.getList().size() != 0) {
                            List<NewsVideoBean> list = new ArrayList<>();
                            for (NewsVideoBean item : result.data.getList()) {
                                if (item != null) {
                                    // Cases 6 and 19 share the add, and no other case exists.
                                    // Every other type and every null item is therefore dropped,
                                    // so types 6, 17, 19 leave two items.
                                    switch (item.getType()) {
                                        case 6:
                                        case 19:
                                            list.add(item);
                                    }
                                }
                            }
                            // Replacing the list in place means callers never see the unfiltered
                            // items.
                            result.data.setList(list);
                        }
                        return result;
                    }
                })
                .build()
                .request(ContentProp.getInstance(mContext).getVideoList(), new
                        ContentParams<>(param));
    }

    /**
     * Fetches one video's details using the same VideoListParam type as the list calls, and
     * returns the parsed bean unchanged.
     */
    public final void requestVideoDetail(LoadCallback<NewsVideoBean> callback,
                                         VideoListParam param) {
        ContentLoader.Builder<NewsVideoBean, ContentParams<VideoListParam>> builder = new ContentLoader.Builder<>();
        builder
                .setMethod("POST")
                .setCallback(callback)
                .setConverter(CoreRequest.<VideoListParam>createConverter())
                .setParser(new ResponseParser<LoadResult<NewsVideoBean>>(mContext) {
                    @Override
                    public LoadResult<NewsVideoBean> parse(String body) {

                        LoadResult<NewsVideoBean> result = JsonUtil.fromJson(body, new
                                TypeReference<LoadResult<NewsVideoBean>>
                                () {
                        });

                        return result;
                    }
                })
                .build()
                .request(ContentProp.getInstance(mContext).getVideoDetail(), new
                        ContentParams<>(param));
    }

    /**
     * Fetches an image set list from ContentProp's photo list endpoint. The body is mapped
     * directly with no filtering or stamping.
     */
    public final void requestImageSet(LoadCallback<ImageSetBean> callback, ImageSetParam param) {
        ContentLoader.Builder<ImageSetBean, ContentParams<ImageSetParam>>
                builder = new ContentLoader.Builder<>();
        builder
                .setMethod("POST")
                .setCallback(callback)
                .setConverter(CoreRequest.<ImageSetParam>createConverter())
                .setParser(new ResponseParser<LoadResult<ImageSetBean>>(mContext) {
                    @Override
                    public LoadResult<ImageSetBean> parse(String body) {
                        return JsonUtil.fromJson(body, new TypeReference<LoadResult<ImageSetBean>>
                                () {
                        });
                    }
                })
                .build()
                .request(ContentProp.getInstance(mContext).getPhotoList(), new ContentParams<>
                        (param));
    }

    /**
     * Fetches one picture set by id. As with requestDetail, an id of zero or below sends nothing
     * and the callback is never called.
     */
    public final void requestImageSetDetail(LoadCallback<NewsPictureBean> callback, long id) {
        if (id > 0) {
            ContentLoader.Builder<NewsPictureBean, ContentParams<ImageSetDetailParam>> builder = new ContentLoader.Builder<>();
            builder
                    .setMethod("POST")
                    .setCallback(callback)
                    .setConverter(CoreRequest.<ImageSetDetailParam>createConverter())
                    .setParser(new ResponseParser<LoadResult<NewsPictureBean>>(mContext) {
                        @Override
                        public LoadResult<NewsPictureBean> parse(String body) {
                            return JsonUtil.fromJson(body, new TypeReference<LoadResult<NewsPictureBean>>
                                    () {
                            });
                        }
                    })
                    .build()
                    .request(ContentProp.getInstance(mContext).getPhotoDetail(), new
                            ContentParams<>(new ImageSetDetailParam(id)));
        }
    }

    /**
     * Posts a crash report string to ContentProp's submit endpoint. Unlike the other requests it
     * skips createConverter, so the string goes out as given, and the reply body text becomes the
     * result data.
     */
    public final void requestUploadCrash(LoadCallback<String> callback, String params) {
        ContentLoader.Builder<String, String>
                builder = new ContentLoader.Builder<>();
        builder
                .setMethod("POST")
                .setCallback(callback)
                .setConverter(new Converter<String, String>() {

                    @Override
                    public String convert(String param) {
                        return param;
                    }
                })
                .setParser(new ResponseProcessor<LoadResult<String>>() {

                    @Override
                    public ParseResult<LoadResult<String>> parser(HttpResponse2 response) {

                        // If reading the body throws IOException, the result is still returned,
                        // with null data.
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
                .request(ContentProp.getInstance(mContext).getApiSubmit(), params);
    }

}
