/*
 * Holds one seat reservation from the backend reply, along with the status fields of
 * SinoBaseEntity. Every field is text, including the states and sex, and each getter returns its
 * field unchanged.
 */
package com.pridenix.catemodule.entity;

/**
 * A seat reservation. operationState "0" pending, "1" confirmed, "2" done, "3" closed, "4" refused, "5" cancelled, "6" expired; sex "0" is 先生.
 */
public class OrderDetailEnitity extends SinoBaseEntity {

	public String seatOrderId;
	public String ownerId;
	public String ownerName;
	/**
	 * The time and the number of people are text as well, not parsed values.
	 */
	public String seatTime;
	public String seatPeople;
	/**
	 * Compared as text such as "1", not as a number.
	 */
	public String operationState;
	public String userName;
	public String sex;
	public String phone;
	public String note;

	public String getSeatOrderId() {
		return seatOrderId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getSeatTime() {
		return seatTime;
	}

	public String getSeatPeople() {
		return seatPeople;
	}

	public String getOperationState() {
		return operationState;
	}

	public String getUserName() {
		return userName;
	}

	public String getSex() {
		return sex;
	}

	public String getPhone() {
		return phone;
	}

	public String getNote() {
		return note;
	}
}
