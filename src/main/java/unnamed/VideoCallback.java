/*
 * Handles the reply to NewsCacheManager.loadVideos by handing the caller at most one page of
 * videos with code 0 and keeping the surplus as the channel's video cache, which loadCachedNews
 * later pages through. It uses the same paging rule as the cached video read in CacheHandler and
 * relies on the request being a VideoRequestParams.
 */
package unnamed;

import com.velsania.incubator.data.LoadCallback;
import com.velsania.incubator.data.LoadResult;
import com.velsania.incubator.news.requests.bean.NewsVideoBean;
import com.velsania.incubator.news.requests.response.VideoBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class VideoCallback implements LoadCallback<VideoBean> {
    private final NewsRequestParams request;
    private final NewsCacheManager.NewsCallback callback;
    private final NewsCacheManager manager;

    VideoCallback(NewsCacheManager manager, NewsRequestParams request, NewsCacheManager.NewsCallback callback) {
        this.manager = manager;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void success(LoadResult<VideoBean> result) {
        // The request time is stored on every success, even when the reply has no data; a null or
        // empty list then produces no callback.
        PreferenceStore.getInstance(manager.context).saveRequestTime(request.getChannelId() + "video_request_time", System.currentTimeMillis());
        if (result.data != null) {
            if (result.data.getList() != null && result.data.getList().size() > 0) {
                List<NewsVideoBean> loadCallbackList = result.data.getList();
                VideoRequestParams params = (VideoRequestParams) request;

                // With limit 6 and 10 videos, 6 are sent and 4 are queued as message 4. With 6 or
                // fewer, all are sent and any older video cache is deleted, so its items are not
                // served by a later cached read.
                if (params.getLimit() >= loadCallbackList.size()) {
                    callback.onVideos(loadCallbackList, params.page, 0);
                    File videoFile = NewsCacheManager.getVideoCacheFile(manager.context, params.getChannelId());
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
                        sendVideoList.add(loadCallbackList.get(i));
                    }
                    callback.onVideos(sendVideoList, params.page, 0);
                    //落地其他的缓存
                    loadCallbackList.removeAll(sendVideoList);

                    NewsCacheManager.VideoCacheTask task = manager.new VideoCacheTask(loadCallbackList, params);
                    if (manager.handler != null) {
                        manager.handler.removeMessages(4);
                        manager.handler.sendMessage(manager.handler.obtainMessage(4, task));
                    }
                }
            }
        }
    }

    @Override
    public void failure(LoadResult<VideoBean> result) {

    }
}
