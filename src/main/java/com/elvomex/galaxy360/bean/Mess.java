/*
 * Holds one message record as six strings. id, title, addtime, uptime and returned have getters
 * and setters, while closeed can only be set. MessageAdapter shows title and addtime, and
 * BankListSpinnerAdapter shows title as each dropdown row.
 */
package com.elvomex.galaxy360.bean;

/**
 * 消息
 */
public class Mess {
	private String id;
	private String title;
	private String addtime;
	private String uptime;
	private String returned;
	private String closeed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getReturned() {
		return returned;
	}

	public void setReturned(String returned) {
		this.returned = returned;
	}

	public void setCloseed(String closeed) {
		this.closeed = closeed;
	}
}
