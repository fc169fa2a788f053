package com.pridenix.catemodule.entity;

import java.util.List;

/**
 * The settlement of a cart: its dishes and the amounts to pay.
 */
public class OutFoodSettlementEntity extends SinoBaseEntity {

	public List<DishesListEntity> dishesList;
	public String orderPrice;
	public String sendPrice;
	public String actualPrice;

	public List<DishesListEntity> getDishesList() {
		return dishesList;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public String getSendPrice() {
		return sendPrice;
	}

	public String getActualPrice() {
		return actualPrice;
	}
}
