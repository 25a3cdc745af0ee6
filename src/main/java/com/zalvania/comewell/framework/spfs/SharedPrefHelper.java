/*
 * Keeps app-wide settings and cached server data in one private SharedPreferences file, reached
 * through a lazily created singleton. Callers store raw JSON strings with the save methods. The
 * matching get methods read those strings back and turn them into beans with Gson, returning null
 * or an empty list when nothing is stored. Plain string, int, float and boolean values each have
 * their own key and default. Every write opens its own editor and calls commit, so each change is
 * written synchronously before the call returns.
 */
package com.zalvania.comewell.framework.spfs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.login.bean.UserInfo;
import com.zalvania.comewell.login.bean.UserTokenInfo;
import com.zalvania.comewell.main.bean.TokenInfo;
import com.zalvania.comewell.upkeep.adapter.KuaiBean;
import com.zalvania.comewell.upkeep.bean.MainTainDetailsInfo;
import com.zalvania.comewell.upkeep.bean.OrgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 存放在SharedPreferences里面的资料
 */
public class SharedPrefHelper {
    /**
     * Static, yet assigned only in the private constructor, so the instance methods rely on
     * getInstance having run first.
     */
    private static SharedPreferences sharedPreferences = null;
    private static SharedPrefHelper sharedPrefHelper = null;
    private static final String SP_FILE_NAME = "APPLICATION_SP";

    private static final String ADDRESS = "address";// 地址
    private static final String PROVINCE = "province";// 省
    private static final String CITY = "city";// 市
    private static final String DISTRICT = "district";// 区或县
    private static final String ROAD = "road";// 道路
    private static final String HOUSENUMBER = "houseNumber";// 门牌号
    private static final String LONGITUDE = "LONGITUDE";// 经度
    private static final String LATITUDE = "LATITUDE";// 纬度

    /**
     * Reads SoftApplication.instance, so the first getInstance call needs that to be non-null
     * already.
     */
    private SharedPrefHelper() {
        sharedPreferences = SoftApplication.instance.getSharedPreferences(
                SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two helpers.
     */
    public static synchronized SharedPrefHelper getInstance() {
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    /**
     * 清楚自动登录用户Info信息
     */
    public void clearAllInfo() {
        // Order does not matter, since each step commits on its own. This leaves tokenInfo,
        // userToken, the maintain caches and the keys written by setAddress, setProvince and the
        // other location setters in place.
        clearUserAccount();
        clearUserInfo();
        clearaddress();
        clearsharedPreferences();
    }
    /**
     * 清楚自动登录用户tokenInfo信息
     */
    public void clearTokenInfo() {
        sharedPreferences.edit().remove("tokenInfo").commit();
    }

    /**
     * 清楚自动登录用户account
     */
    public void clearUserAccount() {
        // Removes both password keys: "pwd", written by saveUserAccount, and "password", written
        // by setLoginPassword. Each remove is its own commit, so this makes three separate writes.
        sharedPreferences.edit().remove("account").commit();
        sharedPreferences.edit().remove("pwd").commit();
        sharedPreferences.edit().remove("password").commit();
    }
    /**
     * 清楚自动登录用户Info
     */
    public void clearUserInfo() {
        sharedPreferences.edit().remove("userInfo").commit();
    }

    public void clearUserToken() {
        sharedPreferences.edit().remove("userToken").commit();
    }

    /**
     * 清楚自动默认地址
     */
    public void clearaddress() {
        // Clears only the "default"-prefixed keys; the ADDRESS, PROVINCE and similar keys used by
        // the getters below are a separate set.
        sharedPreferences.edit().remove("defaultprovince").commit();
        sharedPreferences.edit().remove("defaultcity").commit();
        sharedPreferences.edit().remove("defaultarea").commit();
        sharedPreferences.edit().remove("defaultroomNumber").commit();
        sharedPreferences.edit().remove("defaultstreetAddress").commit();
        sharedPreferences.edit().remove("defaultlongitude").commit();
        sharedPreferences.edit().remove("defaultlatitude").commit();
        sharedPreferences.edit().remove("defaultname").commit();
        sharedPreferences.edit().remove("defaultsex").commit();
        sharedPreferences.edit().remove("defaultphone").commit();
        sharedPreferences.edit().remove("defaultname").commit();
        sharedPreferences.edit().remove("defaultaddressid").commit();
    }

    /**
     * 清楚购物车数据
     */
    public void clearsharedPreferences() {
        sharedPreferences.edit().remove("totalBasket").commit();
    }

    public String getAddress() {
        // A missing location value reads as the empty string, not null.
        return sharedPreferences.getString(ADDRESS, "");
    }
    
    public String getCity() {
        return sharedPreferences.getString(CITY, "");
    }

    public String getDistrict() {
        return sharedPreferences.getString(DISTRICT, "");
    }
    public float getFloat(String key) {
        // Returns 0 when the key is absent, so a stored 0 cannot be told apart from a missing
        // entry.
        return sharedPreferences.getFloat(key, 0);
    }

    public boolean getFristLogin(boolean  defaultboolean) {
        // The caller supplies the value returned when "isFirstIn" has never been written.
        return sharedPreferences.getBoolean("isFirstIn",defaultboolean);
    }
    
    public String getHouseNumber() {
        return sharedPreferences.getString(HOUSENUMBER, "");
    }

    public String getInfo(String key) {
        // Unlike the named getters, a missing key yields null here, so callers must check for it.
        return sharedPreferences.getString(key, null);
    }


    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public String getLatitude() {
        return sharedPreferences.getString(LATITUDE, "");
    }
    
   /**
    * login用到的账号账号
    */
    public String getLoginAccount(){
    	// Reads the same "account" key as getUserAccount; both setLoginAccount and saveUserAccount
    	// write it.
    	return sharedPreferences.getString("account",  "");
    }
    /**
     * login用到的密码
     */
    public String getLoginPassword(){
    	// Uses the "password" key, which is distinct from the "pwd" key read by getUserPwd.
    	return sharedPreferences.getString("password",  "");
    	
    }
    public String getLongitude() {
        return sharedPreferences.getString(LONGITUDE, "");
    }
    
    /**
     * Created on first use by the cache readers below and then reused; getUserInfo ignores it and
     * uses the Gson its caller passes in.
     */
    Gson gson = null;
    public MainTainDetailsInfo getMaintainDetail(String keyID){
    	if (gson == null) {
			gson = new Gson();
		}
    	MainTainDetailsInfo info = null;
    	// The key is the prefix plus the id. For example, keyID "12" reads "maintaindetail12", the
    	// entry that saveMaintainDetail(data, "12") wrote; when nothing was cached for that id,
    	// info stays null.
    	String maintaindetail = sharedPreferences.getString("maintaindetail"+keyID, null);
    	if (maintaindetail != null) {
			info = gson.fromJson(maintaindetail, MainTainDetailsInfo.class);
		}
    	return info;
    }
    
    
    public List<KuaiBean> getMaintainList(String key){
    	if (gson == null) {
			gson = new Gson();
		}
    	// Uses the same prefix scheme as the detail cache: key "a" reads "maintainlist" + "a" =
    	// "maintainlista".
    	String maintainlist = sharedPreferences.getString("maintainlist"+key, null);
    	List<KuaiBean> list = new ArrayList<KuaiBean>();
    	if (maintainlist != null) {
    		// The stored JSON must be an object whose "result" field holds the array, matching
    		// Info.
    		Info listinfo = gson.fromJson(maintainlist, Info.class);
    		list.clear();
    		list.addAll(listinfo.result);
		}
    	// Never null: an empty list comes back when nothing is cached for the key.
    	return list;
    }
    
    public List<OrgInfo> getMaintainOrg(){
    	if (gson == null) {
    		gson = new Gson();
    	}
    	String maintainorg = sharedPreferences.getString("maintainorg", null);
    	List<OrgInfo> list = new ArrayList<OrgInfo>();
    	if (maintainorg != null) {
    		// Expects an object whose "object" field holds the org array, matching orgInfo.
    		orgInfo orginfo = gson.fromJson(maintainorg, orgInfo.class);
    		list.clear();
    		list.addAll(orginfo.object);
    	}
    	return list;
    }

    public String getProvince() {
        return sharedPreferences.getString(PROVINCE, "");
    }

    public String getRoad() {
        return sharedPreferences.getString(ROAD, "");
    }

    public int getScreenDpi() {
        // Screen metrics read as 0 until the matching set methods have stored them.
        return sharedPreferences.getInt("screenDPI", 0);
    }

    public int getScreenHeigh() {
        return sharedPreferences.getInt("screenHeigh", 0);
    }

    public int getScreenWidth() {
        return sharedPreferences.getInt("screenWidth", 0);
    }

    public TokenInfo getTokenInfo() {
    	if (gson == null) {
    		gson = new Gson();
    	}
    	String tokenInfoStr = sharedPreferences.getString("tokenInfo", null);
    	// There is no null check before parsing; Gson returns null for a null string, so a missing
    	// entry gives a null TokenInfo.
    	TokenInfo tokenInfo = gson.fromJson(tokenInfoStr,  TokenInfo.class);
        return tokenInfo;
    }

    public String getUserAccount() {
        return sharedPreferences.getString("account", "");
    }
    public UserInfo getUserInfo(Gson gson) {
        // Uses the Gson passed in rather than the shared field; a null Gson returns null without
        // touching storage.
        if (gson == null) {
            return null;
        }
        String userInfoStr = sharedPreferences.getString("userInfo", null);
        return gson.fromJson(userInfoStr, UserInfo.class);
    }

    public String getUserPwd() {
        return sharedPreferences.getString("pwd", "");
    }

    public UserTokenInfo getUserToken() {
    	UserTokenInfo info = null;
    	if (gson == null) {
    		gson = new Gson();
    	}
    	String usertoken = sharedPreferences.getString("userToken", null);
		// Returns null when no token has been saved.
		if (usertoken != null) {
			info = gson.fromJson(usertoken, UserTokenInfo.class);
		}
    	return info;
    }

    public void putFloat(String key, Float value) {
        // The boxed Float is unboxed here, so passing null throws a NullPointerException.
        sharedPreferences.edit().putFloat(key, value).commit();
    }

    public void putInfo(String key, String value) {
        // On Android, putting a null string value removes the key instead of storing null.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).commit();
    }

    public void saveMaintainDetail(String data,String key){
    	// The JSON comes first and the id second; the id becomes the key suffix that
    	// getMaintainDetail reads.
    	sharedPreferences.edit().putString("maintaindetail"+key, data).commit();
    }
    
    public void saveMaintainList(String data,String key){
    	sharedPreferences.edit().putString("maintainlist"+key, data).commit();
    }
    
    public void saveMaintainOrg(String data) {
    	sharedPreferences.edit().putString("maintainorg", data).commit();
    }

    public void saveTokenInfo(String data) {
        sharedPreferences.edit().putString("tokenInfo", data).commit();
    }

    public void saveUserAccount(String account, String pwd) {
        // Pairs with getUserAccount and getUserPwd. The setLoginAccount/setLoginPassword pair
        // shares the "account" key but keeps its password under "password".
        sharedPreferences.edit().putString("account", account).commit();
        sharedPreferences.edit().putString("pwd", pwd).commit();
    }

    public void saveUserInfo(String data) {
        sharedPreferences.edit().putString("userInfo", data).commit();
    }

    public void saveUserToken(String data) {
        sharedPreferences.edit().putString("userToken", data).commit();
    }

    public void setAddress(String address) {
        sharedPreferences.edit().putString(ADDRESS, address).commit();
    }
    public void setCity(String city) {
        sharedPreferences.edit().putString(CITY, city).commit();
    }

    public void setDistrict(String district) {
        sharedPreferences.edit().putString(DISTRICT, district).commit();
    }

    public void setFristLogin(boolean fristlogin) {
        sharedPreferences.edit().putBoolean("isFirstIn", fristlogin).commit();
    }

    public void setHouseNumber(String houseNumber) {
        sharedPreferences.edit().putString(HOUSENUMBER, houseNumber).commit();
    }
    public void setLatitude(String latitude) {
        sharedPreferences.edit().putString(LATITUDE, latitude).commit();
    }

    
    /**
     * 存储login账号时保存账号
     */
    public void setLoginAccount(String account){
    	// Overwrites the same "account" entry that saveUserAccount writes.
    	sharedPreferences.edit().putString("account", account).commit();
    }
    /**
     * 存储password 时保存的密码
     */
    public void setLoginPassword(String password){
    	sharedPreferences.edit().putString("password", password).commit();
    }


    public void setLongitude(String longitude) {
        sharedPreferences.edit().putString(LONGITUDE, longitude).commit();
    }


    public void setProvince(String province) {
        sharedPreferences.edit().putString(PROVINCE, province).commit();
    }

    public void setRoad(String road) {
        sharedPreferences.edit().putString(ROAD, road).commit();
    }

    public void setScreenDpi(int screenDpi) {
        sharedPreferences.edit().putInt("screenDPI", screenDpi).commit();
    }

    public void setScreenHeigh(int screenHeigh) {
        sharedPreferences.edit().putInt("screenHeigh", screenHeigh).commit();
    }


    public void setScreenWidth(int screenWidth) {
        sharedPreferences.edit().putInt("screenWidth", screenWidth).commit();
    }

    /**
     * 缓存的保养列表JSON对应的结构
     */
    class Info {
        /**
         * Gson fills this by field name, so the cached JSON needs a "result" key; if that key is
         * absent the field stays null.
         */
        List<KuaiBean> result;
    }

    /**
     * 缓存的保养机构JSON对应的结构
     */
    class orgInfo {
        /**
         * The field name "object" must match the JSON key of the cached org data.
         */
        List<OrgInfo> object;
    }
}
