/*
 * Describes one rendition of a picture: a URL, a pixel size and an image type matched against the
 * IMAGE_TYPE constants 1 to 4. Ordering comes from toString, which leaves out image_type, so two
 * sizes that differ only in type compare as 0.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

/**
 * 图集图片规格
 */
public class PictureSize implements Serializable,Comparable<PictureSize> {

	public static final int IMAGE_TYPE_SMALL = 0x01;//小图
	public static final int IMAGE_TYPE_NORMAL = 0x02;//列表图
	public static final int IMAGE_TYPE_BANNER = 0x03;//大图
	public static final int IMAGE_TYPE_DETAIL = 0x04;//详情图
	private static final long serialVersionUID = -8245102637684883866L;
	private long height;
	/**
	 * Meant to hold one of the IMAGE_TYPE constants above.
	 */
	private int image_type;
	private String url;
	private long width;

	@Override
	public int compareTo(PictureSize another) {
		return this.toString().compareTo(another.toString());
	}

	public long getHeight(){
		return height;
	}

	public int getImage_type(){
		return image_type;
	}

	public String getKey(){
		return PictureSize.class.getSimpleName();
	}

	public String getUrl(){
		return url;
	}

	public long getWidth(){
		return width;
	}

	public void setHeight(long height){
		this.height = height;
	}

	public void setImage_type(int image_type){
		this.image_type = image_type;
	}

	public void setUrl(String url){
		this.url = url;
	}

	public void setWidth(long width){
		this.width = width;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// For example, url "u", width 640 and height 480 give "u640480", and a null url prints as
		// "null".
		sb.append(url).append(width).append(height);

		return sb.toString();

	}
}
