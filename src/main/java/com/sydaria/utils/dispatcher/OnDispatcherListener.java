package com.sydaria.utils.dispatcher;

/**
 * Observer listener
 */
public interface OnDispatcherListener {

    /**
     * @param type   observer type
     * @param data   参数（非必填）
     */
    void onReceive(DispatcherDataType type, Object data);
}
