/*
 * Wraps a list of Cart items with error and message strings; all three are readable and writable,
 * and the list is shared by reference.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 购物车列表
 */
public class CartList {
	private String error;
	private String message;
	private ArrayList<Cart> cartList;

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

	public ArrayList<Cart> getCartList() {
		return cartList;
	}

	public void setCartList(ArrayList<Cart> cartList) {
		this.cartList = cartList;
	}
}
