/*
 * Shows an engineer's station address as text and as one marker on a map. Coordinates come from
 * the intent as x (longitude) and y (latitude) strings. When they are present, initView starts a
 * reverse geocode and the marker is titled with the formatted address it returns. When they are
 * absent, the address text is forward-geocoded and the marker keeps the original address as its
 * title. Both callbacks end in addMarkersToMap, which clears the map, draws the marker with a
 * custom info window and centres the camera at zoom 15. The MapView follows the activity's create,
 * resume, pause and destroy callbacks.
 */
package com.zalvania.comewell.engineer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;

public class CriticalPointActivity extends BaseActivity implements OnMapLoadedListener,
        OnGeocodeSearchListener {
    // 顶部
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    // 地址
    @ViewInject(R.id.address_tv)
    private TextView address_tv;
    private String address;
    @ViewInject(R.id.map)
    private MapView map;// 地图控件
    /**
     * Longitude and latitude; both stay 0 until they are set from the intent or a geocode result,
     * and initView treats 0 and 0 as missing.
     */
    private double xCoordinate;
    private double yCoordinate;
    private AMap amap;// 地图对象
    private LatLonPoint lp = null;// 存放坐标的纬度与经度
    private GeocodeSearch geocoderSearch;// 根据坐标查询地址对象
    /**
     * Last successful reverse-geocode result; it is read only inside onRegeocodeSearched.
     */
    private RegeocodeResult result;

    /**
     * The answer comes back asynchronously through onRegeocodeSearched, since this activity is
     * registered as the search listener in dealLogicBeforeInitView.
     */
    public void getAddress(LatLonPoint latLonPoint) {

        // 参数一为地理坐标点，参数二为范围（米），参数三是指坐标系
        RegeocodeQuery query = new RegeocodeQuery(
                latLonPoint, 200f, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);// 发起逆地理编码查询
    }

    private void addMarkersToMap(String title) {
        amap.clear();// 清除地图上已有的覆盖物
        // Returning null from getInfoWindow keeps the default window frame, while getInfoContents
        // fills it with an inflated layout that shows the marker title.
        amap.setInfoWindowAdapter(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View infoContent = getLayoutInflater().inflate(
                        R.layout.content_start_detail_destinte, null);
                TextView tv = (TextView) infoContent
                        .findViewById(R.id.content_start_detail_name);
                tv.setText(marker.getTitle());
                return infoContent;
            }
        });
        // LatLng takes latitude first, so y goes before x.
        LatLng latlag = new LatLng(yCoordinate, xCoordinate);
        // 绘制一个大头针
        amap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(latlag).title(title).snippet("")
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                .period(50)).showInfoWindow();
        // Moves the camera onto the marker just drawn, using the same coordinates.
        onMapLoaded();
    }

    /**
     * 对地图进行操作回调函数
     */
    @Override
    public void onMapLoaded() {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        LatLng latlng = new LatLng(yCoordinate, xCoordinate);
        b.include(latlng);

        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));// 设置缩放登记
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void dealLogicBeforeInitView() {
        // This method sets address_tv's text, so view injection has to have run already.
        address = getIntent().getStringExtra("address");
        address_tv.setText(address);
        //设置地址查询；坐标缺少时按地址查坐标
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Both coordinate extras must be non-null and non-empty. Otherwise the address text is
        // geocoded instead, and when that is empty too a toast is the only result.
        if (getIntent().getStringExtra("post_xcod") != null
                && !"".equals(getIntent().getStringExtra("post_xcod"))
                && getIntent().getStringExtra("post_ycod") != null
                && !"".equals(getIntent().getStringExtra("post_ycod"))) {
            // Double.valueOf throws NumberFormatException for a non-numeric extra, and nothing
            // here catches it.
            xCoordinate = Double.valueOf(getIntent().getStringExtra("post_xcod"));
            yCoordinate = Double.valueOf(getIntent().getStringExtra("post_ycod"));
        } else if (address != null && !"".equals(address)) {
            // The result comes back through onGeocodeSearched, which sets the coordinates and
            // draws the marker.
            geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(address, ""));
        } else {
            showToast("无法获取到该工程师位置");
        }
    }

    @Override
    public void initView() {
        // The MapView must receive onCreate before getMap is used; savedInstanceState is an
        // inherited field.
        map.onCreate(savedInstanceState);
        amap = map.getMap();
        //返回按钮
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        frist_title.setText("驻点地址");
        //map地址信息
        lp = new LatLonPoint(
                yCoordinate, xCoordinate);
        // 坐标缺少时等地址查询的结果
        if (xCoordinate != 0 || yCoordinate != 0) {
            getAddress(lp);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.frist_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_critical_point);
        ViewUtils.inject(this);
    }

    // 在activity执行onDestroy时销毁地图
    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }

    // 在activity执行onResume时重新绘制加载地图
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    // 在activity执行onPause时暂停地图的绘制
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    // 以下是逆地址查询监听事件
    @Override
    public void onGeocodeSearched(GeocodeResult result,
                                  int rCode) {
        // rCode 0 is treated as success, as in onRegeocodeSearched, and only the first match in
        // the list is used.
        if (rCode == 0 && result != null && result.getGeocodeAddressList() != null
                && result.getGeocodeAddressList().size() > 0) {
            xCoordinate = result.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
            yCoordinate = result.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
            // The marker title here is the address text from the intent, not a formatted address.
            addMarkersToMap(address);
        } else {
            showToast("无法获取到该工程师位置");
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Codes 27 and 32 get their own messages about the network connection and key validation,
        // and any other non-zero code is shown inside the toast.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The result is kept in the field; the local address then shadows the address
                // field and becomes the marker title.
                this.result = result;
                // 地址信息
                String address = this.result.getRegeocodeAddress().getFormatAddress();
                //添加标记
                addMarkersToMap(address);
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
}
