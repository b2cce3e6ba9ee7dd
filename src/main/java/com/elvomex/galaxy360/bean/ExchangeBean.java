/*
 * Carries a request's url, postContent and action together with its state, callBackContent and an
 * object named parseBeanClass, all through plain getters and setters.
 */
package com.elvomex.galaxy360.bean;

/**
 * 网络请求与返回数据
 */
public class ExchangeBean {
	private String url;
	private String postContent;
	private String action;
	/**
	 * Starts as "0" rather than null, so getState returns a value even before setState is called.
	 */
	private String state = "0";
	private String callBackContent;
	/**
	 * Typed as Object, so any value can be stored and callers must cast it when reading.
	 */
	private Object parseBeanClass;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPostContent() {
		return postContent;
	}

	public void setPostContent(String postContent) {
		this.postContent = postContent;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCallBackContent() {
		return callBackContent;
	}

	public void setCallBackContent(String callBackContent) {
		this.callBackContent = callBackContent;
	}

	public Object getParseBeanClass() {
		return parseBeanClass;
	}

	public void setParseBeanClass(Object parseBeanClass) {
		this.parseBeanClass = parseBeanClass;
	}
}
