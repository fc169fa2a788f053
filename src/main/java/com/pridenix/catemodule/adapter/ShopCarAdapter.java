/*
 * Shows a menu's dishes, each with its price and its count in the cart. The count is read from the
 * ShopCarEntity singleton on every bind rather than stored here. The + and - buttons call change,
 * which updates the cart, re-binds the rows so counts and - buttons follow, and then tells the
 * listener.
 */
package com.pridenix.catemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridenix.catemodule.R;
import com.pridenix.catemodule.entity.OutFoodDetailEntity;
import com.pridenix.catemodule.view.outfoodmenu.ShopCarEntity;

import java.util.Map;

/**
 * 购物车/菜品列表: each dish with its count in the cart, and + and - to change it.
 */
public class ShopCarAdapter extends SinoBaseSimpleAdapter<OutFoodDetailEntity> {

	/**
	 * Must be set before the first + or - tap, because change calls it without a check.
	 */
	private dishesCountListener listener;

	/**
	 * Told after + or - changed the cart; childPos is always 0.
	 */
	public interface dishesCountListener {
		void dishesOnClick(int parentPos, int childPos, boolean addOrDel);
	}

	public ShopCarAdapter(Context context) {
		super(context);
	}

	public void setDishesCountListener(dishesCountListener listener) {
		this.listener = listener;
	}

	@Override
	public void findViews(Map<String, View> widgets, int position, View convertView) {
		widgets.put("name", convertView.findViewById(R.id.item_shopcar_name));
		widgets.put("price", convertView.findViewById(R.id.item_shopcar_price));
		widgets.put("del", convertView.findViewById(R.id.item_shopcar_del));
		widgets.put("count", convertView.findViewById(R.id.item_shopcar_count));
		widgets.put("add", convertView.findViewById(R.id.item_shopcar_add));
	}

	@Override
	public void setValues(View convertView, ViewHolder holder, Map<String, View> widgets, final int position) {
		OutFoodDetailEntity dish = mDatas.get(position);
		int count = ShopCarEntity.getInstance().getCount(dish);
		((TextView) widgets.get("name")).setText(dish.getContentName());
		((TextView) widgets.get("price")).setText("¥" + dish.getPrice());
		TextView countView = (TextView) widgets.get("count");
		countView.setText(String.valueOf(count));
		// A count of 0 hides both the count and the - button, so a dish not in the cart offers
		// only +; INVISIBLE keeps the row's layout from shifting.
		countView.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
		widgets.get("del").setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
		// Listeners are replaced on each bind, so a recycled view always acts on the position it
		// was last bound to.
		widgets.get("add").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(position, true);
			}
		});
		widgets.get("del").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(position, false);
			}
		});
	}

	private void change(int position, boolean addOrDel) {
		if (addOrDel) {
			ShopCarEntity.getInstance().add(mDatas.get(position));
		} else {
			ShopCarEntity.getInstance().remove(mDatas.get(position));
		}
		// Re-binding the rows makes the new count and the - button visibility show.
		notifyDataSetChanged();
		listener.dishesOnClick(position, 0, addOrDel);
	}

	@Override
	public View setAdapterLayout(LayoutInflater inflater, int position) {
		return inflater.inflate(R.layout.item_shopcar, null);
	}
}
