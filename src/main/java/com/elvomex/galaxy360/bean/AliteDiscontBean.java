/*
 * Holds one store entry as plain strings: id, storeName, addrees, content, image, telephone,
 * discount, x, y and areaId. All fields except areaId have both getter and setter; areaId can only
 * be set. Fields start as null until their setter runs. No value is parsed or checked, so
 * number-like values such as discount, x and y stay text and whoever reads them must convert them.
 */
package com.elvomex.galaxy360.bean;

/**
 * 折扣商家
 */
public class AliteDiscontBean {
	private String id;
	private String storeName;
	private String addrees;
	private String content;
	private String image;
	private String telephone;
	private String discount;
	private String x;
	private String y;
	private String areaId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getAddrees() {
		return addrees;
	}

	public void setAddrees(String addrees) {
		this.addrees = addrees;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
}
