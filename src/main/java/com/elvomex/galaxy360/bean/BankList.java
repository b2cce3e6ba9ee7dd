/*
 * Wraps a list of Bank records with error and message strings, all readable and writable; the list
 * is handed back by reference, not copied.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 银行卡列表
 */
public class BankList {
	private String error;
	private String message;
	private ArrayList<Bank> bankList;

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

	public ArrayList<Bank> getBankList() {
		return bankList;
	}

	public void setBankList(ArrayList<Bank> bankList) {
		this.bankList = bankList;
	}
}
