/*
 * Holds one row of the seat reservation list, all as text. Unlike OrderDetailEnitity it does not
 * extend SinoBaseEntity, so it carries no rescode.
 */
package com.pridenix.catemodule.entity;

/**
 * A row of the users seat reservations; readFlag "0" is unread.
 */
public class SeatOrderListEntity implements java.io.Serializable {

	public String seatOrderId;
	public String readFlag;
	/**
	 * seatState and operationState are two separate state fields.
	 */
	public String seatState;
	public String operationState;
	public String updateTime;
	public String seatPeople;
	public String ownerName;
	public String sex;
	public String userName;
	public String phone;

	public String getSeatOrderId() {
		return seatOrderId;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public String getSeatState() {
		return seatState;
	}

	public String getOperationState() {
		return operationState;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getSeatPeople() {
		return seatPeople;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getSex() {
		return sex;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}
}
