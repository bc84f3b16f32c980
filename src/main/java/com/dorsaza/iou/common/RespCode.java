package com.dorsaza.iou.common;

/**
 * RespCode枚举：API接口响应码定义
 *
 * 主要功能：
 * 1. 统一管理系统API接口的响应状态码
 * 2. 为每个响应码提供描述信息
 *
 * 使用示例：
 * RespCode respCode = RespCode.SUCCESS;
 * String code = respCode.code;
 * String desc = respCode.desc;
 */
public enum RespCode {


    /*
     * 响应码
     * - 交易成功：0000
     * - 查询成功：0001
     * - 处理中：1101
     */
    SUCCESS("0000", "交易成功"),
    QUERY_SUCCESS("0001", "交易查询成功"),
    TRAN_IN_PROGRESS("1101", "授信申请已受理,请等待审核结果");


    // ==================== 枚举属性 ====================

    /**
     * 响应码字符串
     */
    public String code;


    /**
     * 响应码描述信息
     */
    public String desc;


    // ==================== 构造方法 ====================

    /**
     * RespCode枚举构造方法
     *
     * @param code 响应码字符串
     * @param name 响应码描述信息
     */
    RespCode(String code, String name) {
        this.code = code;    // 设置响应码值
        this.desc = name;    // 设置响应码描述
    }
}
