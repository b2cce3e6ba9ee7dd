/*
 * Wraps a list of Area records with error and message strings as one response object; message has
 * no getter, and the list is returned by reference.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 区域列表
 */
public class AreaList {
	private String error;
	private String message;
	private ArrayList<Area> areaList;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Area> getAreaList() {
		return areaList;
	}

	public void setAreaList(ArrayList<Area> areaList) {
		this.areaList = areaList;
	}
}
