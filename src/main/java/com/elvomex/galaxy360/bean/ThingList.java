/*
 * Carries one gift-list response: error and message strings beside an ArrayList of Thing entries,
 * with only plain accessors.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 礼品列表
 */
public class ThingList {
	private String error;
	private String message;
	/**
	 * The getter returns this same list object, not a copy.
	 */
	private ArrayList<Thing> thingList;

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

	public ArrayList<Thing> getThingList() {
		return thingList;
	}

	public void setThingList(ArrayList<Thing> thingList) {
		this.thingList = thingList;
	}
}
