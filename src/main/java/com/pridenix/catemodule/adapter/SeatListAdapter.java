/*
 * Binds seat reservation entries into rows of the personal-center seat list. findViews stores the
 * row's icon and text views in a map, and setValues reads them back to fill the row. It sets a
 * background for unread entries, a status label and icon from operationState, and the update time.
 * It also fills in the party size, store name, the user's name with an honorific, and the phone
 * number. Every row uses the same item_seat_list layout.
 */
package com.pridenix.catemodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.catemodule.R;
import com.pridenix.catemodule.entity.SeatOrderListEntity;

import java.util.Map;

public class SeatListAdapter extends SinoBaseSimpleAdapter<SeatOrderListEntity> {

    public SeatListAdapter(Context context) {
        super(context);
    }

    @Override
    public void findViews(Map widgets, int position, View convertView) {
        // These seven views are looked up once, and their map keys are the names setValues later
        // passes to widgets.get.
        ImageView imageview = (ImageView) convertView.findViewById(R.id.personcenter_myseat_lvimage);
        TextView state = (TextView) convertView.findViewById(R.id.personcenter_myseat_lvstate);
        TextView store = (TextView) convertView.findViewById(R.id.personcenter_myseat_lvstore);
        TextView datetime = (TextView) convertView.findViewById(R.id.personcenter_myseat_lvtime);
        TextView peoplenum = (TextView) convertView.findViewById(R.id.personcenter_myseat_lvpeoplenum);
        TextView name = (TextView) convertView.findViewById(R.id.personcenter_myseat_lvname);
        TextView telphone = (TextView) convertView.findViewById(R.id.personcenter_myseat_lvtel);

        widgets.put("imageview", imageview);
        widgets.put("state", state);
        widgets.put("datetime", datetime);
        widgets.put("peoplenum", peoplenum);
        widgets.put("store", store);
        widgets.put("name", name);
        widgets.put("telphone", telphone);

    }

    @Override
    public void setValues(View convertView, ViewHolder holder, Map<String, View> widgets, int position) {
        ImageView imageview = (ImageView) widgets.get("imageview");
        TextView state = (TextView) widgets.get("state");
        TextView datetime = (TextView) widgets.get("datetime");
        TextView peoplenum = (TextView) widgets.get("peoplenum");
        TextView store = (TextView) widgets.get("store");
        TextView name = (TextView) widgets.get("name");
        TextView telphone = (TextView) widgets.get("telphone");

        // A readFlag of "0" marks the entry unread and uses the highlight color; null, empty or
        // any other value gives white. Each path sets a background, so a reused view does not keep
        // an earlier row's color.
        if (mDatas.get(position).getReadFlag() != null && !mDatas.get(position).getReadFlag().equals("")) {

            if (mDatas.get(position).getReadFlag().equals("0")) {
                convertView.setBackgroundResource(R.color.seat_not_read_bg);
            }
            else {
                convertView.setBackgroundColor(Color.WHITE);
            }
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        if (mDatas.get(position).getSeatState().equals("2")) {
            imageview.setImageResource(R.drawable.myorder_title_ico_delete);
        } else {
            imageview.setImageResource(R.drawable.myorder_title_ico_ok);
        }
        // Each operationState branch sets both the label and the icon. "0", "1" and "2" use the ok
        // icon, while "3", "4" and "5" use the delete icon. Any other value is shown as 已过期 with
        // the delete icon.
        if (mDatas.get(position).getOperationState().equals("0")) {
            state.setText("等待中");
            imageview.setImageResource(R.drawable.myorder_title_ico_ok);
        } else if (mDatas.get(position).getOperationState().equals("1")) {
            state.setText("预订成功");
            imageview.setImageResource(R.drawable.myorder_title_ico_ok);
        } else if (mDatas.get(position).getOperationState().equals("2")) {
            state.setText("已到店");
            imageview.setImageResource(R.drawable.myorder_title_ico_ok);
        } else if (mDatas.get(position).getOperationState().equals("3")) {
            state.setText("商家已关闭");
            imageview.setImageResource(R.drawable.myorder_title_ico_delete);
        } else if (mDatas.get(position).getOperationState().equals("4")) {
            state.setText("已拒绝");
            imageview.setImageResource(R.drawable.myorder_title_ico_delete);
        } else if (mDatas.get(position).getOperationState().equals("5")) {
            state.setText("已取消");
            imageview.setImageResource(R.drawable.myorder_title_ico_delete);
        } else {
            state.setText("已过期");
            imageview.setImageResource(R.drawable.myorder_title_ico_delete);
        }
        // getUpdateTime must not be null. When it is empty, the field is cleared.
        if (!mDatas.get(position).getUpdateTime().isEmpty()) {
            datetime.setText(mDatas.get(position).getUpdateTime());
        } else {
            datetime.setText("");
        }
        // Party size is shown as the number followed by 人, so 4 gives "4人".
        peoplenum.setText(mDatas.get(position).getSeatPeople() + "人");
        store.setText(mDatas.get(position).getOwnerName());
        // A sex value of "1" appends 女士 to the user name; any other value appends 先生.
        if (mDatas.get(position).getSex().equals("1")) {
            name.setText(mDatas.get(position).getUserName() + " 女士");
        } else {
            name.setText(mDatas.get(position).getUserName() + " 先生");
        }
        telphone.setText(mDatas.get(position).getPhone());

    }

    @Override
    public View setAdapterLayout(LayoutInflater inflater, int position) {
        // Inflated with a null parent; the position is not used, so every row gets the same
        // layout.
        View convertView = inflater.inflate(R.layout.item_seat_list, null);

        return convertView;
    }

}
