/*
 * Holds one recommended user as three strings, name, nikename and partner, with a getter and
 * setter for each and no checks on the values.
 */
package com.elvomex.galaxy360.bean;

/**
 * 推荐的用户
 */
public class Recommend {
	private String name;
	private String nikename;
	private String partner;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNikename() {
		return nikename;
	}

	public void setNikename(String nikename) {
		this.nikename = nikename;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}
}
