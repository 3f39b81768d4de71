/*
 * A video category entry; its string form joins id and text, and compareTo orders entries by that
 * string.
 */
package com.velsania.incubator.news.requests.bean;

/**
 * 图集视频类型
 */
public class VideoCatesbean extends BaseCatesbean implements Comparable<VideoCatesbean>{

	@Override
	public int compareTo(VideoCatesbean another) {
		return this.toString().compareTo(another.toString());
	}

	@Override
	public String getKey() {
		return VideoCatesbean.class.getSimpleName();
	}

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();

		// An id of 12 with text "News" yields "12News", which sorts before "3A" because the
		// comparison goes character by character.
		sb.append(getId()).append(getText());

		return sb.toString();

	}
}
