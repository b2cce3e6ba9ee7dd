/*
 * Carries one list response: error and message strings beside an ArrayList of Mess entries, with
 * no parsing or checks of its own.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessList {
	private String error;
	private String message;
	/**
	 * The getter hands back this same list object rather than a copy, so a caller's changes show
	 * up here.
	 */
	private ArrayList<Mess> messlist;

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

	public ArrayList<Mess> getMesslist() {
		return messlist;
	}

	public void setMesslist(ArrayList<Mess> messlist) {
		this.messlist = messlist;
	}
}
