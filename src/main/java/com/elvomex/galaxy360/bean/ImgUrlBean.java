/*
 * Holds one image entry as eleven strings, but img is the only one with a getter; the other ten
 * fields can be set and not read here. NavigationImgAdapter passes img to its image loader for
 * each grid cell.
 */
package com.elvomex.galaxy360.bean;

/**
 * 导航广告图片
 */
public class ImgUrlBean {
	private String id;
	private String title;
	private String fee;
	private String url;
	private String desc;
	/**
	 * Null until setImg runs, in which case NavigationImgAdapter passes null to loadImage.
	 */
	private String img;
	private String sort;
	private String link;
	private String time;
	private String show;
	private String remark;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
