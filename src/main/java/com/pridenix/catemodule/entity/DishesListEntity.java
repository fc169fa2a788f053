/*
 * Holds one dish line of an order or settlement: its id, its name, its price as text and its count
 * as an int.
 */
package com.pridenix.catemodule.entity;

/**
 * One dish of an order with its count.
 */
public class DishesListEntity implements java.io.Serializable {

	public String contentId;
	public String contentName;
	public String price;
	public int contentCount;

	public String getContentId() {
		return contentId;
	}

	public String getContentName() {
		return contentName;
	}

	public String getPrice() {
		return price;
	}

	public int getContentCount() {
		return contentCount;
	}
}
