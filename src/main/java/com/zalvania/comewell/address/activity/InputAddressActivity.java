/*
 * Lets the user choose a location in one of four ways: tapping a saved address, tapping a
 * search-history entry, typing a keyword that AMap input tips complete and a POI search resolves,
 * or taking a single network location fix. Each way ends the same: the address text and
 * coordinates go into SharedPrefHelper, StaticVar.input is set to true, and the activity finishes,
 * with no Intent result set. The saved-address and history lists come from the app's HTTP API
 * through HttpRequestTask. Replies arrive on the shared handler, keyed by the integer tag passed
 * with each request. The token mToken is refreshed in onResume and sent with every such request.
 */
package com.zalvania.comewell.address.activity;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.adapter.InputAddressAdapter;
import com.zalvania.comewell.address.adapter.SearchAdapter;
import com.zalvania.comewell.address.bean.AddressInfo;
import com.zalvania.comewell.address.bean.InputAddressInfo;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.login.bean.UserTokenInfo;
import com.zalvania.comewell.mine.adapter.HistoryAddAdapter;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The activity is its own listener for four sources: TextWatcher drives input tips,
 * OnItemClickListener handles taps in the tip list, AMapLocationListener receives the location
 * fix, and OnPoiSearchListener receives the keyword search result.
 */
public class InputAddressActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener {

    @ViewInject(R.id.inputedit)
    private AutoCompleteTextView searchText;// 输入搜索关键字

    @ViewInject(R.id.auto_gps_ll)
    private LinearLayout mAutoGPS_LL;

    @ViewInject(R.id.auto_gps)
    private TextView mAutoGPS;

    @ViewInject(R.id.friststoreinputlin)
    private LinearLayout lin;

    @ViewInject(R.id.inputlist)
    ListView listview;

    @ViewInject(R.id.addlist)
    ListView mlv1;

    @ViewInject(R.id.historylist)
    ListView mlv2;

    @ViewInject(R.id.addll)
    LinearLayout addll;

    @ViewInject(R.id.histroyll)
    private LinearLayout histroyll;


    @ViewInject(R.id.clear)
    Button clearBtn;

    @ViewInject(R.id.fristsetup_left)
    private RelativeLayout frist_left;

    @ViewInject(R.id.store_title)
    private TextView frist_title;

    @ViewInject(R.id.fristsetup_left_img)
    private ImageView iv_left;

    /**
     * Receives the HttpRequestTask replies. msg.what is the tag the request was built with, or a
     * negative status, and msg.obj carries the response body or error text. AddHistory uses tag 2,
     * which has no case here, so its reply is not acted on.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -1:
                    showToast("连接网络超时");
                    break;

                case -2:
                    showToast(msg.obj.toString());
                    break;

                // Handles a forced logout. It resets the StaticVar flags, stops JPush, wipes the
                // stored account, token and user token, and closes every activity through the
                // application.
                case -9:

                    showToast("账号异常退出，请检查您的账号安全");
                    StaticVar.fristlocation=false;
                    StaticVar.getaddress = false;
                    StaticVar.fristlocation = false;
                    StaticVar.incoice = false;
                    StaticVar.input = false;
                    JPushInterface.stopPush(InputAddressActivity.this);
                    SharedPrefHelper.getInstance().clearAllInfo();
                    SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
                    SharedPrefHelper.getInstance().clearTokenInfo();
                    SharedPrefHelper.getInstance().clearUserToken();
                    softApplication.finishAllActivities();
                    break;

                case 1:
                    // Gson fills Info.object from the JSON field named "object". A null result or
                    // null list leaves the current rows untouched.
                    Info info = gson.fromJson(msg.obj.toString(), Info.class);
                    if(info != null && info.object != null)
                    {
                        list1.clear();
                        list1.addAll(info.object);
                        adapter1.notifyDataSetChanged();
                        // The row height is recalculated only after the adapter has been notified,
                        // so it works from the new rows. The whole saved-address block is hidden
                        // when the server returns an empty list.
                        setListViewHeight(mlv1);
                        if (info.object.size() == 0) {
                            addll.setVisibility(View.GONE);
                        } else {
                            addll.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 3:

                    // Same pattern as case 1, but for the history list. Here an empty list hides
                    // only the clear button, not the history block.
                    hInfo info2 = gson.fromJson(msg.obj.toString(), hInfo.class);
                    if(info2 != null && info2.object != null)
                    {
                        list2.clear();
                        list2.addAll(info2.object);
                        adapter2.notifyDataSetChanged();
                        setListViewHeight(mlv2);

                        if (info2.object.size() == 0) {
                            clearBtn.setVisibility(View.GONE);
                        } else {
                            clearBtn.setVisibility(View.VISIBLE);
                        }
                    }

                    break;

                // The server has cleared the history, so it is fetched again and case 3 empties
                // the list on screen.
                case 4:
                    showToast("清除成功");
                    GetHistory();
                    break;

            }

        }
    };
    /**
     * Holds the city read from preferences in initView. It is used for the title, the input-tip
     * requests and the POI search scope. onLocationChanged declares its own local city, so a fix
     * does not update this field.
     */
    private String city;
    private LocationManagerProxy mAMapLocManager;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch poiSearch;


    /**
     * Unregisters this listener and destroys the proxy, then nulls the field. A second call, such
     * as onDestroy after a fix, therefore finds null and only reassigns it.
     */
    private void stopLocation() {
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates((AMapLocationListener)InputAddressActivity.this);
            mAMapLocManager.destroy();
        }
        mAMapLocManager = null;
    }

    /**
     * The server fields use x for longitude and y for latitude, the same mapping the list taps
     * read back. This runs only after a successful POI pick and only when logged in.
     */
    private void AddHistory(Double latitude, Double longitude, String addr) {
        if(!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.noNetwork));
        }
        else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("xCoordinate", longitude);
            map.put("yCoordinate", latitude);
            map.put("searchAddr", addr);

            HttpRequestTask asynctask = new HttpRequestTask(
                    "HTTPPOST", ApiUrls.addSearchHistoryUrl, handler, map,mToken,2);
            RequestExecutor.execute(asynctask);
        }
    }

    private void DeleteHistory() {
        if(!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.noNetwork));
        }
        else {
            HttpRequestTask asynctask = new HttpRequestTask(
                    "HTTPPOST", handler, ApiUrls.clearSearchHistoryUrl, null,mToken,4);
            RequestExecutor.execute(asynctask);
        }
    }

    /**
     * Package-private and final so that handler case 4 can call it to reload the list after a
     * clear.
     */
    final void GetHistory() {
        if(!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.noNetwork));
        }
        else {
            HttpRequestTask asynctask = new HttpRequestTask(
                    "HTTPGET", handler, ApiUrls.searchHistoryAddressUrl, null,mToken,3);
            RequestExecutor.execute(asynctask);
        }
    }

    private void getAddressList() {
        if(!NetUtil.isNetDeviceAvailable(this)) {
            showToast(getString(R.string.noNetwork));
        }
        else {
            HttpRequestTask asynctask = new HttpRequestTask(
                    "HTTPGET", handler, ApiUrls.addressUrl, null,mToken,1);
            RequestExecutor.execute(asynctask);
        }
    }


    /**
     * With GPS disabled, the fix comes from the "lbs" network provider. The arguments ask for
     * updates at most every 60 000 ms or 15 m, but onLocationChanged stops location after the
     * first callback, so only one fix is used.
     */
    private void initAMap() {
        mAMapLocManager = LocationManagerProxy.getInstance((Activity) this);
        mAMapLocManager.requestLocationData("lbs", 60 * 1000L, 15.0F, this);
        mAMapLocManager.setGpsEnable(false);
    }

    /**
     * Packs every suggested city's name, area code and adcode into one toast string. onPoiSearched
     * calls it only when no POI matched and the list is non-empty.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        this.showToast(infomation);

    }

    /**
     * list1 and list2 are owned by adapter1 and adapter2. The handler clears and refills them in
     * place, so the adapters keep the same list objects.
     */
    List<AddressInfo> list1 = new ArrayList<AddressInfo>();

    InputAddressAdapter adapter1;

    List<InputAddressInfo> list2 = new ArrayList<InputAddressInfo>();

    HistoryAddAdapter adapter2;

    private String keyWord = "";
    /**
     * Reset to 0 by each search, and only page 0 is ever requested.
     */
    private int currentPage = 0;

    /**
     * Set in onResume from whether a user account is stored. It gates saving a picked POI to the
     * server history.
     */
    private Boolean logined = false;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_inputaddress);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        city = SharedPrefHelper.getInstance().getCity();

        frist_title.setText(city);
        mAutoGPS.setText("定位当前地址");
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);

        mAutoGPS_LL.setOnClickListener(this);
        clearBtn.setOnClickListener(this);


        adapter1 = new InputAddressAdapter(this, list1);
        mlv1.setAdapter(adapter1);
        mlv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Copies the tapped saved address and its coordinates into preferences, which is
                // how the choice is handed back before finishing. The history tap below does the
                // same with searchAddr.
                SharedPrefHelper.getInstance().setAddress(list1.get(position).streetAddress);
                SharedPrefHelper.getInstance().setLatitude(list1.get(position).yCoordinate);
                SharedPrefHelper.getInstance().setLongitude(list1.get(position).xCoordinate);
                StaticVar.input = true;
                finish();
            }
        });

        adapter2 = new HistoryAddAdapter(list2, this);
        mlv2.setAdapter(adapter2);
        mlv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SharedPrefHelper.getInstance().setAddress(list2.get(position).searchAddr);
                SharedPrefHelper.getInstance().setLatitude(list2.get(position).yCoordinate);
                SharedPrefHelper.getInstance().setLongitude(list2.get(position).xCoordinate);
                StaticVar.input = true;
                finish();
            }
        });


        // The saved-address list is loaded only when a user account is stored. The history list is
        // loaded only when a login account is stored; the two checks read different preference
        // keys.
        String useraccount = SharedPrefHelper.getInstance().getUserAccount();
        if(useraccount != null && !useraccount.equals("")) {
            getAddressList();
        }

        if (SharedPrefHelper.getInstance().getLoginAccount() != null
                && !"".equals(SharedPrefHelper.getInstance().getLoginAccount())) {
            GetHistory();
        }


        searchText.addTextChangedListener(this);// 添加文本输入框监听事件

        listview.setOnItemClickListener(this);// 设置item选项的监听事件

    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.fristsetup_left:
                finish();
                break;

            case R.id.auto_gps_ll:

                // The label changes first so the user sees that a fix is in progress. Each tap
                // builds a new location proxy through initAMap.
                mAutoGPS.setText("重新拉取位置信息中...");
                initAMap();
                break;

            case R.id.clear:
                DeleteHistory();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    SearchAdapter adapter;

    List<String> listString; // 存放提示字段

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged方法在文本发生变化时调用
        String newText = s.toString().trim();

        // A non-empty trimmed keyword swaps the static panel (lin) for the tip list, and an empty
        // one swaps back. A tip request is still sent with the empty text either way.
        if (!newText.equals("") && newText != null) {
            listview.setVisibility(View.VISIBLE);
            lin.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.GONE);
            lin.setVisibility(View.VISIBLE);
        }

        // 把要查询的关键字和范围设置好
        Inputtips inputquery = new Inputtips(this,
                new Inputtips.InputtipsListener() {
                    // rcode 0 means success. listString and the adapter are rebuilt together, so a
                    // position in listview always indexes the same listString that onItemClick
                    // reads. A failed request keeps the previous tips.
                    @Override
                    public void onGetInputtips(List<Tip> tiplist, int rCode) {
                        if (rCode == 0) {
                            listString = new ArrayList<String>(); // 实例化对象 用于存储搜索内容
                            for (int i = 0; i < tiplist.size(); i++) {
                                listString.add(tiplist.get(i).getName());
                            }
                            // 实例化适配器
                            adapter = new SearchAdapter(
                                    InputAddressActivity.this, listString);
                            listview.setAdapter(adapter); // 绑定适配器

                        }
                    }
                });
        try {
            inputquery.requestInputtips(newText, city); // 第一个参数表示提示关键字，第二个参数表示所在城市
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tapping a tip starts a POI search for its name rather than using the tip's own location.
        String address = listString.get(position);
        searchButton(address);//选中后开始执行查找操作

    }

    public void searchButton(String auText) {
        keyWord = auText;
        // An empty keyword shows a prompt and no search is sent.
        if ("".equals(keyWord)) {
            showToast("请输入搜索关键字");
            return;
        } else {

            doSearchQuery();
        }
    }

    /**
     * The progress dialog shown here is dismissed at the top of onPoiSearched for any result code.
     * A page size of 1 on page 0 asks for only the best match, which onPoiSearched reads as item
     * 0.
     */
    protected void doSearchQuery() {
        showProgressDialog();
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域

        query.setPageSize(1);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        dismissProgressDialog();
        if (rcode == 0) { // 返回成功
            if (result != null && result.getQuery() != null) {
                // query is replaced on every search, so a result whose query is not the current
                // one comes from an earlier search and is dropped without a message.
                if (result.getQuery().equals(query)) { // 是否是同一条
                    poiResult = result;

                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {

                        Double latitude = poiItems.get(0).getLatLonPoint().getLatitude();
                        Double longitude = poiItems.get(0).getLatLonPoint().getLongitude();
                        String address = poiItems.get(0).getTitle();

                        SharedPrefHelper.getInstance().setAddress(address);
                        SharedPrefHelper.getInstance().setLatitude(latitude + "");
                        SharedPrefHelper.getInstance().setLongitude(longitude + "");

                        StaticVar.input = true;

                        // finish() only schedules the close, so the history post below still runs.
                        // For example, picking a POI while logged in stores its coordinates
                        // locally and also sends them to addSearchHistoryUrl.
                        finish();

                        if(logined)
                        {
                            AddHistory(latitude, longitude, address);
                        }

                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                    } else {
                        showToast("对不起，没有搜索到相关数据！");
                    }
                }
            } else {
                showToast("对不起，没有搜索到相关数据！");
            }
        } else if (rcode == 27) {
            showToast("搜索失败,请检查网络连接！");
        } else if (rcode == 32) {
            showToast("key验证无效！");
        } else {
            showToast("未知错误，请稍后重试!错误码为" + rcode);
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail puidetail, int id) {
    }

    @Override
    protected void onResume() {

        // The token is re-read on every resume, so a login or logout made on another screen takes
        // effect for this screen's later requests. With no stored token, requests are built with a
        // null mToken.
        UserTokenInfo info = getUserToken();
        if (info != null) {
            mToken = info.access_token;
        } else {
            mToken = null;
        }
        super.onResume();
        String useraccount = SharedPrefHelper.getInstance().getUserAccount();
        if(useraccount.equals("") || useraccount == null)
        {
            logined = false;
        }
        else
        {
            logined = true;
        }
    }

    @Override
    public void onLocationChanged(Location arg0) {
    }

    /**
     * A null location skips the preference writes, but location is still stopped and the screen
     * still finishes with StaticVar.input set. The coordinates are also copied into
     * SoftApplication.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {

            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            String city = location.getCity();
            String address = location.getAddress();

            // For example, with city "CityA", district "DistB", road "RoadC" and address
            // "CityADistBRoadC12", address2 is "CityADistBRoadC" and address3 is "12". If the
            // address does not start with that prefix, including when a part is null and
            // concatenates as "null", the house number is stored empty.
            String address2 = location.getCity() + location.getDistrict() + location.getRoad();
            // 去掉前面的城市、区县、街道部分，剩下的作为门牌号
            String address3 = (address != null && address.startsWith(address2))
                    ? address.substring(address2.length()) : "";

            SharedPrefHelper.getInstance().setAddress(address);
            SharedPrefHelper.getInstance().setProvince(location.getProvince());
            SharedPrefHelper.getInstance().setCity(city);
            SharedPrefHelper.getInstance().setDistrict(location.getDistrict());
            SharedPrefHelper.getInstance().setRoad(location.getRoad());
            SharedPrefHelper.getInstance().setHouseNumber(address3);

            SharedPrefHelper.getInstance().setLatitude(geoLat + "");
            SharedPrefHelper.getInstance().setLongitude(geoLng + "");
            SoftApplication.instance.setLongitude(geoLng);
            SoftApplication.instance.setLatitude(geoLat);

        }
        stopLocation();

        StaticVar.input = true;

        finish();
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    /**
     * Gson targets for the server replies: Info maps the saved-address response and hInfo maps the
     * history response, each through its "object" field.
     */
    class Info {
        List<AddressInfo> object;

    }

    class hInfo {
        List<InputAddressInfo> object;

    }


}
