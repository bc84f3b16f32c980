/*
 * Handles a click on a protocol link span. It opens IOUBrowserActivity with the protocol URL plus
 * a suffix built from the platform code and app user id. The page title is the protocol name
 * without its 《 》 marks.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;

import com.dorsaza.iou.R;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.entity.ProtocolInfo;
import com.dorsaza.iou.ui.TextClickSpan;

class ProtocolSpanClickListener implements TextClickSpan.OnSpanClickListener {
    final IOUPerfectPersonActivity activity;
    final ProtocolInfo protocolInfo;

    ProtocolSpanClickListener(IOUPerfectPersonActivity activity, ProtocolInfo info) {
        this.activity = activity;
        this.protocolInfo = info;
    }

    @Override
    public void OnClick() {
        // Only URLs that contain "http" anywhere open the browser. Any other URL makes the click
        // do nothing.
        if (protocolInfo.getProtocolURL().indexOf("http") != -1) {
            Intent intent = new Intent(activity, IOUBrowserActivity.class);
            intent.putExtra("intentParams", protocolInfo.getProtocolURL()
                    + activity.getString(R.string.iou_perfectperson_protocol_url,
                    AppManager2.getInstance().getParamInfo().getPlatCode()
                    , AppManager2.getInstance().getParamInfo().getAppUserId()));
            // Strips both bracket marks. For example, "《Terms》" becomes "Terms".
            intent.putExtra("title", protocolInfo.getProtocolName().replaceAll("《", "").replaceAll("》", ""));
            activity.startActivityWithAnim(intent);
        }
    }
}
