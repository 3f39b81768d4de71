/*
 * Holds one photo in a picture set: origin URL and size, a title, position fields and a list of
 * PictureSize variants. toString joins the variants' strings with the origin fields, and compareTo
 * orders infos by comparing those strings character by character. As a result count, index,
 * local_url and percent never affect ordering.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图集信息bean
 */
public class PictureInfo implements Serializable,Comparable<PictureInfo>{

	private static final long serialVersionUID = -1490995021486795234L;
	private int count;
	private int index;
	private String local_url;
	private long origin_height;
	private String origin_url;
	private long origin_width;
	private int percent;
	private String photo_title;
	private List<PictureSize> sizes;

	/**
	 * When the prefixes are equal, a width of 900 sorts after 1200 because '9' is greater than
	 * '1'.
	 */
	@Override
	public int compareTo(PictureInfo another) {
		return this.toString().compareTo(another.toString());
	}


	public int getCount(){
		return count;
	}

	public int getIndex(){
		return index;
	}

	public String getKey(){
		return PictureInfo.class.getSimpleName();
	}

	public String getLocal_url(){
		return local_url;
	}

	public long getOrigin_height(){
		return origin_height;
	}

	public String getOrigin_url(){
		return origin_url;
	}

	public long getOrigin_width(){
		return origin_width;
	}

	public int getPercent(){
		return percent;
	}

	public String getPhoto_title(){
		return photo_title;
	}

	public List<PictureSize> getSizes(){
		return sizes;
	}

	public void setCount(int count){
		this.count = count;
	}

	public void setIndex(int index){
		this.index = index;
	}

	public void setLocal_url(String local_url){
		this.local_url = local_url;
	}

	public void setOrigin_height(long origin_height){
		this.origin_height = origin_height;
	}

	public void setOrigin_url(String origin_url){
		this.origin_url = origin_url;
	}

	public void setOrigin_width(long origin_width){
		this.origin_width = origin_width;
	}

	public void setPercent(int percent){
		this.percent = percent;
	}

	public void setPhoto_title(String photo_title){
		this.photo_title = photo_title;
	}

	public void setSizes(List<PictureSize> sizes){
		this.sizes =sizes;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// A null or empty list adds nothing, and null entries inside the list are skipped.
		if (sizes != null && !sizes.isEmpty()) {
			for (int i = 0; i < sizes.size(); i++) {
				PictureSize size = sizes.get(i);
				if (size != null) sb.append(size.toString());
			}
		}

		// A null url or title prints as "null". For example, url "u", width 800, title "t" and
		// height 600 with no sizes give "u800t600".
		sb.append(origin_url).append(origin_width).append(photo_title)
				.append(origin_height);

		return sb.toString();
	}

}
