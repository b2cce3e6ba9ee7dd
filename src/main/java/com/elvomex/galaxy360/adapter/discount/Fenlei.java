/*
 * Holds name, id and pid strings set through setters; of the three, only the name has a getter.
 */
package com.elvomex.galaxy360.adapter.discount;

/**
 * 商家分类
 */
public class Fenlei {
	private String name;
	private String id;
	private String pid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
