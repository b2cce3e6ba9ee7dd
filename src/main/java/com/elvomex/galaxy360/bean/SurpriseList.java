/*
 * Carries one category-list response: error and message strings beside an ArrayList of Surprise
 * entries, with only plain accessors.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 商品分类列表
 */
public class SurpriseList {
	private String error;
	private String message;
	/**
	 * The getter returns this same list, not a copy.
	 */
	private ArrayList<Surprise> list;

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

	public ArrayList<Surprise> getList() {
		return list;
	}

	public void setList(ArrayList<Surprise> list) {
		this.list = list;
	}
}
