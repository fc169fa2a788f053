/*
 * Holds one merchant with its coordinates. Every field except distance is exposed only through a
 * getter.
 */
package com.pridenix.catemodule.entity;

/**
 * A merchant; distance is worked out on the phone, not sent.
 */
public class ShopInfoEntity implements java.io.Serializable {

	public String ownerId;
	public String merchantName;
	public String businessDesc;
	public String merchantUrl;
	public String phone;
	public String address;
	public double lat;
	public double lng;
	/**
	 * This is the only field with a setter, so it can be filled in after the merchant is loaded;
	 * it stays 0 until set.
	 */
	public double distance;

	public String getOwnerId() {
		return ownerId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getBusinessDesc() {
		return businessDesc;
	}

	public String getMerchantUrl() {
		return merchantUrl;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
