/*
 * Uploads an ID photo once its image file is ready, choosing the photo by msg.what and setting
 * that photo's taken and uploaded flags. Both uploads go to the same endpoint under
 * R.id.http_ocrCertIdCard, so the request id alone does not say which photo was sent.
 */
package com.dorsaza.iou.activity;

import android.os.Handler;

import com.dorsaza.iou.R;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.ImageUtil;

/**
 * Message MODE_PERSON uploads personPicPath as type "0", and message MODE_ELBEM uploads
 * elbemPicPath as type "1". Each marks its picture taken and not yet uploaded before posting.
 */
class IOUOcrHandler extends Handler{
    final IOUOcrActivity activity;
    IOUOcrHandler(IOUOcrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        if (msg.what == IOUOcrActivity.MODE_PERSON){
            activity.personPicTaken = true;
            activity.personPicUploaded = false;
            // The file is read and encoded when the message is handled, so the upload carries the
            // file's contents at that moment.
            activity.postRequest(ApiConfig.endpointUrl1015, RequestFactory.buildCertPictureRequest(activity, "0", ImageUtil.encodeImage(IOUOcrActivity.personPicPath)), R.id.http_ocrCertIdCard);

        }

        if (msg.what == IOUOcrActivity.MODE_ELBEM){
            activity.elbemPicTaken = true;
            activity.elbemPicUploaded = false;
            activity.postRequest(ApiConfig.endpointUrl1015, RequestFactory.buildCertPictureRequest(activity, "1", ImageUtil.encodeImage(IOUOcrActivity.elbemPicPath)), R.id.http_ocrCertIdCard);
        }
    }
}
