package com.pridenix.catemodule.entity;

import java.util.List;

/**
 * A page of the user's favourite merchants; count is the number of pages.
 */
public class CollectMerchat extends SinoBaseEntity {

	public String count;
	public List<CollectList> collentionList;

	public String getCount() {
		return count;
	}

	public List<CollectList> getCollentionList() {
		return collentionList;
	}

	public static class CollectList implements java.io.Serializable {

		public String ownerId;
		public String merchantName;
		public String address;

		public String getOwnerId() {
			return ownerId;
		}

		public String getMerchantName() {
			return merchantName;
		}

		public String getAddress() {
			return address;
		}
	}
}
