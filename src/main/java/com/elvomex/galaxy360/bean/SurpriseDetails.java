/*
 * Combines a response's error and message with the fields of one item, including pictitle,
 * integral, picurl, content, expfee and addtime, so a single object carries both the status and
 * the content.
 */
package com.elvomex.galaxy360.bean;

/**
 * 商品详情
 */
public class SurpriseDetails {
	/**
	 * Kept as a String like the other fields; this class does not interpret it.
	 */
	private String error;
	private String message;
	private String pictitle;
	private String integral;
	private String picurl;
	private String content;
	private String id;
	private String expfee;
	private String addtime;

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

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setExpfee(String expfee) {
		this.expfee = expfee;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
