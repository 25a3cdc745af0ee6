/*
 * Lets the user choose an address in two ways: by keyword, or by moving the AMap map. Typing asks
 * Inputtips for suggestions in the city shown in the title. Picking a suggestion clears lp and
 * runs a one-result POI search; the hit is saved under the geo* SharedPrefHelper keys and marked
 * on the map. When the camera stops, its centre becomes lp and is reverse-geocoded; the result is
 * saved, shown in the header and starts a POI search within 2000 m whose hits fill lv. Whether lp
 * is null decides which of these paths onPoiSearched takes, and paths that set
 * StaticVar.getaddress then finish.
 */
package com.zalvania.comewell.address.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.adapter.SearchAdapter;
import com.zalvania.comewell.address.adapter.SearchLocationAdapter;
import com.zalvania.comewell.address.bean.SearchLocationInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback2;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the listener for searchText edits, suggestion clicks, reverse geocoding and POI
 * searches, so every async result comes back to a method of this class on the same fields.
 */
public class InputAddActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener{
	private LocationManagerProxy mAMapLocManager;
	@ViewInject(R.id.mapview)
	private MapView mapView;
	@ViewInject(R.id.center_location)
	private ImageView center_location;
	@ViewInject(R.id.input_tv)
	private TextView input_tv;
	@ViewInject(R.id.inputdetail_tv)
	private TextView inputdetail_tv;
	@ViewInject(R.id.searchText)
	private AutoCompleteTextView searchText;
	@ViewInject(R.id.listView)
	ListView listView;

	@ViewInject(R.id.lv_address)
	private ListView lv;
	
	@ViewInject(R.id.linear)
	private LinearLayout linear1;
	
	@ViewInject(R.id.fristleft)
	private RelativeLayout frist_left;
	@ViewInject(R.id.fristright)
	private RelativeLayout frist_right;
	
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	
	SearchAdapter adapter;
	
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	
	@ViewInject(R.id.fristtitle)
	TextView frist_title;
	private MarkerOptions markerOption;
	private AMap aMap;
	private String keyWord = "";
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private PoiResult poiResult;
	private int currentPage = 0;
	/**
	 * Passed to CenterPopwindow as its item list; nothing in this class adds to it.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Names from the latest input tips, in the order shown by listView; onItemClick indexes into
	 * it by position.
	 */
	List<String> listString;
	/**
	 * Backs lv through locationadapter; it is cleared and refilled on each nearby search, so
	 * positions in lv match indexes here.
	 */
	List<SearchLocationInfo> locationlist=new ArrayList<SearchLocationInfo>();
	private SearchLocationAdapter locationadapter;
	private SearchLocationInfo SearchLocationInfo;
	private LayoutInflater inflater;
	/**
	 * Empty until the first successful reverse geocode sets the category filter; nothing resets
	 * it, so later keyword searches also carry that filter.
	 */
	private String deepType = "";
	private GeocodeSearch geocoderSearch;
	private RegeocodeResult result;
	
	/**
	 * Read from preferences in dealLogicBeforeInitView; used as the POI search city and as the
	 * first title text.
	 */
	private String city;
	
	 /**
	  * Results arrive in onPoiSearched, which accepts only a response whose query equals the query
	  * field set here. Page size 9 is used for nearby searches and 1 for keyword searches, since
	  * the keyword path reads only the first item.
	  */
	 protected void doSearchQuery() {
			showProgressDialog() ;// 显示进度框
			this.currentPage = 0;
			query = new PoiSearch.Query(keyWord, deepType, city);// 第一个参数表示查询关键字，第二个参数表示查询类别，第三个参数表示查询城市
			if (lp!=null) {
				query.setPageSize(9);// 设置每页最多返回多少条poiitem
			}else {
				query.setPageSize(1);
			}
			query.setPageNum(currentPage);// 设置查第一页

			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			
			if (lp != null) {
				// Replaces the PoiSearch built just above, so only this instance carries the 2000
				// m circle around lp.
				poiSearch = new PoiSearch(this, query);
				poiSearch.setOnPoiSearchListener(this);
				poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));// 设置搜索区域为以lp点为圆心，其周围2000米范围
			}

			poiSearch.searchPOIAsyn();// 异步搜索
		}
	 /**
	  * Map centre from the last finished camera move; null means keyword mode.
	  * onCameraChangeFinish sets it and searchButton clears it.
	  */
	 LatLonPoint lp = null;
	
	/**
	 * 显示dialog
	 * 
	 * @param type
	 *            类型
	 */
	private void showPop(int type) {
		 // Listens only for callback code 13, which writes the chosen key into the title; that
		 // title text is the city sent with each Inputtips request.
		 CenterPopwindow popwindow = new CenterPopwindow(this, type, null, list);
		popwindow.setOnCenterPopWindowCallbackListener2(new CenterPopWindowCallback2() {
			public void callback(int code, String title, String key, String value) {
				switch (code) {
				case 13:
					frist_title.setText(key);
					break;
				}
			}

		});
		popwindow.ShowPopupWindow(findViewById(R.id.fristview));
	}

	/**
	 * 在地图上添加一个marker
	 */
	private void addMarkersToMap(Double lat, Double lng, String add) {
		ArrayList<Object> descriptors = new ArrayList<Object>();
		descriptors.add(BitmapDescriptorFactory.defaultMarker(
				240f));
		descriptors.add(BitmapDescriptorFactory.defaultMarker(0f));
		descriptors.add(BitmapDescriptorFactory.defaultMarker(60f));
		// Clearing first keeps only one marker on the map.
		aMap.clear();
		LatLngBounds.Builder markerOptions = new LatLngBounds.Builder();
		LatLng latLng = new LatLng(lat, lng);
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).title(add).snippet("")
				.draggable(true).icon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_marker))
				.period(50));
		markerOptions.include(latLng);
		// Centres the camera on the point at zoom level 15.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
		// Hides the suggestion list once a place is shown.
		listView.setVisibility(View.GONE); 
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.fristleft:
			finish();
			break;
			
		case R.id.fristright:
			StaticVar.getaddress=true;
			finish();
			break;
			
		case R.id.linear:
			StaticVar.getaddress=true;
			finish();
			break;
		}
		

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_input_address);
		// Injection must follow setContentView so the @ViewInject fields find views in this
		// layout.
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		frist_title.setText(city);
		iv_left.setVisibility(View.VISIBLE);
		searchText.addTextChangedListener(this);
		listView.setOnItemClickListener(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		linear1.setOnClickListener(this);
		
		locationadapter= new SearchLocationAdapter(this, locationlist);
		lv.setAdapter(locationadapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Writes the tapped nearby place over the geo* values the reverse geocode stored,
				// using the same keys as the other paths.
				SharedPrefHelper.getInstance().putInfo("geoLat", locationlist.get(position).lat);
				SharedPrefHelper.getInstance().putInfo("geoLng", locationlist.get(position).lng);
				SharedPrefHelper.getInstance().putInfo("geoprovince", locationlist.get(position).privince);
				SharedPrefHelper.getInstance().putInfo("geocity", locationlist.get(position).city);
				SharedPrefHelper.getInstance().putInfo("geoarea", locationlist.get(position).area);
				SharedPrefHelper.getInstance().putInfo("geoaddress", locationlist.get(position).addressName);
				StaticVar.getaddress=true;
				finish();
			}
			
		});
		
	}

	/**
	 * 输入以后调用地图
	 * 
	 * @param keyWord2
	 */
	public void searchButton(String keyWord2) {
		// Clearing lp switches to keyword mode: page size 1, no search bound, and onPoiSearched
		// saves the first hit instead of filling lv. An empty keyword only shows a toast.
		lp = null;
		keyWord = keyWord2;
		if ("".equals(keyWord)) {
			showToast("请输入搜索关键字");
			return;
		} else {
			doSearchQuery();
		}
	}

	

	@Override
	public void dealLogicAfterInitView() {
		// Restores the last saved position; the marker is drawn only when a non-empty address was
		// saved.
		Double latitudeold = Double.valueOf(SharedPrefHelper.getInstance().getLatitude());
		Double longtidueold = Double.valueOf(SharedPrefHelper.getInstance().getLongitude());
		String address = SharedPrefHelper.getInstance().getAddress();
		if (address!=null&&!("").equals(address)) {
			center_location.setVisibility(View.VISIBLE);
			addMarkersToMap(latitudeold, longtidueold,address);
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The map object is fetched once, and the MapView is given onCreate before its map is
		// used.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		mapView.onCreate(savedInstanceState);
		city = SharedPrefHelper.getInstance().getCity();
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() { 
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				// Each time the camera stops, its centre becomes lp and is reverse-geocoded;
				// onRegeocodeSearched then starts the nearby search.
				if (cameraPosition.target != null) {
					lp = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
					getAddress(lp);
				}
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
			}
		});
	}
	
	/**
	 * 坐标转地址
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// Looks up an address within 200 m of the point; the answer arrives in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
		geocoderSearch.getFromLocationAsyn(query);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The suggestion list is shown while trimmed text is non-empty, but tips are requested
		// either way.
		String newText = s.toString().trim();
		if (newText.equals("") || newText == null) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}

		Inputtips inputTips = new Inputtips(this, new Inputtips.InputtipsListener() {

			@Override
			public void onGetInputtips(List<Tip> tipList, int rCode) {
				// On code 0, listString and a new adapter are rebuilt from the tip names,
				// replacing the earlier list.
				if (rCode == 0) {// 正确返回
					listView.setVisibility(View.VISIBLE);
					listString = new ArrayList<String>();
					for (int i = 0; i < tipList.size(); i++) {
						listString.add(tipList.get(i).getName());
					}
					adapter = new SearchAdapter(InputAddActivity.this, listString);
					listView.setAdapter(adapter);
				}
			}
		});
		try {
			inputTips.requestInputtips(newText, frist_title.getText().toString().trim());// 第一个参数表示提示关键字，第二个参数为当前标题中的城市
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// setText fires onTextChanged again, because this activity watches searchText, so tips for
		// the chosen name are requested while searchButton starts the POI search.
		searchText.setText(listString.get(position));
		searchButton(listString.get(position));
	}

	private void showSuggestCity(List<SuggestionCity> cities) {
		// Builds one line per suggested city with its name, city code and ad code, and shows them
		// all in one toast.
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode() + "城市编码:" + cities.get(i).getAdCode() + "\n";
		}
		showToast(infomation);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Code 0 is success; 27 and 32 have their own messages, and any other code is shown as a
		// number.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				this.result=result;
				linear1.setVisibility(View.VISIBLE);
				// Coordinates come from the query point, that is the map centre, not from the
				// returned address.
				SharedPrefHelper.getInstance().putInfo("geoLat", String.valueOf(result.getRegeocodeQuery().getPoint().getLatitude()));
				SharedPrefHelper.getInstance().putInfo("geoLng", String.valueOf(result.getRegeocodeQuery().getPoint().getLongitude()));
				SharedPrefHelper.getInstance().putInfo("geoprovince", result.getRegeocodeAddress().getProvince());
				SharedPrefHelper.getInstance().putInfo("geocity", result.getRegeocodeAddress().getCity());
				SharedPrefHelper.getInstance().putInfo("geoarea", result.getRegeocodeAddress().getDistrict());
				SharedPrefHelper.getInstance().putInfo("geoaddress", result.getRegeocodeAddress().getFormatAddress());
				// The township is the short label when non-empty; otherwise the formatted address
				// is used, and the detail line always shows the formatted address.
				if (result.getRegeocodeAddress().getTownship()!=null&&!result.getRegeocodeAddress().getTownship().equals("")) {
					input_tv.setText(result.getRegeocodeAddress().getTownship());
				}else {
					input_tv.setText(result.getRegeocodeAddress().getFormatAddress());
				}
				inputdetail_tv.setText(result.getRegeocodeAddress().getFormatAddress());
					
				// Categories are separated by '|'. The "//" inside some pieces belongs to the
				// string text and is not a Java comment.
				deepType = "汽车服务|汽车销售|" + "//汽车维修|摩托车服务|" + "餐饮服务|购物服务|"
						+ "生活服务|体育休闲服务|医疗保健服务|" + "//住宿服务|风景名胜|"
						+ "商务住宅|政府机构及社会团体|"
						+ "科教文化服务|交通设施服务|" + "//金融保险服务|"
						+ "公司企业|道路附属设施|" + "地名地址信息|"
						+ "公共设施";
				// lp still holds the camera centre here, so this runs as a bounded nearby search.
				doSearchQuery();
			} else {
				showToast("对不起，没有搜索到相关数据！");
			}
		} else if (rCode == 27) {
			showToast("搜索失败,请检查网络连接！");
		} else if (rCode == 32) {
			showToast("key验证无效！");
		} else {
			showToast("未知错误，请稍后重试!错误码为" + rCode);
		}
		
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The dialog is dismissed before any check, so dropped or failed responses leave no dialog
		// open.
		dismissProgressDialog();// 隐藏对话框
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// A response whose query differs from the current query field is dropped with no
				// message.
				if (result.getQuery().equals(query)) {
					poiResult = result;
            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

					if (poiItems != null && poiItems.size() > 0) {
						
						if (lp != null) {
							// 周边搜索：把结果填入地址列表
							locationlist.clear();
							for (int i = 0; i < poiItems.size(); i++) {
								SearchLocationInfo = new SearchLocationInfo();
								SearchLocationInfo.title=poiItems.get(i).getTitle();
								// City, district and snippet are joined without separators, e.g.
								// "A" + "B" + "C" gives "ABC".
								SearchLocationInfo.addressName=poiItems.get(i).getCityName()+poiItems.get(i).getAdName()+poiItems.get(i).getSnippet();
								SearchLocationInfo.lat=String.valueOf(poiItems.get(i).getLatLonPoint().getLatitude());
								SearchLocationInfo.lng=String.valueOf(poiItems.get(i).getLatLonPoint().getLongitude());
								SearchLocationInfo.privince=poiItems.get(i).getProvinceName();
								SearchLocationInfo.city=poiItems.get(i).getCityName();
								SearchLocationInfo.area=poiItems.get(i).getAdName();
								
								locationlist.add(SearchLocationInfo);
							}
							locationadapter.notifyDataSetChanged();
						}else {
							// Keyword mode uses only the first POI and saves its title, not a
							// street address, as geoaddress.
							Double latitude = poiResult.getPois().get(0).getLatLonPoint().getLatitude();
							Double longtitude = poiResult.getPois().get(0).getLatLonPoint().getLongitude();
							String privince=poiResult.getPois().get(0).getProvinceName();
							String city=poiResult.getPois().get(0).getCityName();
							String area=poiResult.getPois().get(0).getAdName();
							String addressname=poiResult.getPois().get(0).getTitle();
							SharedPrefHelper.getInstance().putInfo("geoLat", String.valueOf(latitude));
							SharedPrefHelper.getInstance().putInfo("geoLng", String.valueOf(longtitude));
							SharedPrefHelper.getInstance().putInfo("geoprovince", privince);
							SharedPrefHelper.getInstance().putInfo("geocity", city);
							SharedPrefHelper.getInstance().putInfo("geoarea", area);
							SharedPrefHelper.getInstance().putInfo("geoaddress", addressname);
							// The confirm button appears, and frist_right starts handling clicks,
							// only after a keyword result has been saved.
							tv_right.setVisibility(View.VISIBLE);
							tv_right.setText("确定");
							frist_right.setOnClickListener(this);
							addMarkersToMap(latitude, longtitude,addressname);
						}

					} else if (suggestionCities != null && suggestionCities.size() > 0) {
						showSuggestCity(suggestionCities);
					} else {
						showToast("对不起，没有搜索到相关数据！");
					}
				}
			} else {
				showToast("对不起，没有搜索到相关数据！");
			}
		} else if (rCode == 27) {
			showToast("搜索失败,请检查网络连接！");
		} else if (rCode == 32) {
			showToast("key验证无效！");
		} else {
			showToast("未知错误，请稍后重试!错误码为" + rCode);
		}

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
		
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before the activity's own teardown in super.onDestroy.
		mapView.onDestroy();
		super.onDestroy();
	}
	
}
