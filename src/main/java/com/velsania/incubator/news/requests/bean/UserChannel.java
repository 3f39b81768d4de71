/*
 * Carries one channel's settings for a language: descriptive text, a default flag, a search
 * weight, a country, feature flags and four category lists for news, photo, video and buzz
 * content. Flags use 1 for yes and 0 for no, and hasbuzz and hasvideo read them as booleans.
 * Ordering compares the full toString output, so two channels compare as equal only when every
 * field, lists included, prints the same.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户频道数据
 */
public class UserChannel implements Serializable,Comparable<UserChannel>{
	
	private static final long serialVersionUID = -8935233595042376064L;
	/**
	 * This is the hasphoto value for picture sets being supported; unlike hasvideo and hasbuzz, no
	 * boolean helper exists for it.
	 */
	public static final int PICTURES_OK = 1; // 1:支持图集    0:不支持
	private String lang;//语言
	private String text;//文字描述
	private int isDefault;//是否为默认频道，0:非默认，1:默认频道
	/**
	 * Starts at Integer.MAX_VALUE until setSearch supplies a weight.
	 */
	private  int search = Integer.MAX_VALUE;//搜索权重
	private long catesTextUtime;//Cates和text的更新时间戳
	private  int langStyle;
	private  String newsCountry;//新闻所属的国家
	private int hasphoto;// 1:支持图集   0:不支持
	private int hasvideo;//1:支持视频  0:不支持
	private int hasbuzz;// 1:有爆料数据 0:没有

	private List<Catesbean> cates;
	private List<PictureCatesbean> photocates;
	private List<VideoCatesbean> videocates;
	private List<BuzzCatesbean> buzzcates;
	
	/**
	 * Compares toString output character by character. lang and then text come first in that
	 * string, so they decide the order unless they print the same.
	 */
	@Override
	public int compareTo(UserChannel another) {
		return this.toString().compareTo(another.toString());
	}

	public List<BuzzCatesbean> getBuzzcates(){
		return buzzcates;
	}

	public List<Catesbean> getCates(){
		return cates;
	}

	public long getCatesTextUtime(){
		return catesTextUtime;
	}
	
	/**
	 * Returns the same list as getCates.
	 */
	public List<Catesbean> getDbCates(){
		return cates;
	}

	public int getHasbuzz(){
		return hasbuzz;
	}

	public int getHasphoto(){
		return hasphoto;
	}

	public int getHasvideo(){
		return hasvideo;
	}

	public int getIsDefault(){
		return isDefault;
	}

	public String getKey(){
		return UserChannel.class.getSimpleName();
	}

	public String getLang() {
		return lang;
	}

	public int getLangStyle(){
		return langStyle;
	}

	public String getNewsCountry(){
		return newsCountry;
	}
	
	public List<PictureCatesbean> getPhotocates(){
		return photocates;
	}

	public int getSearch(){
		return search;
	}

	public String getText() {
		return text;
	}

	public List<VideoCatesbean> getVideocates(){
		return videocates;
	}

	public boolean hasbuzz(){
		return this.hasbuzz == 1;
	}

	/**
	 * Unlike the flag-based checks, news support is inferred from cates being non-null and
	 * non-empty.
	 */
	public boolean hasnews(){
		return cates !=null&& cates.size() >0;
	}

	public boolean hasvideo(){
		return this.hasvideo == 1;
	}
	
	public void setBuzzcates(List<BuzzCatesbean> buzzcates){
		this.buzzcates = buzzcates;
	}

	/**
	 * The category-list setters take ArrayList while the getters return List, so callers must pass
	 * an ArrayList.
	 */
	public void setCates(ArrayList<Catesbean> cates){
		this.cates = cates;
	}

	public void setCatesTextUtime(long catesTextUtime){
		this.catesTextUtime = catesTextUtime;
	}

	public void setHasbuzz(int hasbuzz){
		this.hasbuzz = hasbuzz;
	}

	public void setHasphoto(int hasphoto){
		this.hasphoto = hasphoto;
	}

	public void setHasvideo(int hasvideo){
		this.hasvideo = hasvideo;
	}

	public void setIsDefault(int isDefault){
		this.isDefault = isDefault;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setLangStyle(int langStyle){
		this.langStyle = langStyle;
	}

	public void setNewsCountry(String newsCountry){
		this.newsCountry =newsCountry;
	}

	public void setPhotocates(ArrayList<PictureCatesbean> photocates){
		this.photocates = photocates;
	}

	public void setSearch(int search){
		this.search = search;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public void setVideocates(ArrayList<VideoCatesbean> videocates){
		this.videocates = videocates;
	}

	@Override
	public String toString() {
		// Lists print through their elements' toString, so photo and video entries appear as id
		// followed by text.
		return "UserChannel{" +
				"lang='" + lang + '\'' +
				", text='" + text + '\'' +
				", isDefault=" + isDefault +
				", search=" + search +
				", catesTextUtime=" + catesTextUtime +
				", langStyle=" + langStyle +
				", newsCountry='" + newsCountry + '\'' +
				", hasphoto=" + hasphoto +
				", hasvideo=" + hasvideo +
				", hasbuzz=" + hasbuzz +
				", cates=" + cates +
				", photocates=" + photocates +
				", videocates=" + videocates +
				", buzzcates=" + buzzcates +
				'}';
	}
}
