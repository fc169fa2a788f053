package com.pridenix.catemodule.entity;

/**
 * Reply to a seat reservation: "0100" too many today, "1001" no seat left.
 */
public class SubmitOrderResult extends SinoBaseEntity {

	public String seatOrderId;

	public String getSeatOrderId() {
		return seatOrderId;
	}
}
