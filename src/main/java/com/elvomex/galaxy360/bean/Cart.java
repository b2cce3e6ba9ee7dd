/*
 * Holds one cart item as eight strings: id, picurl, pictitle, integral, number, expfee, goodsid
 * and addtime. number and expfee are kept as text, so any arithmetic on them needs parsing first.
 * goodsid and addtime have setters but no getters.
 */
package com.elvomex.galaxy360.bean;

/**
 * 购物车商品
 */
public class Cart {
	private String id;
	private String picurl;
	private String pictitle;
	private String integral;
	/**
	 * Not validated on set; an empty or non-numeric value is stored as given.
	 */
	private String number;
	private String expfee;
	private String goodsid;
	private String addtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getPictitle() {
		return pictitle;
	}

	public void setPictitle(String pictitle) {
		this.pictitle = pictitle;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getExpfee() {
		return expfee;
	}

	public void setExpfee(String expfee) {
		this.expfee = expfee;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
