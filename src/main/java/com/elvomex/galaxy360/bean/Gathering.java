/*
 * Holds one entry as four strings, id, fee, name and is_xianxia, each readable and writable.
 * GatheringAdapter shows name and fee as given, so any fee formatting must already be in the
 * string.
 */
package com.elvomex.galaxy360.bean;

/**
 * 收款项目
 */
public class Gathering {
	private String id;
	private String fee;
	private String name;
	private String is_xianxia;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIs_xianxia() {
		return is_xianxia;
	}

	public void setIs_xianxia(String is_xianxia) {
		this.is_xianxia = is_xianxia;
	}
}
