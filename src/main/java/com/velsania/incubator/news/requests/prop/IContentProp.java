package com.velsania.incubator.news.requests.prop;

/**
 * The content feed's server addresses and options, as read from its prop file.
 */
public interface IContentProp {

    String getApiSubmit();

    String getChannel();

    String getVideoList();

    String getVideoRecommdList();

    String getPhotoList();

    String getNewsList();

    String getVideoDetail();

    String getNewsDetail();

    String getPhotoDetail();

    String getTimerRequestCountry();
}
