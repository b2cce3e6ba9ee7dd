/*
 * Holds one area entry of an address as strings; name is the only field with a getter, while id,
 * issell, money, parent_id and type are write-only here.
 */
package com.elvomex.galaxy360.bean;

/**
 * 收货地址所在区域
 */
public class AddressChild {
	private String name;
	private String id;
	private String issell;
	private String money;
	private String parent_id;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIssell(String issell) {
		this.issell = issell;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
