/*
 * Shows one of several server pages in a WebView, picked by the "engineerid" extra that
 * dealLogicBeforeInitView reads for initView. initView sets up WebView caching and JavaScript,
 * sets the title, and builds the page URL from the base url plus a path and query values such as
 * access_token, category or brand. A load error replaces the WebView with an error panel whose
 * buttons close the screen or open system settings. In the "保养小提示" mode a filter popup lets the
 * user pick an appliance. PullWindowListener then writes the matching category into this activity
 * and reloads the page, so url, category and wv are package-private.
 */
package com.zalvania.comewell.setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.widget.PullWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用WebView页面
 */
public class FeedbackActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Base address that every page path below is appended to, so those paths start without a
     * slash; PullWindowListener also builds its reload URL from it.
     */
    String url = ApiUrls.toServer("http://203.0.113.10:8090/");
    /**
     * Appliance slug used by the serviceCharge and maintain pages; it is first taken from the
     * intent and is later overwritten by PullWindowListener when a filter item is picked.
     */
    String category;
    private static final String TAG = FeedbackActivity.class.getSimpleName();
    /**
     * engineerid selects the page mode in initView, and null or empty means the feedback page;
     * brand is an optional serviceCharge filter.
     */
    private String engineerid, brand;
    @ViewInject(R.id.wv)
    WebView wv;
    @ViewInject(R.id.frist_title)
    private TextView frist_title;
    @ViewInject(R.id.frist_left)
    private RelativeLayout frist_left;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;
    @ViewInject(R.id.frist_right)
    private RelativeLayout frist_right;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    /**
     * Created only in the "保养小提示" mode, the same mode that registers the frist_right click, so it
     * is non-null whenever onClickEvent handles frist_right.
     */
    private PullWindow pullWindow;
    private PullWindowListener listener = new PullWindowListener(this);
    /**
     * Filter labels shown by pullWindow; PullWindowListener maps each label to a slug, so a label
     * added here needs a matching case there or it falls back to "kongtiao".
     */
    private List<String> list = new ArrayList<String>();
    @ViewInject(R.id.error_content)
    LinearLayout error_content;
    @ViewInject(R.id.online_error_btn_retry)
    private Button online_error_btn_retry;
    @ViewInject(R.id.online_error_btn_check)
    private Button online_error_btn_check;

    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache() {
        // 清理Webview缓存数据库
        try {
            // A failure deleting these databases is only printed, so the directory cleanup below
            // still runs.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getFilesDir() 方法用于获取应用的 files 目录
        File appCacheDir = new File(getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME);
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());
        // The first directory is the same files-dir path plus APP_CACAHE_DIRNAME that initView
        // gives the WebView for its database and app cache; the second sits under the cache dir.
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
                + "/webviewCache");
        Log.e(TAG,
                "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        // 删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {
        // Works depth-first: children are removed through recursion, then the trailing delete
        // removes the directory once it is empty. A path that does not exist is only logged.
        Log.e(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void dealLogicBeforeInitView() {
        // These extras may be null when a caller omits them, as SettingActivity's feedback row
        // does for engineerid.
        engineerid = getIntent().getStringExtra("engineerid");
        category = getIntent().getStringExtra("category");
        brand = getIntent().getStringExtra("brand");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // Positions reported by the popup index into this list, so the order here is the order
        // shown.
        list.add("空调");
        list.add("冰箱");
        list.add("洗衣机");
        list.add("油烟机");
        frist_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);
        online_error_btn_retry.setOnClickListener(this);
        online_error_btn_check.setOnClickListener(this);
        // DOM storage and database support are enabled so the server pages can keep local data;
        // LOAD_DEFAULT uses cached responses while they are still valid.
        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);

        // WebView缓存
        String cacheDirPath = getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME;
        // For example, a files dir of ".../files" gives ".../files/webcache", the same directory
        // that clearWebViewCache deletes.
        Log.e(TAG, "cacheDirPath=" + cacheDirPath);
        // 设置数据库缓存路径
        wv.getSettings().setDatabasePath(cacheDirPath);
        // 设置 Application Caches 缓存目录
        wv.getSettings().setAppCachePath(cacheDirPath);
        // 开启 Application Caches 功能
        wv.getSettings().setAppCacheEnabled(true);
        // 打开js
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        // Every link passes through ApiUrls.toServer and is loaded in this WebView; returning true
        // stops default handling of the original URL.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Once shown, the error panel stays in place and nothing restores the WebView, so
                // the retry button closes the screen instead of reloading.
                error_content.setVisibility(View.VISIBLE);
                wv.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(ApiUrls.toServer(url));
                return true;
            }
        });
        // 初始化导航栏 标题
        if (engineerid == null || engineerid.equals("")) {
            // Null or empty engineerid, as sent by SettingActivity's feedback row, loads the
            // feedback page with sourceType fixed to 2.
            frist_title.setText("意见反馈");
            // 加载页面
            wv.loadUrl(url + "page/common/feedBack?access_token=" + mToken
                    + "&sourceType=" + "2");
        } else if (engineerid.equals("积分")) {
            frist_title.setText("我的积分");
            // 加载页面
            wv.loadUrl(url + "page/common/myPoint" + "?access_token=" + mToken + "&role=" + 1);

        } else if (engineerid.equals("收费详情")) {
            // brand is added only when non-empty, while category is appended as given; e.g.
            // category "kongtiao" with brand "X" ends in "&category=kongtiao&brand=X".
            frist_title.setText("收费详情");
            // 加载页面
            if (brand != null && !brand.equals("")) {
                wv.loadUrl(url + "page/common/serviceCharge"
                        + "?access_token=" + mToken + "&category=" + category + "&brand=" + brand);
            } else {
                wv.loadUrl(url + "page/common/serviceCharge"
                        + "?access_token=" + mToken + "&category=" + category);
            }
        } else if (engineerid.equals("保养小提示")) {
            // Only this mode shows the "筛选" button, wires its click and creates pullWindow; the
            // path is "maintain-" plus the slug, the same form PullWindowListener reloads.
            tv_right.setVisibility(View.VISIBLE);
            frist_right.setOnClickListener(this);
            frist_title.setText("保养小提示");
            tv_right.setText("筛选");
            wv.loadUrl(url + "page/common/maintain-" + category);
            pullWindow = new PullWindow(this);
            pullWindow.setListener(listener);
        } else if (engineerid.equals("关于我们")) {
            // About and terms pages carry no token; SettingActivity opens them with exactly these
            // engineerid values.
            frist_title.setText("关于我们");
            wv.loadUrl(url + "page/common/aboutAs");
        } else if (engineerid.equals("服务条款")) {
            frist_title.setText("服务条款");
            wv.loadUrl(url + "page/common/UserServiceProtocol");
            // 售后服务道理页面
        } else if (engineerid.equals("售后流程")) {
            frist_title.setText("售后服务流程");
            wv.loadUrl(url + "page/common/appServiceExplain");
        } else if (engineerid.equals("收费标准")) {
            frist_title.setText("收费标准");
            // Uses queryToken when mToken is null, so the page is always requested with one of the
            // two tokens.
            if (mToken == null)
                wv.loadUrl(url + "page/common/serviceCharge"
                        + "?access_token=" + queryToken);
            else
                wv.loadUrl(url + "page/common/serviceCharge"
                        + "?access_token=" + mToken);
        } else if ("赞赏".equals(engineerid)) {
            frist_title.setText("工程师赞赏");
            // The address comes from the webUrl extra and is loaded only when isWebUrl accepts it;
            // otherwise the WebView stays blank under the title.
            String wv_url = getIntent().getStringExtra("webUrl");
            if (isWebUrl(wv_url)) {
                wv.loadUrl(ApiUrls.toServer(wv_url));
            }
        } else {
            // Any engineerid not matched above is sent as ownerId to the engineer charge page,
            // with mToken filled from getToken() first if missing.
            if (mToken == null)
                mToken = getToken().access_token;
            frist_title.setText("费用明细");
            wv.loadUrl(url + "page/common/engineeritemCharge" + "?access_token=" + mToken + "&ownerId=" + engineerid);
        }

    }

    @Override
    public void setContentLayout() {
        // The layout must be set before ViewUtils.inject resolves the @ViewInject fields from it;
        // until then those fields are null.
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.frist_left:
                // In the maintain-tips mode the title-bar back button always closes the screen and
                // skips WebView history; in other modes it steps back through pages first.
                if ("保养小提示".equals(engineerid)) {
                    finish();
                } else {
                    if (wv.canGoBack()) {
                        wv.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.online_error_btn_retry:
                finish();
                break;
            case R.id.online_error_btn_check:
                // 打开手机设置界面
                if (Build.VERSION.SDK_INT > 10) {
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
                break;
            case R.id.frist_right:
                // The list is passed on each show, and the popup gets a third of the screen width,
                // e.g. 360 px on a 1080 px screen.
                pullWindow.setList(list);
                pullWindow.show(frist_right,
                        getScreenWidth() / 3, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             android.view.KeyEvent event) {
        // Hardware back follows the same rules as the title-bar back button and returns true, so
        // default back handling never runs as well; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("保养小提示".equals(engineerid)) {
                finish();
            } else {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private static final String APP_CACAHE_DIRNAME = "/webcache";

    private static boolean isWebUrl(String webUrl) {
        if (webUrl == null) {
            return false;
        }
        String scheme = Uri.parse(webUrl).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

}
