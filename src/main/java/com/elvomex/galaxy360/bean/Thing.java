/*
 * Holds one gift as strings: id, picurl, pictitle, integral, expfee and addtime, with plain
 * setters and no parsing or checks.
 */
package com.elvomex.galaxy360.bean;

/**
 * 礼品
 */
public class Thing {
	private String id;
	private String picurl;
	private String pictitle;
	/**
	 * Text, not a number, so it must be parsed before any comparison or sum.
	 */
	private String integral;
	private String expfee;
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

	public void setExpfee(String expfee) {
		this.expfee = expfee;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
