/*
 * Carries one payment-record response: error and message strings beside an ArrayList of Rec
 * entries, with only plain accessors.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 收款记录列表
 */
public class RecList {
	private String error;
	private String message;
	/**
	 * The getter returns this same list object, not a copy; it is null until setRecList runs.
	 */
	private ArrayList<Rec> recList;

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

	public ArrayList<Rec> getRecList() {
		return recList;
	}

	public void setRecList(ArrayList<Rec> recList) {
		this.recList = recList;
	}
}
