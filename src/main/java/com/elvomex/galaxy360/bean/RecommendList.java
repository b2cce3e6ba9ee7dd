/*
 * Carries one recommendation response: error and message strings beside an ArrayList of Recommend
 * entries, with only plain accessors.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 推荐列表
 */
public class RecommendList {
	private String error;
	private String message;
	/**
	 * The getter returns this same list object, not a copy; it stays null until set.
	 */
	private ArrayList<Recommend> reList;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Recommend> getReList() {
		return reList;
	}

	public void setReList(ArrayList<Recommend> reList) {
		this.reList = reList;
	}
}
