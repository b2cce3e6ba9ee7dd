/*
 * Holds one navigation entry: title, url, fee, id and desc, all kept as strings with plain
 * accessors.
 */
package com.elvomex.galaxy360.bean;

/**
 * 导航链接
 */
public class UrlBean {
	private String title;
	private String url;
	/**
	 * Text as received; nothing here parses it into an amount.
	 */
	private String fee;
	private String id;
	private String desc;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
