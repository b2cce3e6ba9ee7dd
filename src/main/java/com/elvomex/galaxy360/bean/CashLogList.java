/*
 * Wraps a list of CashLog records, under the field caselogList, with error and message strings;
 * each has getter and setter, and the list passes by reference.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 提现记录列表
 */
public class CashLogList {
	private String error;
	private String message;
	private ArrayList<CashLog> caselogList;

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

	public ArrayList<CashLog> getCaselogList() {
		return caselogList;
	}

	public void setCaselogList(ArrayList<CashLog> caselogList) {
		this.caselogList = caselogList;
	}
}
