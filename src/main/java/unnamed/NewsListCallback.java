/*
 * Handles the reply to NewsCacheManager.loadNews, merging top, promotion and news items and
 * answering the caller with code 0. The channel id selects the behaviour. news_center gets the
 * news list and the top/promotion list separately, and a refreshed first page queues the news for
 * caching through the manager's handler. locker gets one page of the merged list, and the rest is
 * stored as that channel's news cache for later reads through loadCachedNews. A non-empty reply
 * for any other channel id gets no answer.
 */
package unnamed;

import android.text.TextUtils;

import com.velsania.incubator.data.LoadCallback;
import com.velsania.incubator.data.LoadResult;
import com.velsania.incubator.news.requests.bean.NewsListBaseBean;
import com.velsania.incubator.news.requests.response.NewListBean;

import java.util.ArrayList;
import java.util.List;

final class NewsListCallback implements LoadCallback<NewListBean> {
    private final NewsCacheManager.NewsCallback callback;
    private final NewsRequestParams request;
    private final NewsCacheManager manager;

    NewsListCallback(NewsCacheManager manager, NewsRequestParams request, NewsCacheManager.NewsCallback callback) {
        this.manager = manager;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void success(LoadResult<NewListBean> result) {
        // locker records its request time on every successful reply, even an empty one;
        // news_center does so below only for a refresh that returned data.
        if (TextUtils.equals(request.getChannelId(), "locker")) {
            PreferenceStore.getInstance(manager.context).saveRequestTime(request.getChannelId() + "news_request_time", System.currentTimeMillis());
        }
        if (result.data != null) {
            //这里是完整数据
            List<NewsListBaseBean> entireList = new ArrayList<>();
            //这里是置顶和宣传的内容
            List<NewsListBaseBean> breakNewsList;
            // entireList keeps the order top, promotion, news, while breakNewsList holds only the
            // first two. Any of the three parts may be null, and a null part is skipped.
            List<NewsListBaseBean> tops = result.data.getTopList();
            List<NewsListBaseBean> promotion = result.data.getPromotionList();
            List<NewsListBaseBean> newslist = result.data.getNewsList();
            breakNewsList = new ArrayList<>();
            //先把置顶的记录
            if (tops != null) {
                entireList.addAll(tops);
                breakNewsList.addAll(tops);
            }
            if (promotion != null) {
                entireList.addAll(promotion);
                breakNewsList.addAll(promotion);
            }
            if (newslist != null) {
                entireList.addAll(newslist);
            }
            if (entireList.size() > 0) {
                //更新数据的时候，需要更新一下时间
                if (TextUtils.equals(request.getChannelId(), "news_center")) {
                    //refresh=true时记录请求时间
                    if (request.refresh) {
                        PreferenceStore.getInstance(manager.context).saveRequestTime(request.getChannelId() + "news_request_time", System.currentTimeMillis());
                    }
                }
                //新闻新闻数据的加载顺序是：置顶，宣传，新闻
                if (TextUtils.equals(request.getChannelId(), "news_center")) {
                    // newslist itself may be null here when only top or promotion items came back.
                    callback.onNews(newslist, breakNewsList, request.page, 0);
                    //第一页且刷新时才缓存
                    if (request.page == 0 && request.refresh) {
                        if (newslist != null && newslist.size() > 0) {
                            NewsCacheManager.NewsCacheTask task = manager.new NewsCacheTask(newslist, request);
                            if (manager.handler != null) {
                                manager.handler.removeMessages(3);
                                manager.handler.sendMessage(manager.handler.obtainMessage(3, task));
                            }
                        }
                    }
                }
                if (TextUtils.equals(request.getChannelId(), "locker")) {
                    // Uses the same paging as the cached locker read. With limit 10 and 14 merged
                    // items, 10 are sent and 4 are written to the news cache; with 10 or fewer,
                    // all are sent and the cache is deleted. The write happens on the thread
                    // running this callback, not through the handler.
                    if (entireList.size() <= request.getLimit()) {
                        callback.onNews(entireList, null, request.page, 0);
                        NewsCacheManager.deleteCache(manager.context, request.getChannelId());
                    } else {
                        //取到指定分页的内容
                        List<NewsListBaseBean> sendNewsList = new ArrayList<>();
                        for (int i = 0; i < request.getLimit(); i++) {
                            sendNewsList.add(entireList.get(i));
                        }
                        callback.onNews(sendNewsList, null, request.page, 0);
                        //剩余的数据写入缓存
                        entireList.removeAll(sendNewsList);
                        String jsonStr = JsonUtil.toJson(entireList);
                        NewsCacheManager.writeCache(manager.context, jsonStr, request.getChannelId(), 2);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onError("请求成功，但是top，promotion，newslist数据都为空");
                }
            }
        } else {
            if (callback != null) {
                callback.onError("请求成功，result.data 结构体为null");
            }
        }
    }

    @Override
    public void failure(LoadResult<NewListBean> result) {
        if (callback != null) {
            // A null result falls back to a fixed message; otherwise result.message is passed
            // through unchanged.
            callback.onError(result != null ? result.message : "请求失败，返回结果为null");
        }
    }
}
