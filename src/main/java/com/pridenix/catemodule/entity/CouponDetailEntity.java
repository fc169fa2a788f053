package com.pridenix.catemodule.entity;

import java.util.ArrayList;

/**
 * A coupon with the merchants it applies to; mainCorner is the 1-based index of the main merchant, state "1" expired.
 */
public class CouponDetailEntity extends SinoBaseEntity {

	public String couponId;
	public String couponName;
	public String couponCode;
	public String couponDesc;
	public String mainCorner;
	public String state;
	public ArrayList<ShopInfoEntity> merchantsList;

	public String getCouponId() {
		return couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getCouponDesc() {
		return couponDesc;
	}

	public String getMainCorner() {
		return mainCorner;
	}

	public String getState() {
		return state;
	}

	public ArrayList<ShopInfoEntity> getMerchantsList() {
		return merchantsList;
	}
}
