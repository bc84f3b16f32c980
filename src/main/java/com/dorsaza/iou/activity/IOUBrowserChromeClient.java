/*
 * Mirrors page loading into the browser screen: the progress bar follows load progress, and the
 * title view follows the page title.
 */
package com.dorsaza.iou.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.dorsaza.iou.R;

class IOUBrowserChromeClient extends WebChromeClient{
    final IOUBrowserActivity activity;
    IOUBrowserChromeClient(IOUBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only exactly 100 hides the bar; any other value, such as 40, shows the bar and sets it
        // to that value.
        if (newProgress == 100) {
            activity.findViewById(R.id.browser_pb_progressbar).setVisibility(View.GONE);//加载完网页进度条消失
        } else {
            activity.findViewById(R.id.browser_pb_progressbar).setVisibility(View.VISIBLE);//开始加载网页时显示进度条
            ((ProgressBar)activity.findViewById(R.id.browser_pb_progressbar)).setProgress(newProgress);//设置进度值
        }
        super.onProgressChanged(view, newProgress);

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title such as "Loan Terms" is shown, while any title containing a dot keeps the
        // previous text; a null title would throw at indexOf.
        super.onReceivedTitle(view, title);
        //标题不含"."时才显示（排除以网址作为标题的情况）
        if (title.indexOf(".")<0){
            ((TextView)activity.findViewById(R.id.iou_common_toolbar_tv_title)).setText(title);
        }
    }
}
