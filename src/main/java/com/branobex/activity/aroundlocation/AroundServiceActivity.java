/*
 * Shows service centres of one fixed type around the device's current position on a Baidu map. A
 * LocationClient reports fixes to MyLocationListenner, which centres the map and asks
 * AroundServiceCtr for points within the current radius. The response returns through updateViews,
 * where old overlays are cleared and one marker is added per point. Tapping a marker builds a
 * label and starts a reverse geocode whose callback appends the address and shows the label as an
 * info window. The radio group changes radius and zoom and restarts location.
 */
package com.branobex.activity.aroundlocation;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.branobex.activity.aroundlocation.entity.LocationRequestEntity;
import com.branobex.activity.aroundlocation.entity.LocationResponseEntity;
import com.branobex.activity.aroundlocation.entity.GisPoint;
import com.branobex.base.activity.FKBaseActivity;
import com.branobex.base.entity.FKResponseBaseEntity;
import com.branobex.util.ToastUtils;
import com.branobex.utils.FKSharedPreferences;
import com.obvirio.epaper.fangkuan.R;

import java.util.List;

/**
 * 附近中心
 * 
 */
public class AroundServiceActivity extends FKBaseActivity implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	private BaiduMap mBaiduMap;
	// UI相关
	private MapView map_bmapView;
	private RadioGroup mRadiogroup;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Search radius sent with each request; it stays 500 until a radio button picks 1000, 2000,
	 * 3000 or 1000000.
	 */
	private int radius = 500;
	private float mZoomLevel = 15.0f;
	/**
	 * Set to false by the first fix, so the extra animation to the position runs only once.
	 */
	boolean isFirstLoc = true;
	private AroundServiceCtr aroundServiceCtr;
	private GeoCoder geoCoder;
	/**
	 * tv, sb and p are filled by the marker click handler and read by the reverse geocode
	 * callback, so they always belong to the most recently tapped marker.
	 */
	private TextView tv;
	private StringBuffer sb;
	private Point p;
	private InfoWindow mInfoWindow;
	private Button btn_left;

	@Override
	public void dealLogicBeforeFindView() {
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_location);
	}

	@Override
	public void findViews() {
		// These views must exist before initData, because missMap reads map_bmapView.
		map_bmapView = (MapView) findViewById(R.id.map_bmapView);
		mRadiogroup = (RadioGroup) findViewById(R.id.rgp_radio);
		btn_left = (Button) findViewById(R.id.btn_left);
	}

	@Override
	public void initData() {
		aroundServiceCtr = new AroundServiceCtr(this);
		// Sets mBaiduMap, which setListeners needs, so initData must run before setListeners.
		missMap();
		updateLocation();
	}

	@Override
	public void setListeners() {
		mRadiogroup.setOnCheckedChangeListener(this);
		btn_left.setOnClickListener(backlister);
		aroundServiceCtr.setFKViewUpdateListener(this);
		mBaiduMap.setOnMarkerClickListener(markerClickListener);
		mBaiduMap.setOnMapClickListener(mapClickListener);
	}

	/**
	 * 网络请求
	 * 
	 */
	private void visitNetWork(double latitude, double longitude) {

		// A missing city code is sent as an empty string; coordinates and radius are turned into
		// strings by concatenation.
		FKSharedPreferences sp = new FKSharedPreferences(this, "user_config");
		String citycode = sp.getString("citycode", "");
		LocationRequestEntity locationRequestEntity = new LocationRequestEntity();
		locationRequestEntity.cityCode = citycode;
		locationRequestEntity.typeCode = "KFZX";
		locationRequestEntity.latitude = latitude + "";
		locationRequestEntity.longitude = longitude + "";
		locationRequestEntity.radius = radius + "";
		aroundServiceCtr.requestLocationList(locationRequestEntity);
	}

	/**
	 * 网络响应
	 * 
	 */
	@Override
	public void updateViews(String url, FKResponseBaseEntity fkResponseBaseEntity) {
		super.updateViews(url, fkResponseBaseEntity);
		// Removes the previous radius's markers before the new ones are drawn.
		mBaiduMap.clear();
		// The cast holds because the only request this screen sends asks for a
		// LocationResponseEntity.
		conductNetData((LocationResponseEntity) fkResponseBaseEntity);
	}

	/**
	 * 处理网络响应数据
	 * 
	 */
	private void conductNetData(LocationResponseEntity locationResponseEntity) {
		List<GisPoint> gisPointLists = locationResponseEntity.gisPointList;
		OverlayOptions oo;
		if (gisPointLists != null && gisPointLists.size() > 0) {
			for (int i = 0; i < gisPointLists.size(); i++) {
				Bundle extraInfo = new Bundle();
				// The "name" and "juli" keys are read back by the marker click handler to build
				// the label.
				extraInfo.putString("name", gisPointLists.get(i).name);
				extraInfo.putString("juli", gisPointLists.get(i).distance);
				BitmapDescriptor bdA = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding);
				// Latitude and longitude come as strings; a value that is not a number makes
				// parseDouble throw.
				LatLng ll = new LatLng(Double.parseDouble(gisPointLists.get(i).latitude),
						Double.parseDouble(gisPointLists.get(i).longitude));
				oo = new MarkerOptions().position(ll).icon(bdA)
						.zIndex(gisPointLists.get(i).id).extraInfo(extraInfo).draggable(false);
				mBaiduMap.addOverlay(oo);
			}
		} else {
			ToastUtils.ToastShowLong(this, "暂无数据");
		}
	}

	/**
	 * Any existing client is stopped and a new one is created, so after a radius change the next
	 * fix sends a new request.
	 */
	private void updateLocation() {
		// 定位初始化
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setPriority(2);
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 反地理编码（经纬度转化为地址）
	 * 
	 */
	private void reverseGeoCode(LatLng latLng) {
		// Only one geocoder is kept; each tap destroys the previous one, and onDestroy releases
		// the last one.
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			// 反地理编码查询结果回调函数
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 详细地址没找到
				}
				// The marker's screen point saved at tap time is converted back to map coordinates
				// to anchor the window.
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(
						p);
				// Without an address the label still shows name and distance, ending at the
				// address heading.
				if (result != null && result.getAddress() != null) {
					sb.append(result.getAddress());
				}
				tv.setText(sb.toString());
				// The y offset of -47 moves the window away from the marker point.
				mInfoWindow = new InfoWindow(tv, llInfo, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 详细地址没找到
				}

			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
		// 发起反地理编码查询，根据经纬度查询地址
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * 隐藏百度logo及缩放控件
	 * 
	 */
	private void missMap() {
		mBaiduMap = map_bmapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// Removes the map view's child at index 1, then hides the first ZoomControls child found.
		map_bmapView.removeViewAt(1);
		View zoom = null;
		int childCount = map_bmapView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = map_bmapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// For example, the second button sets zoom 14 and radius 2000, so the next fix requests
		// points within 2000 of the device.
		switch (checkedId) {
		case R.id.rbtn_radiuone:
			mZoomLevel = 15.0f;
			radius = 1000;
			updateLocation();
			break;
		case R.id.rbtn_radiutwo:
			mZoomLevel = 14.0f;
			radius = 2000;
			updateLocation();
			break;
		case R.id.rbtn_radiuthree:
			mZoomLevel = 13.0f;
			radius = 3000;
			updateLocation();
			break;
		case R.id.rbtn_radiuall:
			mZoomLevel = 11.0f;
			radius = 1000000;
			updateLocation();
			break;
		default:
			break;
		}

	}

	/**
	 * 定位结果监听
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || map_bmapView == null)
				return;
			// Direction is fixed at 100, not taken from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			visitNetWork(location.getLatitude(), location.getLongitude());
			mBaiduMap.setMyLocationData(locData);

			// 设置中心点
			LatLng cenpt = new LatLng(location.getLatitude(),
					location.getLongitude());

			// 定义地图状态
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
					.zoom(mZoomLevel).build();

			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);

			// 改变地图状态
			mBaiduMap.setMapStatus(mMapStatusUpdate);

			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Any tap on the map or on a map POI closes the open info window.
	 */
	private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
		// 移除气泡
		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			mBaiduMap.hideInfoWindow();
			return false;
		}

		// 移除气泡
		@Override
		public void onMapClick(LatLng arg0) {
			mBaiduMap.hideInfoWindow();
		}
	};

	private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(final Marker marker) {
			// The screen point is saved so the geocode callback can turn it back into a LatLng.
			LatLng ll = marker.getPosition();
			p = mBaiduMap.getProjection().toScreenLocation(ll);
			tv = new TextView(AroundServiceActivity.this);
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setPadding(15, 5, 15, 5);
			tv.setBackgroundResource(R.drawable.pop);
			// 反地理编码（经纬度转化为详细地址然后显示到界面上）
			reverseGeoCode(ll);
			// For name "A" and distance "120" the text becomes "A\n距离：120米\n地址：", and the callback
			// appends the address.
			sb = new StringBuffer();
			sb.append(marker.getExtraInfo().get("name"));
			sb.append("\n距离：");
			sb.append(marker.getExtraInfo().get("juli"));
			sb.append("米" + "\n地址：");
			// Returning true consumes the tap.
			return true;
		}
	};

	private View.OnClickListener backlister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		if (map_bmapView != null) {
			map_bmapView.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView follows the activity lifecycle, so resume and pause are passed on to it.
		map_bmapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		map_bmapView.onPause();

	}

}
