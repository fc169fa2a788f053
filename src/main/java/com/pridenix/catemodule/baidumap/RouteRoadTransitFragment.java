/*
 * Shows public-transit route options from the device's stored location to the point held in
 * latitude and longitude, and opens a detail screen for the tapped option. onCreateView calls init
 * to build the route searcher and geocoder. It then reuses a list cached under "transitlist" in
 * SinoValueManager, or calls getData. getData reverse-geocodes the start point, and
 * onGetReverseGeoCodeResult saves the city and posts message 1 to handler, which starts the
 * transit search. The route listener turns each returned line into a TransitRoute, caches the list
 * and feeds it to the adapter.
 */
package com.pridenix.catemodule.baidumap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.adapter.BaiduTransitAdapter;
import com.pridenix.catemodule.app.SinoValueManager;
import com.pridenix.catemodule.entity.TransitRoute;
import com.pridenix.catemodule.http.SinoHttpDialog;
import com.pridenix.catemodule.util.LogUtils;

import java.util.ArrayList;

/**
 * 公交
 *
 */
public class RouteRoadTransitFragment extends Fragment implements OnGetGeoCoderResultListener {

	private View view;
	private ListView baidumap_routroad_listview;
	private OnGetRoutePlanResultListener poiListener;
	private ArrayList<TransitRoute> transitlist;
	private RoutePlanSearch mPoiSearch;
	private BaiduTransitAdapter adapter;
	/**
	 * Destination coordinates. getData reads them during onCreateView, so they must be set before
	 * the view is created; a value of 0.0 is treated as not loaded.
	 */
	public double latitude;
	public double longitude;
    /**
     * Kept as fields because the transit search starts later, in handler, after the reverse
     * geocode returns rather than inside getData.
     */
    private PlanNode stNode, enNode;
    private GeoCoder mSearch;
    /**
     * City name from the reverse geocode. When it is null or empty, handler searches in "北京市"
     * instead.
     */
    private String city;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    view = inflater.inflate(R.layout.route_road_transit_fragment,null);
	    init();
	    adapter = new BaiduTransitAdapter(getActivity());
	    baidumap_routroad_listview.setAdapter(adapter);
	    // init has just replaced transitlist with a new empty list, so this always logs 0.
	    LogUtils.v("RouteRoadTransitFragment   onCreateView transitlist.size()---"+transitlist.size());
	    // A cached list skips every search, so the routes shown are whatever the last search
	    // stored, even if the coordinates have changed since.
	    ArrayList<TransitRoute> transitListTwo = (ArrayList<TransitRoute>) SinoValueManager.getValue(getActivity(), "transitlist", null);
	    if(transitListTwo!=null){
	    	transitlist=transitListTwo;
	    	// The adapter gets the same list object that item clicks index into.
	    	adapter.setListData(transitlist);
	    }else{
	    	getData();
	    }
        baidumap_routroad_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes transitlist directly. Without this check, a click before any
				// results arrive would index an empty list.
				if(transitlist!=null&&transitlist.size()>0){
				    Intent intent = new Intent(getActivity(),RoadDetailsActivity.class);
				    intent.putExtra("transit","transit");
				    // Instruction texts and entrance titles go as two parallel lists, one entry
				    // per step of the chosen route.
				    intent.putStringArrayListExtra("steplist", transitlist.get(position).getStepList());
					intent.putStringArrayListExtra("stepstartlist", transitlist.get(position).getStepListstart());
					intent.putExtra("position", position);
				    startActivity(intent);
				}
			}
        });
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A new view makes new searchers in init.
		mPoiSearch.destroy();
		mSearch.destroy();
	}
	
	/**
	 * Must run before any search: getData and handler use mPoiSearch and mSearch, and both
	 * callbacks write into the transitlist created here.
	 */
	private void init() {
		baidumap_routroad_listview = (ListView) view.findViewById(R.id.baidumap_routroad_listview);
		transitlist=new ArrayList<TransitRoute>();
		 // 初始化搜索模块，注册事件监听
        mPoiSearch = RoutePlanSearch.newInstance();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        poiListener = new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
				
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
				 //获取公交线路规划结果
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                    LogUtils.v("RouteRoadTransitFragment---1  result"+result);
                }
                // A null result dismisses the dialog here. Other errors reach a dismissal below.
                if (result == null) {
                    SinoHttpDialog.dismissDialog();
                    return;
                }
                // The toast above has already fired for this case, because the error is not
                // NO_ERROR. This branch only dismisses the dialog and stops.
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                	LogUtils.v("RouteRoadTransitFragment  --2 result"+result);
                    //起终点或途经点地址有岐义
                    SinoHttpDialog.dismissDialog();
                    return;
                }
                // Any other error skips the loop and falls through to the dismissal at the end.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
              	     int i;
          			 TransitRouteLine routeLine;
          			 int size = result.getRouteLines().size();
          			 for (i = 0; i <size; i++) {
          				  routeLine = result.getRouteLines().get(i);//获取路线规划线路，以下对线路的处理作为一个整体看待，如果有多条路线，则有多个routeLine
          				  TransitRoute pmessage = new TransitRoute();
          				  // Integer division truncates. For example, a duration of 1850 gives "30
          				  // 分钟".
          				  pmessage.setTime(routeLine.getDuration()/60+" "+"分钟");
          				  // Collects the vehicle title of each step that has vehicle info, each
          				  // followed by a space. Steps without vehicle info add nothing.
          				  String name="";
          				  ArrayList<String> step=new ArrayList<String>();
          				  ArrayList<String> stepstart=new ArrayList<String>();
          				  LogUtils.v("RouteRoadTransitFragment---routeLine.getStarting七点信息:"+routeLine.getStarting().getTitle()+"--"+routeLine.getStarting().getLocation());
          				  for(int y=0;y<routeLine.getAllStep().size();y++){
          					  step.add(routeLine.getAllStep().get(y).getInstructions());
          					  // The entrance title is added at the same index as the step's
          					  // instruction, so step and stepstart stay aligned.
          					  stepstart.add(routeLine.getAllStep().get(y).getEntrace().getTitle());
          					  LogUtils.v("RouteRoadTransitFragment--routeLine.getAllStep().get(y).getEntrace().getTitle()入口信息："+routeLine.getAllStep().get(y).getEntrace().getTitle());
          					  LogUtils.v("RouteRoadTransitFragment--routeLine.getAllStep().get(y).getInstructions()："+routeLine.getAllStep().get(y).getInstructions());
          					  LogUtils.v("RouteRoadTransitFragment--routeLine.getAllStep().get(y).getExit()出口信息："+routeLine.getAllStep().get(y).getExit().getTitle());
         					  if(routeLine.getAllStep().get(y).getVehicleInfo()!=null){
          						name+=routeLine.getAllStep().get(y).getVehicleInfo().getTitle()+" ";
          						LogUtils.v("RouteRoadTransitFragment--routeLine.getAllStep().get(y).getVehicleInfo().getTitle()："+routeLine.getAllStep().get(y).getVehicleInfo().getTitle()+" ");
          					  }
          				  }
          				  pmessage.setStepList(step);
       					  pmessage.setStepListstart(stepstart);
          				  pmessage.setName(name);
          				  // Adding 0.0 forces floating-point division. For example, 2345 gives
          				  // "2.345 Km".
          				  pmessage.setDistance((routeLine.getDistance()+0.0)/1000+" "+"Km");
          				  LogUtils.v("RouteRoadTransitFragment---routeLine.getDistance():i="+i+":--"+routeLine.getDistance());
          				  pmessage.setRouteLine(routeLine);
          				  // Results are appended to whatever transitlist already holds, so a
          				  // second successful callback adds to the existing rows.
          				  transitlist.add(pmessage);
          				  // Caching and the adapter update run once per route line inside the
          				  // loop. The cache is what onCreateView reuses on the next visit.
          				  SinoValueManager.putValue(getActivity(), "transitlist", transitlist, false);
          				  LogUtils.v(pmessage.getTime());
          				  adapter.setListData(transitlist);
          			 }
          			
                   
               }
                // Reached on success and on every error except a null result or an ambiguous
                // address. It closes the dialog opened in getData.
                SinoHttpDialog.dismissDialog();
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
				
			}
        	
        };
     	mPoiSearch.setOnGetRoutePlanResultListener(poiListener);
	}
	/**
	 * This Handler has no Looper argument, so it runs on the thread that created the fragment. The
	 * transit search starts from here once the reverse geocode has supplied the city.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// "".equals(city) is false when city is null, so null and empty both reach the
				// "北京市" fallback.
				if(!"".equals(city)&&city!=null){
					  LogUtils.v("反Geo搜索:"+city);
					  mPoiSearch.transitSearch(new TransitRoutePlanOption()
			            .from(stNode)
			            .city(city)
		                .to(enNode));
				}else{
					mPoiSearch.transitSearch(new TransitRoutePlanOption()
	                .from(stNode)
	                .city("北京市")
                    .to(enNode));
				}
				break;
			}
		}
	};

	
	/**
	 * The start comes from the location cached under "app_location_latlng"; the end comes from
	 * latitude and longitude.
	 */
	private void getData() {
		// 发起检索请求
        enNode = PlanNode.withLocation(new LatLng(latitude, longitude));
        LatLng  latlng=(LatLng) SinoValueManager.getValue(getActivity(), "app_location_latlng",null);
        LogUtils.v("RouteRoadTransitFragment---longitude:"+longitude+"+latitude"+latitude);
        // A missing cached location, or one with a zero coordinate, counts as no fix, and nothing
        // is searched.
        if(latlng!=null&&latlng.latitude!=0.0&&latlng.longitude!=0.0){
        	// When the destination is zero, only a toast is shown. The reverse geocode and route
        	// search still run, but without the progress dialog.
        	if(latitude!=0.0&&longitude!=0.0){
        		SinoHttpDialog.showDialog(getActivity(), false);
        	}else{
        		Toast.makeText(getActivity(), "商家位置加载失败，请重试", Toast.LENGTH_LONG).show();
        	}
            stNode =PlanNode.withLocation(new LatLng(latlng.latitude, latlng.longitude));
            LatLng ptCenter = new LatLng(latlng.latitude, latlng.longitude);
            // 反Geo搜索
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ptCenter));
        }else{
    		Toast.makeText(getActivity(), "定位失败，请重试", Toast.LENGTH_LONG).show();
    	}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure the dialog is closed and handler is never signalled, so no route search takes
		// place.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            SinoHttpDialog.dismissDialog();
            return;
       	}
		city=result.getAddressDetail().city;
		handler.sendEmptyMessage(1);
	}

}
