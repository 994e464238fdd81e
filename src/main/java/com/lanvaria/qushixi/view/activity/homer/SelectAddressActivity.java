/*
 * Lets the user pick a location on an AMap map, either by tapping it or by choosing from a list of
 * place-search suggestions, and returns latitude, longitude and a readable address to the caller
 * as RESULT_OK. onCreate builds the views and asks AmapLocation for the current city, which
 * arrives later through a listener. It then creates the map, wires listeners and restores any
 * earlier selection passed in the extras. Both taps and list picks go through addMarker, which
 * keeps a single marker and starts a reverse geocode that later fills clickAddress. isLvShowing
 * tracks the suggestion list so back hides it before returning a result.
 */
package com.lanvaria.qushixi.view.activity.homer;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanvaria.qushixi.R;
import com.lanvaria.qushixi.listener.ObtainCurrentAddressListener;
import com.lanvaria.qushixi.map.AmapLocation;
import com.lanvaria.qushixi.view.activity.RootActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends RootActivity {
	private String TAG = "SelectAddress";
	
	/**
	 * Intent extras; initMarker expects string values for latitude, longitude and clickAddress.
	 */
	private Bundle bundle;
	
/** 页面文件变量 */
	private TextView btn_back;
	private MapView mapView = null;
	private TextView tv_homer_obtain_address_result;
	private SearchView sv_homer_obtain_address_search;
	private ListView lv_homer_obtain_address_search_result;
	
	private AMap aMap = null;
	
	private AmapLocation amapLocation;
	private List<String> poiAddressList;
	private ArrayAdapter poiAdapter;
	private List<PoiItem> poiItemList;
	
	/**
	 * Kept in a field so the delayed camera move in initMarker can read it.
	 */
	private LatLng initLatLng;
	private String currentCity;		// 当前所在城市
	/**
	 * Filled from the extras or by each reverse geocode reply, and returned to the caller by
	 * customBack.
	 */
	private String clickAddress = "";

	/**
	 * Coordinates of the current marker; with no marker they stay 0.0 and are returned as "0.0".
	 */
	private double latitude;
	private double longitude;
	
	private MyLocationStyle myLocationStyle;
	
	/**
	 * True while the suggestion list is visible; set by typing and cleared by picking a row or
	 * pressing back.
	 */
	private boolean isLvShowing = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homer_obtain_address);
		
		bundle = getIntent().getExtras();

		initView();

		//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState),创建地图
		mapView.onCreate(savedInstanceState);
		// Order matters: initView must find mapView before mapView.onCreate, getMap in initMap
		// comes after that, and initMarker needs aMap from initMap.
		initMap();
		initViewListener();
		initMarker();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时执行mMapView.onResume(),重新绘制加载地图
		mapView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
		mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，保存地图当前的状态
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时执行mMapView.onPause (),暂停地图的绘制
		mapView.onPause();
	}
	
	@Override
	public void onBackPressed( ) {
		// The hardware back key takes the same path as the on-screen back button.
		customBack();
	}
	
	// 初始化View
	private void initView() {
		btn_back = findViewById(R.id.btn_back);
		mapView = findViewById(R.id.mv_homer_obtain_address_map);

		tv_homer_obtain_address_result = findViewById(R.id.tv_homer_obtain_address_result);
		sv_homer_obtain_address_search = findViewById(R.id.sv_homer_obtain_address_search);
		lv_homer_obtain_address_search_result = findViewById(R.id.lv_homer_obtain_address_search_result);

		// 加载AmapLocation对象并获取当前城市位置
		amapLocation = AmapLocation.getInstance(this, new ObtainCurrentAddressListener() {
			@Override
			public void obtainCurrentAddress(String currentCityDetail) {
				currentCity = currentCityDetail;
			}
		});
		// currentCity stays null until the listener above fires; queryPoiAddress warns in that
		// case but still searches.
		amapLocation.obtainCurrentCity();

		poiAddressList = new ArrayList<>();
		// The adapter is backed by poiAddressList itself, so the search callback edits that list
		// in place and then notifies.
		poiAdapter = new ArrayAdapter<String>(this, R.layout.item_poi_address_intro, R.id.tv_poi_address_detail, poiAddressList);
		lv_homer_obtain_address_search_result.setAdapter(poiAdapter);

		// Kept parallel to poiAddressList: row i of the list view maps to poiItemList.get(i).
		poiItemList = new ArrayList<>();
	}
	
	// 初始化Map
	private void initMap() {
		// 初始化地图对象
		aMap = mapView.getMap();

		myLocationStyle = new MyLocationStyle();
		
		myLocationStyle.myLocationType(1);
		
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationEnabled(true);				

		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			// 测试点击事件监听
			@Override
			public void onMapClick(LatLng latLng) {
				addMarker(latLng);
				// Tap and list pick both centre the camera on the point at zoom 16.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
			}
		});
	}
	
	private void initViewListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customBack( );
			}
		});

		// 当用户点击查询按钮时，显示搜索界面，查询搜索内容中输入的内容
		sv_homer_obtain_address_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// Returning false leaves submit to SearchView's default handling; searching
				// happens on every text change instead.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// Each keystroke shows the list and starts a new search whose reply replaces its
				// contents.
				lv_homer_obtain_address_search_result.setVisibility(View.VISIBLE);
				isLvShowing = true;

				// 用户开始点击时，查询当前输入的字符串对应的位置地址
				queryPoiAddress(s);

				return false;
			}
		});

		// 当用户点击获得的候选地址后，在图上查询该地址对应的位置并显示
		lv_homer_obtain_address_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// 获取点击位置对应的坐标信息
				LatLonPoint latLonPoint = poiItemList.get(i).getLatLonPoint();
				LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());

				// 根据当前的坐标信息实现标志和相机的移动
				addMarker(latLng);
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

				// 当点击后，搜索结果区消失
				lv_homer_obtain_address_search_result.setVisibility(View.GONE);
				isLvShowing = false;
			}
		});
	}
	
	// 测试点击事件监听
	private void addMarker(LatLng latLng) {
		// Clearing the map first keeps at most one marker on it.
		aMap.clear();

		latitude = latLng.latitude;
		longitude = latLng.longitude;
		// The geocode is asynchronous, so clickAddress keeps its previous value until the reply
		// arrives.
		obtainClickAddress(latitude, longitude);

		MarkerOptions otMarkerOptions = new MarkerOptions();
		otMarkerOptions.position(latLng);
		aMap.addMarker(otMarkerOptions);
	}
	
	// 初始化标注
	private void initMarker() {
		// All three keys must be present: an empty string skips the restore, but a missing key
		// gives null, which passes the check below and makes parseDouble throw.
		String strLatitude = bundle.getString("latitude");
		String strLongitude = bundle.getString("longitude");
		clickAddress = bundle.getString("clickAddress");
		
		// A marker is restored only when all three values are non-empty; otherwise the map opens
		// with no marker and 0.0 coordinates.
		if (!"".equals(strLatitude) && !"".equals(strLongitude) && !"".equals(clickAddress)) {
			latitude = Double.parseDouble(strLatitude);
			longitude = Double.parseDouble(strLongitude);

			initLatLng = new LatLng(latitude, longitude);

			MarkerOptions otMarkerOptions = new MarkerOptions();
			otMarkerOptions.position(initLatLng);

			aMap.addMarker(otMarkerOptions);

			// The camera move waits 500 ms on a background thread and then runs on the UI thread,
			// where map calls must be made.
			new Thread(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(500);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initLatLng, 16));
						}
					});
				}
			}).start();
			
			tv_homer_obtain_address_result.setText(clickAddress);
		}
	}

	// 测试获得点击位置地址
	private void obtainClickAddress(double latitude, double longitude) {
		// 通过坐标将位置转换为地址
		GeocodeSearch geocodeSearch = new GeocodeSearch(this);
		// Each call creates its own GeocodeSearch and listener, so every tap issues an independent
		// reverse-geocode request.
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
				// 1000 is Amap's success code; on failure the result is null and the address is left empty.
				RegeocodeAddress regeocodeAddress = 1000 == i ? regeocodeResult.getRegeocodeAddress() : null;
				clickAddress = regeocodeAddress == null ? "" : regeocodeAddress.getFormatAddress();

				// The reply is handed to the UI thread before the TextView is touched.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_homer_obtain_address_result.setText(clickAddress);
					}
				});
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

			}
		});

		// 通过经纬度查询对应的地址信息
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 100, "autonavi");
		geocodeSearch.getFromLocationAsyn(regeocodeQuery);

	}
	
	// 定制后退按钮
	private void customBack( ) {
		// First back hides the suggestion list; only a back press with the list hidden returns the
		// result and finishes.
		if (isLvShowing) {
			lv_homer_obtain_address_search_result.setVisibility(View.INVISIBLE);
			isLvShowing = false;
		} else {
			/**  封装选择的经纬度信息 */
			Bundle backBundle = new Bundle();
			// Coordinates are returned as strings, e.g. 31.2 becomes "31.2", the same form
			// initMarker parses on the next open.
			backBundle.putString("latitude", "" + latitude);
			backBundle.putString("longitude", "" + longitude);
			backBundle.putString("clickAddress", clickAddress);
			setResult(RESULT_OK, new Intent().putExtras(backBundle));
			finish();
		}
	}

	// 根据当前输入的字符，获取所在城市可能查询到的地址集合
	private void queryPoiAddress(String currentSearchResult) {
		// Only a warning: the search below still runs, with a null city.
		if (this.currentCity == null) {
			Toast.makeText(this, "未获取到所在城市信息，请稍后再试..", Toast.LENGTH_SHORT).show();
		}

		// currentCity可以为空，为空时查询全国，不为空时查询该城市
		PoiSearch.Query query = new PoiSearch.Query(currentSearchResult, "", currentCity);
		// At most 10 suggestions per search.
		query.setPageSize(10);		// 提供适量的提示数据

		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult poiResult, int i) {
				// Both lists are cleared together to keep their indexes aligned.
				poiAddressList.clear();
				poiItemList.clear();

				// A failed search (an error code and a null result, as for an empty query) lists nothing.
				List<PoiItem> poiItems = 1000 == i ? poiResult.getPois() : new ArrayList<PoiItem>();

				for (PoiItem poiItem: poiItems) {
					// Row text is the snippet followed directly by the business area, with no
					// separator.
					poiAddressList.add(poiItem.getSnippet() + poiItem.getBusinessArea());
					poiItemList.add(poiItem);
				}
				poiAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPoiItemSearched(PoiItem poiItem, int i) {

			}
		});

		/** 开始异步查询 */
		poiSearch.searchPOIAsyn();
	}
}
