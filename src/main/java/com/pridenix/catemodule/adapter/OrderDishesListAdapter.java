/*
 * Binds dish entries into order list rows that show each dish's name and a price-per-portion line.
 * The type flag chosen at construction picks the fill-order row layout when true and the
 * created-order layout otherwise. findViews and setValues share the two text views through the map
 * keys dishesName and dishesData.
 */
package com.pridenix.catemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pridenix.catemodule.R;
import com.pridenix.catemodule.entity.DishesListEntity;

import java.util.Map;

/**
 * 点餐点菜列表adapter
 */
public class OrderDishesListAdapter extends SinoBaseSimpleAdapter<DishesListEntity> {
    //是否是填写订单那个点菜列表
    private boolean type ;
    public OrderDishesListAdapter(Context context, boolean type) {
        super(context);
        this.type = type;
        stringBuffer =new StringBuffer();
    }

    @Override
    public void findViews(Map<String, View> widgets, int position, View convertView) {
        View dishesName = convertView.findViewById(R.id.dishes_name);
        View dishesData = convertView.findViewById(R.id.dishes_data);
        
        widgets.put("dishesName", dishesName);
        widgets.put("dishesData", dishesData);
        
        
    }

    @Override
    public void setValues(View convertView, ViewHolder holder,
            Map<String, View> widgets, int position) {
        
        TextView dishesName = (TextView) widgets.get("dishesName");
        TextView dishesData = (TextView) widgets.get("dishesData");
        DishesListEntity dishesEntity =mDatas.get(position);
        dishesName.setText(dishesEntity.getContentName());
        // One StringBuffer is reused for every row, so it is cleared first; price 12 and count 2
        // yield the yuan string followed by "12/2份".
        stringBuffer.setLength(0);
        stringBuffer.append(mContext.getString(R.string.yuan));
        stringBuffer.append(dishesEntity.getPrice());
        stringBuffer.append("/");
        stringBuffer.append(dishesEntity.getContentCount());
        stringBuffer.append("份");
        dishesData.setText(stringBuffer.toString());
        
    }

    @Override
    public View setAdapterLayout(LayoutInflater inflater, int position) {
        // The row is inflated without a parent, and type alone picks the layout, so every position
        // gets the same one.
        return type?inflater.inflate(R.layout.item_fillorder_dishes, null):inflater.inflate(R.layout.item_createdorder_dishes, null);
    }
    private final StringBuffer stringBuffer ;

}
