/*
 * A report reason whose identity is its text: toString returns text, and compareTo orders reasons
 * by it.
 */
package com.velsania.incubator.news.requests.bean;

import java.io.Serializable;

/**
 * 举报类型
 */
public class ReasonBean implements Serializable,Comparable<ReasonBean>{

	private static final long serialVersionUID = -6208060969572078361L;
	private String text;
	/**
	 * Transient, so Java serialization skips it and a deserialized bean has a null listBean.
	 */
	private transient ListBean listBean;

	@Override
	public int compareTo(ReasonBean another) {
		String mine = this.toString();
		String theirs = another.toString();
		// A null text sorts before any non-null text, and two nulls compare as equal.
		if (mine == null) {
			return theirs == null ? 0 : -1;
		}
		return theirs == null ? 1 : mine.compareTo(theirs);
	}

	public String getKey(){
		return ReasonBean.class.getSimpleName();
	}

	public String getText() {
		return text;
	}
	
	public ListBean getListBean() {
		return listBean;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setListBean(ListBean listBean) {
		this.listBean = listBean;
	}
	
	@Override
	public String toString() {
		return text;
	}
}
