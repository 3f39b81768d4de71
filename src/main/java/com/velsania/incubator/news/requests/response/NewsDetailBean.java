/*
 * Holds a news detail response on top of the shared list fields: behavior, tags, related list
 * items, a report URL, a status, a transcoding flag and a config. Getters and setters pass
 * references straight through without copying. The class is Serializable, so any non-transient
 * object stored in these fields must also be serializable when the bean is written.
 */
package com.velsania.incubator.news.requests.response;

import com.velsania.incubator.news.requests.bean.DetailsBehavior;
import com.velsania.incubator.news.requests.bean.DetailsConfig;
import com.velsania.incubator.news.requests.bean.DetailsTags;
import com.velsania.incubator.news.requests.bean.ListBean;
import com.velsania.incubator.news.requests.bean.NewsListBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailBean extends NewsListBaseBean implements Serializable {
	/**
	 * Fixed stream version id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 4015705059121643622L;

	private DetailsBehavior behavior;
	private List<DetailsTags> tags;
	private List<ListBean> related;
	private String reporturl;
	/**
	 * Stays 0 until setStatus is called.
	 */
	private int status = 0;
	private int hasTranscoded;
	private DetailsConfig config;

	public DetailsBehavior getBehavior() {
		return behavior;
	}

	public DetailsConfig getConfig() {
		return config;
	}

	public int getHasTranscoded() {
		return hasTranscoded;
	}

	public List<ListBean> getRelated() {
		return related;
	}

	public String getReporturl() {
		return reporturl;
	}

	public int getStatus() {
		return status;
	}

	public List<DetailsTags> getTags() {
		return tags;
	}

	public void setBehavior(DetailsBehavior behavior) {
		this.behavior = behavior;
	}

	public void setConfig(DetailsConfig config) {
		this.config = config;
	}

	public void setHasTranscoded(int hasTranscoded) {
		this.hasTranscoded = hasTranscoded;
	}

	/**
	 * The setter takes ArrayList while getRelated returns List, so a caller holding another List
	 * implementation has to copy it into an ArrayList first.
	 */
	public void setRelated(ArrayList<ListBean> related) {
		this.related = related;
	}

	public void setReporturl(String reporturl) {
		this.reporturl = reporturl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTags(ArrayList<DetailsTags> tags) {
		this.tags = tags;
	}

	/**
	 * Joins the parts with no separators. A null behavior, tags or related list is skipped, and
	 * config and hasTranscoded are never included.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if(behavior != null) {
			sb.append(behavior.toString());
		}
		if(tags != null) {
			for(DetailsTags tag : tags) {
				sb.append(tag.toString());
			}
		}
		if(related != null) {
			for(ListBean listBean : related) {
				sb.append(listBean.toString());
			}
		}
		
		// A null reporturl is appended as the text "null" rather than skipped.
		sb.append(reporturl);
		sb.append(status);
		
		return sb.toString();
	}


}
