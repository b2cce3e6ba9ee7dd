/*
 * Wraps a list of Gathering entries with error and message strings; each has getter and setter,
 * and getGatheringList returns the stored list itself, not a copy.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 收款项目列表
 */
public class GatheringList {
	private String error;
	private String message;
	private ArrayList<Gathering> gatheringList;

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

	public ArrayList<Gathering> getGatheringList() {
		return gatheringList;
	}

	public void setGatheringList(ArrayList<Gathering> gatheringList) {
		this.gatheringList = gatheringList;
	}
}
