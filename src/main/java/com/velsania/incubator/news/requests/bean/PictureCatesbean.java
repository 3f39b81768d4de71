/*
 * A category entry for picture sets; its string form and its ordering both come from its id
 * followed by its text.
 */
package com.velsania.incubator.news.requests.bean;

/**
 * 图集视频类型
 */
public class PictureCatesbean extends BaseCatesbean implements Comparable<PictureCatesbean>{

	@Override
	public int compareTo(PictureCatesbean another) {
		return this.toString().compareTo(another.toString());
	}

	@Override
	public String getKey() {
		return PictureCatesbean.class.getSimpleName();
	}

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();

		// An id of 7 with text "Life" gives "7Life".
		sb.append(getId()).append(getText());

		return sb.toString();

	}

}
