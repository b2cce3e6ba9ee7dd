/*
 * Holds one record as eight strings, of which id, open, name, addtime and user can be read and set
 * while pid, uid and uptime can only be set. Values are stored exactly as passed, with no parsing
 * of open or the time fields.
 */
package com.elvomex.galaxy360.bean;

/**
 * 收银员
 */
public class Cashier {
	private String id;
	private String open;
	private String name;
	private String addtime;
	private String user;
	private String pid;
	private String uid;
	private String uptime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
}
