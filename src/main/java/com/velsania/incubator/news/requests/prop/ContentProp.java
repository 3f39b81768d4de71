/*
 * Exposes named string settings from the content_config.prop file as one getter per key, behind
 * the IContentProp interface. Each getter passes its key constant to the inherited PrefsStore get.
 * One lazily created instance holds the application context. The static reload passes the same
 * file name to that instance's inherited reload.
 */
package com.velsania.incubator.news.requests.prop;

import android.content.Context;

import unnamed.PrefsStore;

public class ContentProp extends PrefsStore implements IContentProp {
	public static final String PROP_FILE = "content_config.prop";
	public static final String CHANNEL_LIST = "channel_list";
	public static final String NEWS_LIST = "news_list";
	public static final String NEWS_DETAIL = "news_detail";
	public static final String VIDEO_LIST = "video_list";
	public static final String VIDEO_RECOMMD_LIST = "video_recommd_list";
	public static final String VIDEO_DETAIL = "video_detail";
	/**
	 * The stored key is photo_list even though the constant is named PHOTO_LIST2.
	 */
	public static final String PHOTO_LIST2 = "photo_list";
	public static final String PHOTO_DETAIL = "photo_detail";
	public static final String LOG_SUBMIT = "log_submit";
	public static final String TIMER_REQUEST_COUNTRY = "timer_request_country";
	/**
	 * Shared instance, set by the first getInstance call and never replaced afterwards.
	 */
	private static ContentProp contentProp;
	
	
	private ContentProp(Context context) {
		super(context, PROP_FILE);
		
	}
	/**
	 * Double-checked creation: the outer null test skips the lock once the instance exists, and
	 * the inner test stops two threads that both passed it from building two instances. The
	 * application context is kept rather than the caller's, so the singleton does not hold a
	 * short-lived Activity.
	 */
	public static ContentProp getInstance(Context context) {
		if(contentProp == null) {
			synchronized (ContentProp.class) {
				if(contentProp == null) {
					contentProp = new ContentProp(context.getApplicationContext());
				}
			}
		}
		return contentProp;
	}

	/**
	 * Creates the instance first if needed, so reload works even before any getter has been
	 * called.
	 */
	public static void reload(Context context) {
		ContentProp.getInstance(context).reload(context,PROP_FILE);
	}
	@Override
	public String getApiSubmit() {
		return get(LOG_SUBMIT);
	}
	@Override
	public String getChannel()
	{
		return get(CHANNEL_LIST);
	}

	@Override
	public String getVideoList() {
		return get(VIDEO_LIST);
	}

	@Override
	public String getVideoRecommdList() {
		return get(VIDEO_RECOMMD_LIST);
	}

	@Override
	public String getPhotoList() {
		return get(PHOTO_LIST2);
	}

	@Override
	public String getNewsList() {
		return get(NEWS_LIST);
	}

	@Override
	public String getVideoDetail() {
		return get(VIDEO_DETAIL);
	}

	@Override
	public String getNewsDetail() {
		return get(NEWS_DETAIL);
	}

	@Override
	public String getPhotoDetail() {
		return get(PHOTO_DETAIL);
	}
	@Override
	public String getTimerRequestCountry() {
		return get(TIMER_REQUEST_COUNTRY);
	}
}
