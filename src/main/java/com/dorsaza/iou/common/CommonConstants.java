/*
 * Holds the shared string and int constants that the rest of the app looks up by name: map and
 * JSON field keys for request headers and bodies, status and type codes, Chinese display labels
 * for statements and transactions, date patterns, action names and key strings. Nothing here runs,
 * so editing a value changes what every reader or writer of that key or code sees. Each field is a
 * compile-time constant in an interface, so Java copies its value into every class that uses it,
 * and those classes must be rebuilt after an edit. Several fields hold the same text, such as
 * tokenKey and tokenKey2, so they match the same map entry at run time. The timeout works out to
 * 20 * 60000 = 1,200,000 milliseconds.
 */
package com.dorsaza.iou.common;

//通用KEY或常量
public interface CommonConstants {

    /**
     * The text of each field-name key equals the field it names. Code that writes an entry and
     * code that reads it must use the same text, and keys are case-sensitive.
     */
    public static final String acctNoKey = "acctNo";
    public static final String mobilePhoneKey = "mobilePhone";
    public static final String limitApplyResultKey = "limitApplyResult";
    public static final String accountIdKey = "accountId";
    public static final String otherInfoKey = "otherInfo";
    public static final String virAcctNoKey = "virAcctNo";
    public static final String statementNoKey = "statementNo";
    /**
     * Paging request keys; the totals come back under totalRowSizeKey and totalPageSizeKey, which
     * are declared further down.
     */
    public static final String currPageKey = "currPage";
    public static final String pageSizeKey = "pageSize";
    public static final String tokenKey = "token";

    //关键字
    public static final String keyName = "key";
    /**
     * Holds the text zhiMaFen unchanged, so the map key is exactly that string.
     */
    public static final String zhiMaFenKey = "zhiMaFen";
    //额度
    public static final String limitListKey = "limitList";
    //验证码业务类型
    public static final String smsTypeKey = "smsType";
    //短信验证码
    public static final String smsVCodeKey = "smsVCode";
    //开户状态
    public static final String openAcctStatusKey = "openAcctStatus";
    //账户列表
    public static final String acctListKey = "acctList";
    //账户id
    public static final String acctIdKey = "acctId";
    //账户名
    public static final String acctNameKey = "acctName";
    //业务类型
    public static final String operTypeKey = "operType";
    //账单类型
    public static final String statementTypeKey = "statementType";
    /**
     * These keys name the date fields only. Any date format comes from the separate pattern
     * constants further down, such as datePatternCompact ("yyyyMMdd") or datePatternDash
     * ("yyyy-MM-dd").
     */
    public static final String startDateKey = "startDate";
    public static final String endDateKey = "endDate";
    //账单列表
    public static final String stamentListKey = "stamentList";
    //交易类型
    public static final String tranTypeKey = "tranType";
    //账单列表
    public static final String statementListKey = "statementList";
    //一
    public static final int one = 1;
    //接口返回码
    public static final String statusCode00 = "00";
    /**
     * Return codes are two-character strings, so compare them with equals. "01" and "1" are
     * different values.
     */
    public static final String statusCode01 = "01";
    public static final String statusCode02 = "02";
    public static final String statusCode09 = "09";
    //flag
    public static final String flagZero = "0";
    /**
     * flagOne is the string "1", while the field one above is the int 1. The two never compare
     * equal with equals, so use the type that matches the value being tested.
     */
    public static final String flagOne = "1";
    /**
     * Keys for protocol and advertisement lists and for an advertisement's position.
     */
    public static final String protocolTypeKey = "protocolType";
    public static final String protocolListKey = "protocolList";
    public static final String advListKey = "advList";
    public static final String advPositionKey = "advPosition";
    // 单笔额度
    public static final String singleCollLimitKey = "singleCollLimit";
    // 日累计额度
    public static final String everyDayLimitKey = "everyDayLimit";
    // 银行名称
    public static final String bankNameKey = "bankName";
    /**
     * Name the response code and message fields. respCode and respMsg are matched by exact text.
     */
    public static final String respCodeKey = "respCode";
    public static final String respMsgKey = "respMsg";

    //是否实名状态
    public static final String realNameStateKey = "realNameState";

    //分期列表
    public static final String instalmentListKey = "instalmentList";
    //消费系统交易ID
    public static final String sysTranIdKey = "sysTranId";
    //明细列表
    public static final String detailListKey = "detailList";
    /**
     * phoneKey ("phone") and mobilePhoneKey ("mobilePhone") are different keys and do not stand
     * for each other.
     */
    public static final String phoneKey = "phone";

    //http
    public static final String httpScheme = "http";


    //期限01
    public static final String periodCode01 = "01";

    //分期类型01
    public static final String typeCode01 = "01";
    //分期类型02
    public static final String typeCode02 = "02";
    //分期类型03
    public static final String typeCode03 = "03";

    //账单状态-未出账
    public static final String statusLabel1 = "未出账";

    //列表总行数
    public static final String totalRowSizeKey = "totalRowSize";

    //总页数
    public static final String totalPageSizeKey = "totalPageSize";

    //账单号列表
    public static final String statementNoArrayKey = "statementNoArray";

    //紧急联系人姓名
    public static final String contactNameKey = "contactName";

    //紧急联系人关系
    public static final String contactRelationshipKey = "contactRelationship";

    //紧急联系人电话
    public static final String contactPhoneKey = "contactPhone";

    //个人地址
    public static final String addressKey = "address";

    //个人收入范围
    public static final String inComeRangeKey = "inComeRange";

    //交易密码
    public static final String passwdKey = "passwd";

    //确认密码
    public static final String confirmPasswdKey = "confirmPasswd";
    //身份证正面
    public static final String certPictureFrontKey = "certPictureFront";
    //身份证反面
    public static final String certPictureBackKey = "certPictureBack";

    //可绑定卡列表
    public static final String availableBankListKey = "availableBankList";
    //类型
    public static final String typeKey = "type";

    //活体照片
    public static final String certPictureKey = "certPicture";

    //检查标志
    public static final String checkFlagKey = "checkFlag";

    //检查信息
    public static final String checkInfoKey = "checkInfo";

    //结果
    public static final String resultKey = "result";

    //结果信息
    public static final String resultInfoKey = "resultInfo";

    //新信用额度
    public static final String newCreditLimitKey = "newCreditLimit";

    //申请状态
    public static final String applyStatusKey = "applyStatus";

    //申请状态信息
    public static final String applyStatusInfoKey = "applyStatusInfo";

    //额度申请状态为处理中
    public static final String zeroStringA = "0";
    //额度申请状态为通过
    public static final String oneStringA = "1";
    //额度申请状态为处理中
    public static final String zeroStringB = "0";
    //额度申请状态为通过
    public static final String oneStringB = "1";
    //二
    public static final int two = 2;
    //账户开户状态未开户(未开户、开户中、已开户)
    public static final String zeroA = "0";
    /**
     * oneA through threeA continue the string sequence started by zeroA, giving four values from
     * "0" to "3".
     */
    public static final String oneA = "1";
    public static final String twoA = "2";
    public static final String threeA = "3";
    //账户开户状态0未开户1开户中2已开户
    public static final String zeroB = "0";
    /**
     * oneB follows zeroB for the 0/1 account-opening states described in the comment above zeroB.
     */
    public static final String oneB = "1";
    /**
     * zeroC through sixC hold "0" to "6" as strings. Their text equals zeroA, zeroB and the
     * others, so a value alone cannot show which set it came from.
     */
    public static final String zeroC = "0";
    public static final String oneC = "1";
    public static final String twoC = "2";
    public static final String threeC = "3";
    public static final String fourC = "4";
    public static final String fiveC = "5";
    public static final String sixC = "6";
    //分期类型01
    public static final String typeCode01B = "01";
    //分期类型02
    public static final String typeCode02B = "02";
    //分期类型03
    public static final String typeCode03B = "03";
    //消费状态-不分期消费
    public static final String code1001 = "1001";
    //消费撤销
    public static final String code1002 = "1002";
    //提现
    public static final String code1003 = "1003";
    //消费分期
    public static final String code1004 = "1004";
    //利息
    public static final String code1005 = "1005";
    //罚息
    public static final String code1006 = "1006";
    //还款
    public static final String code1007 = "1007";
    //授信额度
    public static final String code1008 = "1008";
    //月手续费
    public static final String code1009 = "1009";
    //授权解冻
    public static final String code1010 = "1010";
    /**
     * Billed counterpart of statusLabel1 ("未出账", not yet billed). These labels are user-facing
     * text, not codes.
     */
    public static final String statusLabel2 = "已出账";

    /**
     * Label for an overdue statement, alongside the billed and unbilled labels.
     */
    public static final String statusLabel3 = "逾期账";
    //账单-未逾期账单
    public static final String codeNo00 = "00";
    //账单-逾期账单
    public static final String codeNo01 = "01";
    //账单结清状态-未结清
    public static final String statusLabel4 = "未结清";

    /**
     * Settled label, the counterpart of statusLabel4 ("未结清", unsettled).
     */
    public static final String statusLabel5 = "已结清";

    /**
     * codeNo01B through codeNo07B hold "01" to "07". The seven label constants below are commented
     * as statement types 01 to 07, in the same order as this run.
     */
    public static final String codeNo01B = "01";

    /**
     * Same two-digit string form as codeNo01B; a leading zero is part of the value.
     */
    public static final String codeNo02B = "02";

    /**
     * "03" here has the same text as typeCode03 and typeCode03B, so equals cannot tell them apart.
     */
    public static final String codeNo03B = "03";

    /**
     * Fourth of the seven statement-type codes.
     */
    public static final String codeNo04B = "04";

    /**
     * Fifth of the seven statement-type codes.
     */
    public static final String codeNo05B = "05";

    /**
     * Sixth of the seven statement-type codes.
     */
    public static final String codeNo06B = "06";

    /**
     * codeNo07B ends the run at "07", which is seven codes in all.
     */
    public static final String codeNo07B = "07";


    //账单类型01（不分期消费）
    public static final String labelNoInstalmentConsume = "不分期消费";

    //账单类型02（消费撤销）
    public static final String labelConsumeCancel = "消费撤销";

    //账单类型03（提现）
    public static final String labelWithdraw = "提现";

    //账单类型04（分期消费）
    public static final String labelInstalmentConsume = "分期消费";

    //账单类型05（利息）
    public static final String labelInterest = "利息";

    //账单类型06（罚息）
    public static final String labelPenalty = "罚息";

    //账单类型07（还款）
    public static final String labelRepayment = "还款";

    /**
     * typeCode01C to typeCode03C hold "01" to "03" and are listed in the same order as the three
     * labels that follow.
     */
    public static final String typeCode01C = "01";
    /**
     * Same text as typeCode02 and typeCode02B.
     */
    public static final String typeCode02C = "02";
    /**
     * Same text as typeCode03 and typeCode03B.
     */
    public static final String typeCode03C = "03";
    /**
     * The three labels read pending posting, posted and repaid, and they are shown to users as
     * written.
     */
    public static final String labelPendingPost = "待入账";
    /**
     * Second of the three posting-state labels.
     */
    public static final String labelPosted = "已入账";
    /**
     * Third of the three posting-state labels.
     */
    public static final String labelRepaid = "已还款";
    //编码字符集UTF-8
    public static final String charsetName = "utf-8";
    //二
    public static final String twoStringC = "2";
    //四
    public static final String fourStringC = "4";
    //1
    public static final String oneStringD = "1";
    /**
     * Same text as flagZero and zeroStringA, so any of them matches "0".
     */
    public static final String zeroStringD = "0";
    /**
     * Single lowercase letters; equals is case-sensitive, so "B" or "S" would not match.
     */
    public static final String letterB = "b";
    /**
     * Paired with letterB as the other single-letter value.
     */
    public static final String letterS = "s";
    /**
     * Key for the parameters carried with a screen jump, used alongside intentObjectKey and
     * intentObjectKey1.
     */
    public static final String intentParamsKey = "intentParams";
    //跳转对象
    public static final String intentObjectKey = "intentObject";
    //第二个跳转对象
    public static final String intentObjectKey1 = "intentObject1";
    //标题
    public static final String titleKey = "title";
    //类名
    public static final String classNameKey = "className";
    //当前选择
    public static final String currentSelectKey = "currentSelect";
    //时间选择
    public static final String selectTimeKey = "selectTime";
    //名称
    public static final String nameKey = "name";
    //已存储的数据
    public static final String savedDataKey = "savedData";
    //消息
    public static final String messageKey = "message";

    //yyyyMMddHHmmss
    public static final String dateTimeCompactPattern = "yyyyMMddHHmmss";
    //yyyyMMdd
    public static final String datePatternCompact = "yyyyMMdd";
    //yyyy-MM-dd
    public static final String datePatternDash = "yyyy-MM-dd";
    //MM-dd
    public static final String monthDayPattern = "MM-dd";
    //MM月账单
    public static final String billMonthPattern = "MM月账单";
    //yyyy-MM-dd HH:mm:ss
    public static final String dateTimeDashPattern = "yyyy-MM-dd HH:mm:ss";
    //MM
    public static final String monthPattern = "MM";
    //yyyy年MM月dd日
    public static final String chineseDatePattern = "yyyy年MM月dd日";
    //MM月
    public static final String chineseMonthPattern = "MM月";
    //MM月dd日
    public static final String chineseMonthDayPattern = "MM月dd日";


    /**
     * code1011 through code1025 continue the four-digit run that began at code1001. They have no
     * label here and, being strings, never equal the int 1011 and so on.
     */
    public static final String code1011 = "1011";

    /**
     * Twelfth code in the run.
     */
    public static final String code1012 = "1012";

    /**
     * Thirteenth code in the run.
     */
    public static final String code1013 = "1013";

    /**
     * Fourteenth code in the run.
     */
    public static final String code1014 = "1014";

    /**
     * Fifteenth code in the run.
     */
    public static final String code1015 = "1015";

    /**
     * Sixteenth code in the run.
     */
    public static final String code1016 = "1016";

    /**
     * Seventeenth code in the run.
     */
    public static final String code1017 = "1017";

    /**
     * Eighteenth code in the run.
     */
    public static final String code1018 = "1018";

    /**
     * Nineteenth code in the run.
     */
    public static final String code1019 = "1019";

    /**
     * Twentieth code in the run.
     */
    public static final String code1020 = "1020";

    /**
     * Twenty-first code in the run.
     */
    public static final String code1021 = "1021";

    /**
     * Twenty-second code in the run.
     */
    public static final String code1022 = "1022";

    /**
     * Twenty-third code in the run.
     */
    public static final String code1023 = "1023";

    /**
     * Twenty-fourth code in the run.
     */
    public static final String code1024 = "1024";

    /**
     * code1025 closes the run, so 1001 through 1025 gives 25 distinct code strings.
     */
    public static final String code1025 = "1025";

    /**
     * Action names are prefixed with com.dorsaza.iou. The history and main variants differ only in
     * the text after "updateUI_", so the sender and the receiver must use the same constant.
     */
    public static final String updateUiHistoryAction = "com.dorsaza.iou.updateUI_history";

    /**
     * The main-screen counterpart of updateUiHistoryAction.
     */
    public static final String updateUiMainAction = "com.dorsaza.iou.updateUI_main";

    // 私钥
    public static final String privateKeyPkcs8 = "PRIVATE_KEY_PLACEHOLDER";

    /**
     * Stored as one unbroken Base64 line with no header or footer lines, so it must be
     * Base64-decoded before use.
     */
    public static final String publicKeyX509A =  "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvqIis9v/cMccalqlLni4/bA4vgRDFQJvfDbs68JR4vDXN6QhRQy+sofzUyXAVPf2QSwCu2z+OBbUCZNkW+Q4ZDoN60+SUwYb/uul36l00+FU8LLpsc+lGRNmjcKEh2pF9X1boB/wXihnDhSo69ZzD/ATbe8Txd/f9QuCpSAN5ja4N+4JNKpMeL47sN+cm7MdODw0rLhlFnWfsq7v6CXFKGmt1wd7v9UYnBeltk/aAAUYmNGFc5FsZ7+NB07bPxtLuDo9VrjMMdXxqo22/u87wz4rzoxVlN9rSm1lf3J0ujoG+f+0nscQpkPxPJapHlhWYuXlGMU5WiUG5EeVyyjYJQIDAQAB";

    /**
     * Held as text made of hexadecimal digits, so it must be parsed into a number before any
     * arithmetic.
     */
    public static final String hexKeyA =  "00e772a7ba31dc574f7adb3a0b8a05bc7780146fed534b72e2c921ab5e11791608d44212f323a3c233f8721cf8546ade8c4dc8162b79005489ee821b4d3875eb048f762359c077094cc013e1f85fb45068500d1e4b31a060eed42aede6f2872f3f4110adc443be174410618bf4b75e5122ea7e17ed3c1dd5929d3ae84c1c1c1295";


    /**
     * Same hexadecimal text form as hexKeyA, and a separate value from it.
     */
    public static final String hexKeyB =  "009e1f3460bee3886ec3aaf6ad8530a2a442214dea2211ffe069a9fb6822700abd64be681d0a5aaead41812ce9478b7e1bebdce0f7ded1d9ff46b3bddbda179749d175071c0829fb79959b75b008c83dff86fedad40ebe59c90c358dc5081ac63a1a5b4629bcfc8bb5ef945342a15bdef9a49fe82e53c25df77834baef97f5a89d";


    /**
     * Same single-line Base64 form as publicKeyX509A, and a separate value from it.
     */
    public static final String publicKeyX509B =  "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhSboGtC/vn1PfbayQ7Xxf9NvFfAm+oK/ZKhKvcKUK310dD7chJewvSeYpfZeH8miRGQWIXoCEtFOfPhgkcxYk/JSKLMHZKSQCskLDbr0+2+DBj6hXq2gNsxH97MTSxT8tzEKlARAGRsFgjn3OEtWLfo6dUcSyeajSEOjuEX2J3QqHyaUdY0InlZ/9gtQHwezGEUaBt7WO2wS30rb78H6gAyTknrbcqY95MNwEEloH030CeV8kqQBBddFE+oCIAUNfh3N60ZpRHVpkbw4QWlpCsTyela8b49K8d3YWHvYOl/IvPA1AJn+PrR9RH508lt+Hh/CEyzQ4Bxr0LB2xqn3BwIDAQAB";

    /**
     * Third single-line Base64 value; A, B and C are distinct strings.
     */
    public static final String publicKeyX509C =  "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0lkJNACuIF39en8M4bZVtaWpVSQ/8SRfTGr5UR8gC3jP/Ah9DFeeCWBzNvtoAivfXGCWjyF9zXIP5IxpIAHdkRAAiH1nU3qI/yrbp6w1WNKqtrXysVKYOQjVGFqs8KPLLPbxJUMEQO+EOENj7SSlvBcKB57uAUtkmEJlhQZMViUWcdJrz/Z1mwG3hYYBFXliO/YYlVZPGO9Wv7DDM6Fd72sqN5fmhzKN88XkXmbnGItHyhxtkvFr4Oq+F0t5mXpQ/akkuyYqXlVZfRbpCZZy4+9XoKM1tg/4fwz4a9RzaHttR1+cKau97saTz1WlMw6BmdBHn2QGinDqK2eYM1hY1wIDAQAB";

    // 默认超时时间为20分钟
    public static final int timeoutMillis =  20 * 60000;

    //空字符串
    public static final String emptyString = "";

    /**
     * Same text as oneStringB and flagOne.
     */
    public static final String oneStringB2 = "1";

    //yyyyMMddHHmmss
    public static final String timestampPattern = "yyyyMMddHHmmss";

    //个人资料
    public static final String typeCode01D = "01";

    //实名认证
    public static final String typeCode02D = "02";

    //重置密码
    public static final String typeCode03D = "03";

    //交易密码
    public static final String typeCode04D = "04";

    //联系人信息
    public static final String typeCode05D = "05";

    /**
     * Same text as tokenKey, so both reach the same map entry.
     */
    public static final String tokenKey2 = "token";

    /**
     * Same text as appUserIdKey in the header keys below.
     */
    public static final String appUserIdKey2 = "appUserId";

    /**
     * Same text as platCodeKey in the header keys below.
     */
    public static final String platCodeKey2 = "platCode";

    // 初始化
    public static final String codeNo00C = "00";
    // 未实名
    public static final String codeNo01C = "01";
    // 已实名
    public static final String codeNo02C = "02";
    // 待补签
    public static final String codeNo03C = "03";
    // 签约已过期
    public static final String codeNo04C = "04";
    // 已开户
    public static final String codeNo05C =  "05";

    /**
     * Same text as userIdKey in the header keys below.
     */
    public static final String userIdKey2 = "userId";

    //实名认证情况存储
    public static final String realNameStateKey2 = "realNameState";

    //额度
    public static final String limitListKey2 = "limitList";

    //账户状态
    public static final String acctStatusKey = "acctStatus";

    //紧急联系人姓名
    public static final String contactNameKey2 = "contactName";

    /**
     * Same text as mobilePhoneKey near the top.
     */
    public static final String mobilePhoneKey2 = "mobilePhone";

    //开户状态(0未开户1已开户)
    public static final String zeroStringE =  "0";

    /**
     * Opened state, paired with zeroStringE for not opened, per the comment above zeroStringE.
     */
    public static final String oneStringE = "1";

    // 重置密码
    public static final String typeCode01E = "01";
    // 交易密码
    public static final String typeCode02E = "02";

    //-停贷
    public static final String oneStringF = "1";
    //-不停贷
    public static final String zeroStringF = "0";

    //mode
    public static final String modeKey = "mode";
    //release
    public static final String releaseValue = "release";
    //debug
    public static final String debugValue = "debug";
    //是否显示引导页
    public static final String isShowGuideKey = "isShowGuide";
    //true
    public static final String trueString = "true";
    //false
    public static final String falseString = "false";

    //请求参数
    //Header Body
    public static final String bodyKey = "body";
    //Header head
    public static final String headKey = "head";
    //Header tranTime
    public static final String tranTimeKey = "tranTime";
    //Header tranNo
    public static final String tranNoKey = "tranNo";
    //Header deviceType
    public static final String deviceTypeKey = "deviceType";
    //Header signature
    public static final String signatureKey = "signature";
    //Header platCode
    public static final String platCodeKey = "platCode";
    //Header deviceNo
    public static final String deviceNoKey = "deviceNo";
    //Header tranCode
    public static final String tranCodeKey = "tranCode";
    //Body data
    public static final String dataKey = "data";

    //Header appUserId
    public static final String appUserIdKey = "appUserId";

    //Header deviceSys
    public static final String deviceSysKey = "deviceSys";

    //Header userId
    public static final String userIdKey = "userId";

    //Header regStatus
    public static final String regStatusKey = "regStatus";

    //Header certId
    public static final String certIdKey = "certId";

    //Header realName
    public static final String realNameKey = "realName";
}
