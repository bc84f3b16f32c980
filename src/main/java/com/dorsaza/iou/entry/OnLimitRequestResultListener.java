package com.dorsaza.iou.entry;

import org.json.JSONObject;

public interface OnLimitRequestResultListener {

    /**
     * 请求失败或验签失败时，运行到本回调
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    public void onFail(String errCode, String errMsg);

    /**
     * 所有参数校验均成功后，运行到本回调
     * @param response 额度状态结果
     */
    public void onSuccess(JSONObject response);

}
