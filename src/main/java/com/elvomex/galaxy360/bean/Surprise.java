/*
 * Describes one category by id and name; the nested list of the same type lets a category carry
 * its own sub-categories, forming a tree.
 */
package com.elvomex.galaxy360.bean;

import java.util.ArrayList;

/**
 * 商品分类
 */
public class Surprise {
	private String id;
	private String name;
	/**
	 * Null unless set; a leaf category simply leaves it unset.
	 */
	private ArrayList<Surprise> surpriseList;

	public Surprise() {
	}

	/**
	 * Sets id and name only, leaving surpriseList null.
	 */
	public Surprise(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Surprise> getSurpriseList() {
		return surpriseList;
	}

	public void setSurpriseList(ArrayList<Surprise> surpriseList) {
		this.surpriseList = surpriseList;
	}
}
