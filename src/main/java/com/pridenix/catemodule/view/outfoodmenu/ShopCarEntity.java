/*
 * Keeps one process-wide cart, reached through getInstance, in two structures that stay in step.
 * dishesList holds each chosen dish once, in first-added order, and counts maps its contentId to
 * the quantity. add and remove update both, so through these methods a dish is listed exactly
 * while its count is at least 1. The totals and the settlement lines walk the list and read each
 * count from the map. Dishes match by contentId rather than by object, and no method is
 * synchronized.
 */
package com.pridenix.catemodule.view.outfoodmenu;

import com.pridenix.catemodule.entity.DishesListEntity;
import com.pridenix.catemodule.entity.OutFoodDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The takeout cart: the dishes chosen, in the order first added, and the count of each.
 */
public class ShopCarEntity {

	private static final ShopCarEntity instance = new ShopCarEntity();

	private final ArrayList<OutFoodDetailEntity> dishesList = new ArrayList<OutFoodDetailEntity>();
	private final Map<String, Integer> counts = new HashMap<String, Integer>();

	public static ShopCarEntity getInstance() {
		return instance;
	}

	/**
	 * The live list is returned, so adding or removing through it leaves counts untouched.
	 */
	public ArrayList<OutFoodDetailEntity> getDishesList() {
		return dishesList;
	}

	public int getCount(OutFoodDetailEntity dish) {
		Integer count = counts.get(dish.getContentId());
		return count == null ? 0 : count;
	}

	public void add(OutFoodDetailEntity dish) {
		int count = getCount(dish);
		// Only the first add appends, which fixes the list order.
		if (count == 0) {
			dishesList.add(dish);
		}
		counts.put(dish.getContentId(), count + 1);
	}

	public void remove(OutFoodDetailEntity dish) {
		// A dish not in the cart reads as count 0 and is left as it is.
		int count = getCount(dish);
		if (count > 1) {
			counts.put(dish.getContentId(), count - 1);
		} else if (count == 1) {
			counts.remove(dish.getContentId());
			// The stored entry may be another object with the same contentId, so it is found by
			// id.
			for (int i = 0; i < dishesList.size(); i++) {
				if (dishesList.get(i).getContentId().equals(dish.getContentId())) {
					dishesList.remove(i);
					break;
				}
			}
		}
	}

	public void clear() {
		dishesList.clear();
		counts.clear();
	}

	public int getShopCarCount() {
		int count = 0;
		for (Integer n : counts.values()) {
			count += n;
		}
		return count;
	}

	public float getShopCarPrice() {
		float price = 0;
		for (OutFoodDetailEntity dish : dishesList) {
			// Example: two dishes at 12.5 plus one at 8 give 33.
			price += dish.getPrice() * getCount(dish);
		}
		return price;
	}

	/**
	 * Each dish of the cart with its count, as sent for settlement.
	 */
	public ArrayList<DishesListEntity> getCountList() {
		ArrayList<DishesListEntity> list = new ArrayList<DishesListEntity>();
		for (OutFoodDetailEntity dish : dishesList) {
			DishesListEntity line = new DishesListEntity();
			line.contentId = dish.getContentId();
			line.contentName = dish.getContentName();
			line.price = String.valueOf(dish.getPrice());
			line.contentCount = getCount(dish);
			list.add(line);
		}
		return list;
	}
}
