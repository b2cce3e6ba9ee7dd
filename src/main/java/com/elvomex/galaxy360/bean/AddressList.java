/*
 * Wraps a list of Address records with error and message strings; message has a setter but no
 * getter, and the list is returned by reference.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 收货地址列表
 */
public class AddressList {
	private String error;
	private String message;
	private ArrayList<Address> addressList;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<Address> getAddressList() {
		return addressList;
	}

	public void setAddressList(ArrayList<Address> addressList) {
		this.addressList = addressList;
	}
}
