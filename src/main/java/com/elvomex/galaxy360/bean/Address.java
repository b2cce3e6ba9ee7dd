/*
 * Holds one address record as strings together with a list of AddressChild entries. Getters exist
 * only for id, address, mobile, name, code, areaid and the child list; addtime, area, tel and uid
 * can be set but not read back here. Every field is null until its setter runs.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 收货地址
 */
public class Address {
	private String id;
	private String address;
	private String mobile;
	private String name;
	private String code;
	private String areaid;
	private String addtime;
	private String area;
	private String tel;
	private String uid;
	/**
	 * Null until setAddressChildList is called; stored and returned by reference, so a caller that
	 * changes the returned list changes this record's list as well.
	 */
	private ArrayList<AddressChild> addressChildList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public ArrayList<AddressChild> getAddressChildList() {
		return addressChildList;
	}

	public void setAddressChildList(ArrayList<AddressChild> addressChildList) {
		this.addressChildList = addressChildList;
	}
}
