/*
 * Maps the label picked in FeedbackActivity's filter popup to a category slug, stores it in the
 * activity and reloads the maintain page for that slug.
 */
package com.zalvania.comewell.setting.activity;

import com.zalvania.comewell.widget.PullWindow;

import java.util.List;

class PullWindowListener implements PullWindow.OnMyItemClickListener {

    final FeedbackActivity activity;

    PullWindowListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, List<String> list) {
        // Unknown labels fall back to "kongtiao"; e.g. position 1 in the default list gives
        // "bingxiang" and loads url + "page/common/maintain-bingxiang".
        if (list.get(position).equals("空调")) {
            activity.category = "kongtiao";
        } else if (list.get(position).equals("冰箱")) {
            activity.category = "bingxiang";
        } else if (list.get(position).equals("洗衣机")) {
            activity.category = "xiyiji";
        } else if (list.get(position).equals("油烟机")) {
            activity.category = "chouyouyanji";
        } else {
            activity.category = "kongtiao";
        }
        activity.wv.loadUrl(activity.url + "page/common/maintain-" + activity.category);
    }
}
