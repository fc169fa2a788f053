/*
 * Binds merchant search results (CloudPoiInfo items) into food list rows. findViews stores each
 * row's subviews in a map under string keys, and setValues reads the same keys back to fill the
 * title, star image, area and category, per-person spend, feature icons and shop image. For nearby
 * searches only, it also shows the distance from the stored current location. The isLocalSearch
 * flag is shared by all rows, and changing it through setLocalSearch redraws the list. Icon
 * visibility goes through configFuncation, where a flag of 0 shows a view and any other value
 * hides it.
 */
package com.pridenix.catemodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.activity.SinoBaseActivity;
import com.pridenix.catemodule.app.SinoCateModule;
import com.pridenix.catemodule.app.SinoValueManager;

import java.util.Map;

/**
 * 商家列表的数据Adapter
 */
public class MerchantListAdapter extends SinoBaseSimpleAdapter<CloudPoiInfo> {
    
    //显示图片的类
    private  BitmapDisplayConfig displayConfig;
    //当前是本地搜索还是周边搜索
    private boolean isLocalSearch ;
    public MerchantListAdapter(Context context) {
        super(context);
    }


    @Override
    public void findViews(Map widgets, int positon, View convertView) {
        // The keys put here must match the ones setValues passes to widgets.get, or the lookup
        // there returns null.
        widgets.put("title", convertView.findViewById(R.id.food_list_item_title));
        widgets.put("star", convertView.findViewById(R.id.food_list_item_star));
        widgets.put("address", convertView.findViewById(R.id.food_list_item_address));
        widgets.put("money", convertView.findViewById(R.id.food_list_item_custom));
        widgets.put("distance", convertView.findViewById(R.id.food_list_item_distance));
        widgets.put("shopImage", convertView.findViewById(R.id.food_list_item_banner));
        widgets.put("icon1", convertView.findViewById(R.id.food_list_item_icon1));
        widgets.put("icon2", convertView.findViewById(R.id.food_list_item_icon2));
        widgets.put("icon3", convertView.findViewById(R.id.food_list_item_icon3));
        widgets.put("iconContainer", convertView.findViewById(R.id.food_list_item_icon_container));
    }

    @Override
    public void setValues(View convertView, ViewHolder holder, Map<String, View> widgets, final int position) {
        String title = mDatas.get(position).title;
        String area = (String) mDatas.get(position).extras.get("shopareaName");
        String industry = (String) mDatas.get(position).extras.get("industryClassifyIdChildName");
        String money = (String) mDatas.get(position).extras.get("perConsumption");
        String imageUrl = (String) mDatas.get(position).extras.get("shopImageUrl");
        String proIden = (String) mDatas.get(position).extras.get("proIden");
        
        // Local searches hide the distance with INVISIBLE, which keeps its space in the row, while
        // nearby searches compute it for each row.
        if(isLocalSearch){
            //不需要显示距离
             widgets.get("distance").setVisibility(View.INVISIBLE);
        }else{
            widgets.get("distance").setVisibility(View.VISIBLE);
            LatLng currlatLng  = (LatLng) SinoValueManager.getValue(mContext, "app_location_latlng", null);
            LatLng desPoint  = new LatLng(mDatas.get(position).latitude, mDatas.get(position).longitude);
            // The straight-line distance in meters is truncated to int and then formatted: 50
            // gives "<100m", 350 gives "350m", and 2500 gives "2km" because distance/1000 is
            // integer division; a result of -1 is shown as 未知.
            int distance   = (int) DistanceUtil.getDistance(currlatLng, desPoint);
            if(distance!=-1){
                ((TextView) widgets.get("distance")).setText(
                        distance<1000?(distance<100?"<100m":distance+"m"):String.valueOf(distance/1000)+"km");
            }else{
                ((TextView) widgets.get("distance")).setText("未知");
            }
            
        }
        
        
        ((TextView) widgets.get("title")).setText(title );
        
      
        // The level extra may be absent; null and 0 both become 0, which getStar maps to -1, so
        // the star background is cleared.
        Integer star = (Integer) mDatas.get(position).extras.get("level");
        if(star==null||star==0){
            star =0;
        }
        int resId =getStar(star);
        widgets.get("star").setBackgroundDrawable(resId==-1?null:mContext.getResources().getDrawable(resId));
        ((TextView) widgets.get("address")).setText(area + " " + industry);
        ((TextView) widgets.get("money")).setText(money != null ? "人均" + money + "元" : "");
        // The takeout and order icons are shown only when their extra equals 0, and each extra is
        // unboxed to int on the way.
        configFuncation(position, "icon1", widgets, "provideServiceTakeout");
        configFuncation(position, "icon2", widgets, "provideServiceOrder");
        ((SinoBaseActivity)mContext).bitmapUtils.display(widgets.get("shopImage"), imageUrl != null ? "http://img.example/o2o_img/"+imageUrl : "");
        
        // Icon3 starts hidden with a flag of 1. The proIden checks below replace this only when
        // the app's identity is among the listed ones, and then provideServiceDiscount becomes the
        // flag.
        configFuncation(position, "icon3", widgets, 1);
        
        if (proIden != null&&proIden.length()>0) {
            //存在，而且长度大于0
            if(proIden.length()>0&&proIden.length()<2){
                //只有一个标识，判断一下是否与当前应用标识相等
               if( SinoCateModule.getAppIdentity(mContext).equals(proIden)){
                  //相等，然后显示参与折扣
                   configFuncation(position, "icon3", widgets,(Integer) mDatas.get(position).extras.get("provideServiceDiscount") );
               }else{
                   //不等，为1
                   configFuncation(position, "icon3", widgets,1);
               }
            }else{
                //多个标识，以","分隔
                String[] identity = proIden.split(",");
                
                // Each identity that does not match hides icon3 again. With proIden "3,7" and app
                // identity "7", the first pass hides it, and the second applies the discount flag
                // and stops.
                for(String iden:identity){//循环判断是否包含当前应用标识
                    if( SinoCateModule.getAppIdentity(mContext).equals(iden)){
                        //相等，然后显示参与折扣
                         configFuncation(position, "icon3", widgets,(Integer) mDatas.get(position).extras.get("provideServiceDiscount") );
                         break;
                     }else{
                         //不等，为1
                         configFuncation(position, "icon3", widgets,1);
                     }
                }
            }
        }
        
    }

    @Override
    public View setAdapterLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.food_list_item, null);
    }
    /**
     * Maps star levels 1 to 5 to their drawables; any other value, including 0, returns -1, which
     * setValues treats as no background.
     */
    private int getStar(Integer star){
        int s=-1;
       switch (star) {
        case 1:
            s = R.drawable.meishi_icon_star1;
            break;
        case 2:
            s = R.drawable.lb_startwo_y;
            break;
        case 3:
            s = R.drawable.lb_star3_y;
            break;
        case 4:
            s = R.drawable.lb_star4_y;
            break;
        case 5:
            s = R.drawable.lb_star_y;
            break;

        default:
            break;
        }
      return s;
    }
    // 设置是否是本地搜索
    public void setLocalSearch(boolean isLocalSearch) {
        // Redraws the rows so the distance view switches between hidden and shown at once.
        this.isLocalSearch = isLocalSearch;
        notifyDataSetChanged();
    }
    

    /**
     * A flag of 0 shows the view; every other value hides it with GONE, so it takes no space in
     * the row.
     */
    private void configFuncation(int position, String viewTag, Map<String, View> widgets, int iden ) {
        View view = widgets.get(viewTag);
        if (iden == 0) {
            ((SinoBaseActivity)mContext).showView(view);
        } else {
            ((SinoBaseActivity)mContext).hideViewForGone(view);
        }
    }
    
    /**
     * Reads the named extra of the row's item as an Integer and passes its int value to the
     * overload above.
     */
    private void configFuncation(int position, String viewTag, Map<String, View> widgets, String field ) {
        int iden = (Integer) mDatas.get(position).extras.get(field);
        configFuncation(position, viewTag, widgets, iden);
    }
}
