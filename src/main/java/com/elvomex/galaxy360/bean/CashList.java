/*
 * Wraps a list of ShowCaseBean records under the field caseList, with error and message strings
 * alongside; each has getter and setter, and the list is returned by reference.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class CashList {
	private String error;
	private String message;
	private ArrayList<ShowCaseBean> caseList;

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

	public ArrayList<ShowCaseBean> getCaseList() {
		return caseList;
	}

	public void setCaseList(ArrayList<ShowCaseBean> caseList) {
		this.caseList = caseList;
	}
}
