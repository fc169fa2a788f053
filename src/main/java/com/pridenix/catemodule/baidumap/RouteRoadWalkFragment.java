/*
 * Shows walking route options from the device's stored location to the point held in latitude and
 * longitude, and opens a detail screen for the tapped option. onCreateView calls init to build the
 * route searcher and its listener. It then reuses a list cached under "walklist" in
 * SinoValueManager, or calls getData, which starts the walking search directly. The listener turns
 * each returned line into a TransitRoute with its step texts. It then hands walklist to the
 * adapter, caches it, and dismisses the progress dialog.
 */
package com.pridenix.catemodule.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pridenix.catemodule.R;
import com.pridenix.catemodule.adapter.BaiduDriveAdapter;
import com.pridenix.catemodule.app.SinoValueManager;
import com.pridenix.catemodule.entity.TransitRoute;
import com.pridenix.catemodule.http.SinoHttpDialog;
import com.pridenix.catemodule.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行
 *
 */
public class RouteRoadWalkFragment extends Fragment {

	private View view;
	private ListView baidumap_routroad_listview;
	private OnGetRoutePlanResultListener poiListener;
	private List<TransitRoute> walklist;
	public RoutePlanSearch mPoiSearch;
	private BaiduDriveAdapter adapter;
	/**
	 * Destination coordinates. getData reads them during onCreateView, so they must be set before
	 * the view is created; 0.0 is treated as not loaded.
	 */
	public double latitude;
	public double longitude;
	private  ArrayList<RouteLine> routelinelist;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	     view = inflater.inflate(R.layout.route_road_walk_fragment,null);
	     init();
	     adapter = new BaiduDriveAdapter(getActivity());
	     baidumap_routroad_listview.setAdapter(adapter);
		 // A cached list skips the search entirely, so the routes shown are whatever the last
		 // successful search stored.
		 List<TransitRoute> walkListTwo = (ArrayList<TransitRoute>) SinoValueManager.getValue(getActivity(), "walklist", null);
		 if(walkListTwo!=null){
			 LogUtils.v("walkListTwo"+walkListTwo.size());
		    walklist=walkListTwo;
		    adapter.setListData(walklist);
		 }else{
		    getData();
		 }
		
	    baidumap_routroad_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    // position indexes walklist directly. The check stops a click on an empty list
			    // from starting the detail screen.
			    if(walklist!=null&&walklist.size()>0){
				    Intent intent = new Intent(getActivity(),RoadDetailsActivity.class);
				    // "walk" tells RoadDetailsActivity which kind of route the step lists
				    // describe, in the same extra that the transit fragment sets to "transit".
				    intent.putExtra("transit","walk");
				    intent.putStringArrayListExtra("steplist", walklist.get(position).getStepList());
				    intent.putStringArrayListExtra("stepstartlist", walklist.get(position).getStepListstart());
				    intent.putExtra("position", position);
				    startActivity(intent);
			    }
			}
        });
		return view;
	}
	/**
	 * Must run before getData, which calls walkingSearch on mPoiSearch; the listener set here
	 * writes into the walklist created here.
	 */
	private void init() {
		  baidumap_routroad_listview = (ListView) view.findViewById(R.id.baidumap_routewalkroad_listview);
		  walklist=new ArrayList<TransitRoute> ();
		  mPoiSearch = RoutePlanSearch.newInstance();
		    poiListener = new OnGetRoutePlanResultListener() {

				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
					  if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						    Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		                  }
		                  // A null result dismisses the dialog here. Other errors reach a
		                  // dismissal below.
		                  if (result == null) {
		                    SinoHttpDialog.dismissDialog();
		                    return;
		                  }
		                  // The toast above has already fired for this case. This branch only
		                  // closes the dialog and stops.
		                  if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		                    SinoHttpDialog.dismissDialog();
		                    return;
		                  }
		                  if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		                	  routelinelist = new ArrayList<RouteLine>();
		              	     int i;
		          			 WalkingRouteLine routeLine;
		          			 int size = result.getRouteLines().size();
		          			 for (i = 0; i <size; i++) {
		          				 routeLine = result.getRouteLines().get(i);//获取路线规划线路，以下对线路的处理作为一个整体看待，如果有多条路线，则有多个routeLine
		          				  TransitRoute pmessage = new TransitRoute();
		          				  // Integer division truncates. For example, 1850 gives "30 分钟".
		          				  pmessage.setTime(routeLine.getDuration()/60+" "+"分钟");
		          				  // Adding 0.0 forces floating-point division. For example, 2345
		          				  // gives "2.345 Km".
		          				  pmessage.setDistance((routeLine.getDistance()+0.0)/1000+" "+"Km");
		          				  // The row title is the start title and the terminal title joined
		          				  // by two spaces.
		          				  pmessage.setName(routeLine.getStarting().getTitle()+"  "+routeLine.getTerminal().getTitle());
		          				  pmessage.setRouteLine(routeLine);
		          				  // pmessage is added before its step lists are set. This works
		          				  // because the list holds the same object that is filled in
		          				  // below.
		          				  walklist.add(pmessage);
		          				  LogUtils.v("RouteRoadWalkFragmentsize"+size);
		          				  LogUtils.v("RouteRoadWalkFragmen routeLine.getDistance()i="+i+":--"+routeLine.getDistance());
		          				 ArrayList<String> step=new ArrayList<String>();
		          				 ArrayList<String> stepstart=new ArrayList<String>();
		          				 for(int y=0;y<routeLine.getAllStep().size();y++){
		          					  step.add(routeLine.getAllStep().get(y).getInstructions());
		          					  // The entrance title goes at the same index as the
		          					  // instruction, so step and stepstart stay aligned.
		          					  stepstart.add(routeLine.getAllStep().get(y).getEntrace().getTitle());
		          				 }
		          				  pmessage.setStepList(step);
		          				  pmessage.setStepListstart(stepstart);
		          				  routelinelist.add(routeLine);
		          			 }
		          			// Unlike the transit fragment, the adapter and cache are updated once
		          			// after the loop, with the whole list.
		          			adapter.setListData(walklist);
		          			SinoValueManager.putValue(getActivity(), "walklist", walklist, false);
		                  }
		                // Reached on success and on every error except a null result or an
		                // ambiguous address. It closes the dialog that getData may have opened.
		                SinoHttpDialog.dismissDialog();
				}

				@Override
				public void onGetTransitRouteResult(TransitRouteResult arg0) {
					
				}

				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
					
				}
	        	
	        };
	     	mPoiSearch.setOnGetRoutePlanResultListener(poiListener);
	}
	/**
	 * Start and end nodes are locals here because the search begins immediately, with no reverse
	 * geocode in between.
	 */
	private void getData() {
		// 发起检索请求
       PlanNode enNode = PlanNode.withLocation(new LatLng(latitude, longitude));
       LatLng  latlng=(LatLng) SinoValueManager.getValue(getActivity(), "app_location_latlng",null);
       // A missing cached location, or one with a zero coordinate, counts as no fix, and nothing
       // is searched.
       if(latlng!=null&&latlng.latitude!=0.0&&latlng.longitude!=0.0){
       	// When the destination is zero, only a toast appears. The walking search still runs, but
       	// without the progress dialog.
       	if(latitude!=0.0&&longitude!=0.0){
       		SinoHttpDialog.showDialog(getActivity(), false);
       	}else{
       		Toast.makeText(getActivity(), "商家位置加载失败，请重试", Toast.LENGTH_LONG).show();
       	}
        PlanNode stNode =PlanNode.withLocation(new LatLng(latlng.latitude, latlng.longitude));
        mPoiSearch.walkingSearch(new WalkingRoutePlanOption()
        .from(stNode)
        .to(enNode));
       }else{
   		Toast.makeText(getActivity(), "定位失败，请重试", Toast.LENGTH_LONG).show();
   	   }
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A new view makes a new search in init.
		mPoiSearch.destroy();
	}

}
