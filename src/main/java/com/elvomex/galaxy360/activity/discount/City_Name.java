/*
 * A plain holder pairing an integer id with a name string; toString keeps Object's default output.
 */
package com.elvomex.galaxy360.activity.discount;

public class City_Name {
	
	private int id ;
	
	private String nameString ;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setNameString(String nameString) {
		this.nameString = nameString;
	}

	public String getNameString() {
		return nameString;
	}
	@Override
	public String toString() {
		return super.toString();
	}

}
