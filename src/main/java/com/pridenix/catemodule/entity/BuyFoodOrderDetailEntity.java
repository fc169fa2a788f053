/*
 * Holds one takeout order as returned by the backend, with rescode and resdesc inherited from
 * SinoBaseEntity. All fields are public, and each getter returns its field unchanged.
 */
package com.pridenix.catemodule.entity;

import java.util.List;

/**
 * A takeout order with its dishes. payMode 1 is online; payState 0 unpaid, 1 paying, 2 paid, 3 failed; orderFinishState 0 pending to 7 expired.
 */
public class BuyFoodOrderDetailEntity extends SinoBaseEntity {

	public String orderId;
	public String orderCode;
	/**
	 * The mode and state codes are ints, while the amounts below are text.
	 */
	public int payMode;
	public int payState;
	public int orderFinishState;
	/**
	 * Amounts are kept as text and never parsed here, so any sum or comparison must parse them
	 * first.
	 */
	public String actualPrice;
	public String orderPrice;
	public String sendPrice;
	public String salePrice;
	/**
	 * Each entry is one dish with its own count; the field stays null unless set.
	 */
	public List<DishesListEntity> dishesList;
	public String ownerName;
	public String invoiceDetail;
	public String remark;
	public String sendAddr;
	/**
	 * The contact's sex is text, not a numeric code.
	 */
	public String linkmanSex;
	public String linkman;
	public String linkmanPhone;
	public String createTime;
	public String tel;
	public String phone;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public int getPayMode() {
		return payMode;
	}

	public int getPayState() {
		return payState;
	}

	public int getOrderFinishState() {
		return orderFinishState;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public String getSendPrice() {
		return sendPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public List<DishesListEntity> getDishesList() {
		return dishesList;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getInvoiceDetail() {
		return invoiceDetail;
	}

	public String getRemark() {
		return remark;
	}

	public String getSendAddr() {
		return sendAddr;
	}

	public String getLinkmanSex() {
		return linkmanSex;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getLinkmanPhone() {
		return linkmanPhone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTel() {
		return tel;
	}

	public String getPhone() {
		return phone;
	}
}
