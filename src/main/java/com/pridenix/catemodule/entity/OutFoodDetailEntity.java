/*
 * Holds one dish of a menu; its price is a float, unlike the text prices of order lines.
 */
package com.pridenix.catemodule.entity;

/**
 * A takeout dish of a merchant.
 */
public class OutFoodDetailEntity implements java.io.Serializable {

	public String contentId;
	public String contentName;
	public float price;

	public String getContentId() {
		return contentId;
	}

	public String getContentName() {
		return contentName;
	}

	public float getPrice() {
		return price;
	}
}
