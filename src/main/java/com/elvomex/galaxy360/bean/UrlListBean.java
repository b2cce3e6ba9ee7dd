/*
 * Carries a parsed navigation reply: the server's error code and message, six lists of UrlBean
 * entries and a seventh list of ImgUrlBean entries. JosnNavigation.getUrl creates it with the
 * empty constructor and sets error and message first. Only when error is "0" does it fill
 * listBean1 to listBean6 from the tradeInfo keys "1" to "6" and listBean7 from the second
 * tradeInfo element.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

public class UrlListBean {
	private String error;
	private String message;
	
	private ArrayList<UrlBean> listBean1;
	private ArrayList<UrlBean> listBean2;
	private ArrayList<UrlBean> listBean3;
	private ArrayList<UrlBean> listBean4;
	private ArrayList<UrlBean> listBean5;
	private ArrayList<UrlBean> listBean6;
	private ArrayList<ImgUrlBean> listBean7;
	
	/**
	 * Stores the given list references directly without copying, so later changes to those lists
	 * show through the getters.
	 */
	public UrlListBean(String error, String message,
			ArrayList<UrlBean> listBean1, ArrayList<UrlBean> listBean2,
			ArrayList<UrlBean> listBean3, ArrayList<UrlBean> listBean4,
			ArrayList<UrlBean> listBean5, ArrayList<UrlBean> listBean6,
			ArrayList<ImgUrlBean> listBean7) {
		this.error = error;
		this.message = message;
		this.listBean1 = listBean1;
		this.listBean2 = listBean2;
		this.listBean3 = listBean3;
		this.listBean4 = listBean4;
		this.listBean5 = listBean5;
		this.listBean6 = listBean6;
		this.listBean7 = listBean7;
	}

	/**
	 * Leaves every field null, so a caller reading a list must handle null when the reply's error
	 * was not "0" or parsing stopped before that list was set.
	 */
	public UrlListBean() {
	}
	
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

	public ArrayList<UrlBean> getListBean1() {
		return listBean1;
	}

	public void setListBean1(ArrayList<UrlBean> listBean1) {
		this.listBean1 = listBean1;
	}

	public ArrayList<UrlBean> getListBean2() {
		return listBean2;
	}

	public void setListBean2(ArrayList<UrlBean> listBean2) {
		this.listBean2 = listBean2;
	}

	public ArrayList<UrlBean> getListBean3() {
		return listBean3;
	}

	public void setListBean3(ArrayList<UrlBean> listBean3) {
		this.listBean3 = listBean3;
	}

	public ArrayList<UrlBean> getListBean4() {
		return listBean4;
	}

	public void setListBean4(ArrayList<UrlBean> listBean4) {
		this.listBean4 = listBean4;
	}

	public ArrayList<UrlBean> getListBean5() {
		return listBean5;
	}

	public void setListBean5(ArrayList<UrlBean> listBean5) {
		this.listBean5 = listBean5;
	}

	public ArrayList<UrlBean> getListBean6() {
		return listBean6;
	}

	public void setListBean6(ArrayList<UrlBean> listBean6) {
		this.listBean6 = listBean6;
	}

	public ArrayList<ImgUrlBean> getListBean7() {
		return listBean7;
	}

	public void setListBean7(ArrayList<ImgUrlBean> listBean7) {
		this.listBean7 = listBean7;
	}
	
	
}
