/*
 * Wraps a list of Cashier records under the field caseList with error and message strings; all
 * three have getters and setters, and the list is returned by reference.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 收银员列表
 */
public class CashierList {
	private String error;
	private String message;
	private ArrayList<Cashier> caseList;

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

	public ArrayList<Cashier> getCaseList() {
		return caseList;
	}

	public void setCaseList(ArrayList<Cashier> caseList) {
		this.caseList = caseList;
	}
}
