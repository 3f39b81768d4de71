/*
 * Fetches news channels, news lists and recommended videos through CoreRequest and keeps
 * per-channel JSON caches in the app's files directory, answering callers through NewsCallback.
 * Network replies arrive in loadChannels' anonymous callback or in NewsListCallback and
 * VideoCallback. Cache reads, writes and deletes are posted to CacheHandler as Handler messages
 * with codes 1 to 6, so they run on the Looper given to the constructor. Before each post the
 * pending message with the same code is removed, so only the newest queued job of a kind survives.
 * Channel data is withheld when the reported country is CN and NewsSwitch is off.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velsania.incubator.data.LoadCallback;
import com.velsania.incubator.data.LoadResult;
import com.velsania.incubator.news.requests.CoreRequest;
import com.velsania.incubator.news.requests.bean.Catesbean;
import com.velsania.incubator.news.requests.bean.ListBean;
import com.velsania.incubator.news.requests.bean.NewsListBaseBean;
import com.velsania.incubator.news.requests.bean.NewsVideoBean;
import com.velsania.incubator.news.requests.bean.UserChannel;
import com.velsania.incubator.news.requests.params.ChannelListParams;
import com.velsania.incubator.news.requests.params.NewsListParam;
import com.velsania.incubator.news.requests.params.VideoListParam;
import com.velsania.incubator.news.requests.response.ChannelBean;
import com.velsania.incubator.news.requests.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 新闻缓存管理器
 */

public final class NewsCacheManager {

    /**
     * Used for preferences and CoreRequest, and to locate the files directory; NewsListCallback
     * and VideoCallback read it through the manager.
     */
    Context context;
    /**
     * Queues all cache work; every post site checks it for null first.
     */
    CacheHandler handler;

    /**
     * The looper decides which thread runs the cache reads, writes and deletes, and the callbacks
     * those jobs make.
     */
    NewsCacheManager(Context context, Looper looper) {
        this.context = context;
        this.handler = new CacheHandler(looper);
    }

    /**
     * 请求频道
     */
    public final void loadChannels(final NewsCallback callback, final NewsRequestParams request) {
        //清空一次国家
        Utils.setNewsCountry(context, "");
        // The stored country is overwritten just above, before the request goes out, so the
        // earlier value does not stay in effect until a reply stores a new one; withMenu is sent
        // as text built by string concatenation.
        ChannelListParams params = new ChannelListParams();
        params.setWithMenu(request.getWithMenu() + "");
        CoreRequest.getInstance(context).requestChannel(new LoadCallback<ChannelBean>() {
            @Override
            public void success(LoadResult<ChannelBean> result) {
                // A successful reply with no data only warns; no channels, flags or caches are
                // touched.
                ChannelBean channelBean = result.data;
                if (channelBean == null) {
                    callback.onWarning("channel 请求成功，但是没有任何数据");
                } else {
                    //记录请求时间
                    PreferenceStore.getInstance(context).preferences.edit().putLong(request.getChannelId() + "lang_request_time", System.currentTimeMillis()).commit();
                    //保存国家
                    Utils.setNewsCountry(context, channelBean.getNewsCountry());
                    //记录服务器返回的国家信息
                    PreferenceStore.getInstance(context).preferences.edit().putString("news_center_newsCountry", channelBean.getNewsCountry()).commit();
                    //判断是否需要拦截
                    if (TextUtils.equals("CN", channelBean.getNewsCountry()) && !NewsSwitch.getInstance(context).isEnabled()) {
                        // On the restricted path the caller gets only a warning and never
                        // onChannels, the restricted flag is set, and message 6 deletes this
                        // channel id's channel cache, so a later failure fallback finds no cached
                        // channels.
                        callback.onWarning("国家判定为中国，并且中国新闻开关为关闭状态，返回channel请求失败");
                        //设置限制标记
                        PreferenceStore.getInstance(context).setRestricted(true);
                        //清除channel缓存
                        if (handler != null) {
                            handler.removeMessages(6);
                            handler.sendMessage(handler.obtainMessage(6, request));
                        }
                    } else {
                        //清空限制标记
                        PreferenceStore.getInstance(context).setRestricted(false);
                        // If the reply has no channel groups, the restricted flag is still cleared
                        // but the caller gets no callback at all.
                        if (channelBean.getChannels() != null && channelBean.getChannels().size() > 0) {
                            UserChannel userChannel = null;
                            //循环遍历出当前语言的数据
                            for (int i = 0; i < channelBean.getChannels().size(); i++) {
                                UserChannel channel = channelBean.getChannels().get(i);
                                // Every entry is checked and the loop does not stop at a match, so
                                // when several entries share the device language the last one
                                // wins; for example, entries en, fr, en on an English device pick
                                // the third.
                                if (TextUtils.equals(channel.getLang(), Locale.getDefault() == null ? "" : Locale.getDefault().getLanguage())) {
                                    userChannel = channel;
                                }
                            }
                            //如果找不到对应的语言，就取第一个
                            if (userChannel == null) {
                                // Index 0 is valid here because the list was checked to be
                                // non-empty above.
                                userChannel = channelBean.getChannels().get(0);
                            }
                            //记录匹配到的频道语言
                            PreferenceStore.getInstance(context).preferences.edit().putString(request.getChannelId() + "match_channel_lang", userChannel.getLang()).commit();
                            //回调频道数据
                            List<Catesbean> channelList = userChannel.getCates();
                            if (channelList != null && channelList.size() > 0) {
                                // The caller first gets the live data with isCached false; message
                                // 2 then replaces this channel id's whole channel cache file with
                                // these categories.
                                callback.onChannels(channelList, false);
                                //来个异步缓存任务
                                ChannelCacheTask task = new ChannelCacheTask(channelList, request);
                                if (handler != null) {
                                    handler.removeMessages(2);
                                    handler.sendMessage(handler.obtainMessage(2, task));
                                }
                            } else {
                                callback.onWarning("channel 请求成功，但是没有数据返回");
                            }
                        }
                    }
                }
            }

            // On any request failure the cached categories are read instead, and message 5 answers
            // with isCached true or with a warning.
            @Override
            public void failure(LoadResult<ChannelBean> result) {
                //请求失败加载缓存数据
                loadCachedChannels(callback, request);
            }
        }, params);
    }

    /**
     * 请求新闻列表: the answer goes through NewsListCallback.
     */
    public final void loadNews(NewsCallback callback, NewsRequestParams request) {
        // Builds the list query from the request, sending refresh as 1 or 0. NewsListCallback
        // handles the reply and may queue message 3 or write the locker remainder itself.
        NewsListParam param = new NewsListParam();
        param.setCateId(request.cateId);
        param.setPage(request.page);
        param.setLimit(request.getLimit());
        param.setRefresh(request.refresh ? 1 : 0);
        CoreRequest.getInstance(context).requestList(new NewsListCallback(this, request, callback), param);
    }

    /**
     * 请求视频列表: the answer goes through VideoCallback.
     */
    public final void loadVideos(NewsCallback callback, NewsRequestParams request) {
        // No refresh flag is sent, unlike loadNews. VideoCallback casts the request to
        // VideoRequestParams, so callers must pass that subtype.
        VideoListParam param = new VideoListParam();
        param.setCateId(request.cateId);
        param.setPage(request.page);
        param.setLimit(request.getLimit());
        CoreRequest.getInstance(context).requestRecommendVideo(new VideoCallback(this, request, callback), param);
    }

    /**
     * 读取缓存的新闻或视频: answered on the handler's thread with code 1.
     */
    public final void loadCachedNews(NewsCallback callback, NewsRequestParams request) {
        // The request's subtype picks the news or the video cache in message 1. Removing the
        // pending message means an earlier call not yet handled is dropped, and its callback never
        // hears back.
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendMessage(handler.obtainMessage(1, new CacheLoadTask(callback, request)));
        }
    }

    /**
     * 读取旧的数据
     */
    public final void loadCachedChannels(NewsCallback callback, NewsRequestParams request) {
        // Also used as the failure fallback of loadChannels.
        if (handler != null) {
            handler.removeMessages(5);
            handler.sendMessage(handler.obtainMessage(5, new CacheLoadTask(callback, request)));
        }
    }

    /**
     * Every result arrives here. In the shown callers, code is 0 for network answers and 1 for
     * cached ones, and offset carries the request's page. Cache answers run on the handler's
     * Looper thread.
     */
    public interface NewsCallback {
        void onChannels(List<Catesbean> channelList, boolean isCached);

        /**
         * topList is non-null only for news_center network answers; cached answers and locker
         * answers pass null.
         */
        void onNews(List<NewsListBaseBean> newsList, List<NewsListBaseBean> topList, int offset, int code);

        void onVideos(List<NewsVideoBean> videos, int offset, int code);

        void onError(String error);

        void onWarning(String warning);
    }

    /**
     * Single dispatcher for cache jobs. The type of msg.obj depends on what: CacheLoadTask for 1
     * and 5, ChannelCacheTask for 2, NewsCacheTask for 3, VideoCacheTask for 4, and the
     * NewsRequestParams itself for 6.
     */
    final class CacheHandler extends Handler {

        CacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reads one cached page. The request's runtime type chooses the news branch, the
                // video branch or neither; if neither matches, no callback is made.
                case 1: {
                    final CacheLoadTask task = (CacheLoadTask) msg.obj;
                    NewsRequestParams loadParams = task.request;
                    if (loadParams instanceof NewsListRequestParams) {
                        List<ListBean> cachedNewsList = null;
                        File cacheFile = getNewsCacheFile(context, loadParams.getChannelId());
                        // A missing file gives null text. Any exception while parsing is swallowed
                        // and leaves the list null, which ends in onError below.
                        String cacheStr = (cacheFile == null || !cacheFile.exists()) ? null : FileUtils.read(cacheFile);
                        try {
                            cachedNewsList = JsonUtil.fromJson(cacheStr, ListBean.class);
                        } catch (Exception ignored) {
                        }
                        final List<NewsListBaseBean> loadCallbackList = new ArrayList<>();
                        if (cachedNewsList != null && cachedNewsList.size() > 0) {
                            loadCallbackList.addAll(cachedNewsList);
                        }
                        if (loadCallbackList.size() > 0) {
                            //news_center直接返回全部缓存
                            if (TextUtils.equals(loadParams.getChannelId(), "news_center")) {
                                task.callback.onNews(loadCallbackList, null, loadParams.page, 1);
                            }
                            //locker按分页大小返回，剩余的重新写入缓存
                            if (TextUtils.equals(loadParams.getChannelId(), "locker")) {
                                // The locker cache is consumed one page at a time, so the file
                                // shrinks. With limit 10 and 25 cached items, items 0 to 9 are
                                // sent and the other 15 are written back; with 8 cached items, all
                                // 8 are sent and the file is deleted.
                                if (loadCallbackList.size() <= task.request.getLimit()) {
                                    task.callback.onNews(loadCallbackList, null, task.request.page, 1);
                                    deleteCache(context, task.request.getChannelId());
                                } else {
                                    //取到指定分页的内容
                                    List<NewsListBaseBean> sendNewsList = new ArrayList<>();
                                    for (int i = 0; i < task.request.getLimit(); i++) {
                                        sendNewsList.add(loadCallbackList.get(i));
                                    }
                                    task.callback.onNews(sendNewsList, null, task.request.page, 1);
                                    //剩余的数据重新写入缓存
                                    loadCallbackList.removeAll(sendNewsList);
                                    String jsonStr = JsonUtil.toJson(loadCallbackList);
                                    writeCache(context, jsonStr, task.request.getChannelId(), 2);
                                }
                            }
                        } else {
                            task.callback.onError("解析 breakNewsCacheStr 缓存失败");
                        }
                    }
                    // Uses the same paging rule as locker news, but the remainder is saved by
                    // queuing message 4 on this same handler rather than written here, so the save
                    // runs after the current message.
                    if (loadParams instanceof VideoRequestParams) {
                        List<NewsVideoBean> cacheVideoList = null;
                        File cacheFile = getVideoCacheFile(context, loadParams.getChannelId());
                        String cacheStr = (cacheFile == null || !cacheFile.exists()) ? null : FileUtils.read(cacheFile);
                        try {
                            cacheVideoList = JsonUtil.fromJson(cacheStr, NewsVideoBean.class);
                        } catch (Exception ignored) {
                        }
                        if (cacheVideoList != null && cacheVideoList.size() > 0) {
                            VideoRequestParams params = (VideoRequestParams) task.request;

                            // With limit 5 and 12 cached videos, 5 are sent and 7 are queued for
                            // saving; with limit 5 and 3 cached videos, all 3 are sent and the
                            // video cache file is deleted.
                            if (params.getLimit() >= cacheVideoList.size()) {
                                task.callback.onVideos(cacheVideoList, params.page, 1);
                                File videoFile = getVideoCacheFile(context, params.getChannelId());
                                if (videoFile.exists()) {
                                    try {
                                        FileUtils.delete(videoFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                List<NewsVideoBean> sendVideoList = new ArrayList<>();
                                for (int i = 0; i < params.getLimit(); i++) {
                                    sendVideoList.add(cacheVideoList.get(i));
                                }
                                task.callback.onVideos(sendVideoList, params.page, 1);
                                //落地其他的缓存
                                cacheVideoList.removeAll(sendVideoList);

                                if (handler != null) {
                                    handler.removeMessages(4);
                                    VideoCacheTask cacheTask = new VideoCacheTask(cacheVideoList, params);
                                    handler.sendMessage(handler.obtainMessage(4, cacheTask));
                                }
                            }
                        } else {
                            task.callback.onError("解析 VideoCacheStr 缓存失败");
                        }
                    }
                }
                break;
                // Replaces the channel cache of the request's channel id with the categories as
                // JSON.
                case 2: {
                    ChannelCacheTask task = (ChannelCacheTask) msg.obj;
                    String jsonStr = JsonUtil.toJson(task.cates);
                    writeCache(context, jsonStr, task.request.getChannelId(), 1);
                }
                break;
                case 3: {
                    // Only items whose type is 1 and which are ListBean instances are saved, which
                    // matches message 1 parsing the news cache as ListBean; for example, 20 items
                    // with 3 of another type save 17.
                    NewsCacheTask task = (NewsCacheTask) msg.obj;
                    List<NewsListBaseBean> cacheNews = new ArrayList<>();
                    List<NewsListBaseBean> newsList = task.newsList;
                    for (int i = 0, size = newsList.size(); i < size; i++) {
                        NewsListBaseBean baseBean = newsList.get(i);
                        if (baseBean.getType() == 1 && baseBean instanceof ListBean) {
                            cacheNews.add((ListBean) baseBean);
                        }
                    }
                    String jsonStr = JsonUtil.toJson(cacheNews);
                    writeCache(context, jsonStr, task.request.getChannelId(), 2);
                }
                break;
                case 4: {
                    // Replaces the video cache file with the videos left over after a page was
                    // handed out.
                    VideoCacheTask task = (VideoCacheTask) msg.obj;
                    String jsonStr = JsonUtil.toJson(task.videos);
                    writeCache(context, jsonStr, task.request.getChannelId(), 3);
                }
                break;
                // Fallback channel load. Even cached categories are withheld, with only a warning,
                // when the stored news country is CN and NewsSwitch is off, mirroring the live
                // check in loadChannels.
                case 5: {
                    final CacheLoadTask task = (CacheLoadTask) msg.obj;
                    File cacheFile = getChannelCacheFile(context, task.request.getChannelId());
                    String cacheStr = (cacheFile == null || !cacheFile.exists()) ? null : FileUtils.read(cacheFile);
                    List<Catesbean> channelList = null;
                    try {
                        channelList = JsonUtil.fromJson(cacheStr, Catesbean.class);
                    } catch (Exception ignored) {
                    }
                    if (channelList != null && channelList.size() > 0) {
                        //判断当前是否需要拦截数据
                        String newsCountry = PreferenceStore.getInstance(context).getNewsCountry();
                        if (TextUtils.equals(newsCountry, "CN") && !NewsSwitch.getInstance(context).isEnabled()) {
                            task.callback.onWarning("中国地区，暂时不允许请求新闻");
                        } else {
                            task.callback.onChannels(channelList, true);
                        }
                    } else {
                        task.callback.onWarning("channle缓存加载失败，或者没有channel缓存");
                    }
                }
                break;
                // Queued from loadChannels on the restricted path; deletion errors are ignored.
                case 6: {
                    NewsRequestParams request = (NewsRequestParams) msg.obj;
                    File cacheFile = getChannelCacheFile(context, request.getChannelId());
                    if (cacheFile.exists()) {
                        try {
                            FileUtils.delete(cacheFile);
                        } catch (IOException ignored) {
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Payload of message 2: the categories to save and the request whose channel id names the
     * file.
     */
    final class ChannelCacheTask {
        List<Catesbean> cates;
        NewsRequestParams request;

        ChannelCacheTask(List<Catesbean> cates, NewsRequestParams request) {
            this.cates = cates;
            this.request = request;
        }
    }

    /**
     * Payload of message 3. Because it is an inner class, code outside the manager creates it with
     * manager.new, as NewsListCallback does.
     */
    final class NewsCacheTask {
        List<NewsListBaseBean> newsList;
        NewsRequestParams request;

        public NewsCacheTask(List<NewsListBaseBean> newsList, NewsRequestParams request) {
            this.newsList = newsList;
            this.request = request;
        }
    }

    /**
     * Payload of message 4, holding the videos left after a page was handed out.
     */
    final class VideoCacheTask {
        List<NewsVideoBean> videos;
        NewsRequestParams request;

        VideoCacheTask(List<NewsVideoBean> videos, NewsRequestParams request) {
            this.videos = videos;
            this.request = request;
        }
    }

    /**
     * Payload of messages 1 and 5: the callback to answer, and the request that gives the channel
     * id and page to read.
     */
    public static final class CacheLoadTask {
        NewsCallback callback;
        NewsRequestParams request;

        CacheLoadTask(NewsCallback callback, NewsRequestParams request) {
            this.callback = callback;
            this.request = request;
        }

    }

    /**
     * type selects the file: 1 for channel, 2 for news and 3 for video, and any other value
     * returns without writing. The old file is deleted and recreated, so content is replaced
     * rather than appended. Every exception is swallowed, so callers get no signal of a failed
     * write. The BufferedWriter is closed before the FileWriter beneath it.
     */
    static void writeCache(Context context, String content, String channelId, int type) {
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {
            File cacheFile = null;
            switch (type) {
                case 1:
                    cacheFile = getChannelCacheFile(context, channelId);
                    break;
                case 2:
                    cacheFile = getNewsCacheFile(context, channelId);
                    break;
                case 3:
                    cacheFile = getVideoCacheFile(context, channelId);
                    break;
            }
            if (cacheFile == null) {
                return;
            }
            if (cacheFile.exists()) {
                FileUtils.delete(cacheFile);
            }
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            fileWriter = new FileWriter(cacheFile);
            writer = new BufferedWriter(fileWriter);
            writer.write(content);
            writer.flush();
        } catch (Exception ignored) {
        } finally {
            IoUtils.close(writer);
            IoUtils.close(fileWriter);
        }
    }

    /**
     * Removes only the news cache of this channel id; its channel and video caches stay.
     */
    static void deleteCache(Context context, String channelId) {
        File cacheFile = getNewsCacheFile(context, channelId);
        if (cacheFile.exists()) {
            try {
                FileUtils.delete(cacheFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All cache files live directly in the app's private files directory, named by channel id plus
     * a suffix for their kind, so each channel id has at most one file of each kind.
     */
    private static File getNewsCacheFile(Context context, String channelId) {
        return new File(context.getFilesDir().getAbsolutePath(), channelId + "n_c.db");
    }

    static File getChannelCacheFile(Context context, String channelId) {
        return new File(context.getFilesDir().getAbsolutePath(), channelId + "c_l.db");
    }

    static File getVideoCacheFile(Context context, String channelId) {
        return new File(context.getFilesDir().getAbsolutePath(), channelId + "v_c.db");
    }


}
