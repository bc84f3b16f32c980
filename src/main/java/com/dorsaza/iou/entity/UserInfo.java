package com.dorsaza.iou.entity;

import com.dorsaza.iou.util.JsonUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息实体
 */
public class UserInfo {
	/**
	 * Registration status codes, compared as strings against the value returned by getRegStatus.
	 */
	public static final String REGSTATUS_UNACTIVATE = "0"		;//0：未激活
	public static final String REGSTATUS_UNIDENTIFY = "1"       ;//1：未认证
	public static final String REGSTATUS_UNPERFECT = "2"		;//2：未完善信息
	public static final String REGSTATUS_APPLIED = "3"			;//3：已申请借款额度
	public static final String REGSTATUS_REBINDBANKCARD = "4"	;//4：需重新绑定银行卡
	public static final String REGSTATUS_CHECKCERTID ="5"		;//5 验证身份证
	public static final String REGSTATUS_USEREXIST = "6"		;//用户已存在
	
	/**
	 * 借款申请结果：审核中
	 */
	public static final String LIMITAPPLYRESULT_APPLING="0";
	/**
	 * 借款申请结果：审批通过
	 */
	public static final String LIMITAPPLYRESULT_SUCCESS="1";
	/**
	 * 借款申请结果：审批拒绝
	 */
	public static final String LIMITAPPLYRESULT_REFUSE="2";
	/**
	 * 借款申请结果：审批失败
	 */
	public static final String LIMITAPPLYRESULT_FAIL="3";

	/**
	 * 用户注册手机号
	 */
	private String mobilePhone;
	/**
	 * 用户真实名称
	 */
	private String realName;
	/**
	 * 用户账号
	 */
	private String acctNo;
	/**
	 * 用户唯一ID号
	 */
	private String userId;
	/**
	 *身份证号码
	 */
	private String certId;

	/**
	 * 逾期笔数
	 */
	private int overDueNumber;

	/***
	 * 用户账号注册状态
	 */
	private String regStatus;
	/**
	 * 芝麻分
	 */
	private String zhiMaFen;
	/***
	 *虚拟帐号
	 */
	private String virAcctNo;

	/***
	 * 对账日
	 */
	private String statementDate;
	/**
	 * 额度申请状态
	 * 0-审核中
	 */
	private String limitApplyResult;

	/***
	 * 个人账户信息
	 */
	private List<CreditLimitInfo> limitList;

	/**
	 * 用户账单信息列表
	 */
	private List<StatementInfo> statementList;
	/**
	 * 需要还款的对账记录集合
	 */
	private List<StatementInfo> shouldRepayList;
	/**
	 * 需要还款的对账记录编号
	 */
	private String shouldRepayStatementNo;
	/**
	 * 待还金额
	 */
	private String shouldRepayAmt;

	/**
	 * 用户消费信息列表
	 */
	private List<TranInfo> tranInfoList;
	/**
	 * 单例对象
	 */
	private static UserInfo singleton = null;
	/**
	 * 芝麻分数
	 */
	private String zhiMaScore;

	/**
	 * 用户注册用账户详细信息中获取分别对应如下属性信息
	 * @param object JSONObject
	 */
	private UserInfo(JSONObject object){
		// A key absent from the object sets its field to "" instead of leaving it null. If any
		// read throws JSONException, the rest are skipped and the exception is only printed.
		// Fields after the failing key then stay null and the object is still returned.
		try {
			if (object.has("regStatus"))
			{
				this.regStatus = object.getString("regStatus");
			}
			else
			{
				this.regStatus = "";
			}
			if (object.has("virAcctNo"))
			{
				this.virAcctNo = object.getString("virAcctNo");
			}
			else
			{
				this.virAcctNo = "";
			}
			if (object.has("userId"))
			{
				this.userId = object.getString("userId");
			}
			else
			{
				this.userId = "";
			}
			if (object.has("certId"))
			{
				this.certId = object.getString("certId");
			}
			else
			{
				this.certId = "";
			}
			if (object.has("mobilePhone"))
			{
				this.mobilePhone = object.getString("mobilePhone");
			}
			else
			{
				this.mobilePhone = "";
			}
			if (object.has("realName"))
			{
				this.realName = object.getString("realName");
			}
			else
			{
				this.realName = "";
			}
			if (object.has("acctNo"))
			{
				this.acctNo = object.getString("acctNo");
			}
			else
			{
				this.acctNo = "";
			}
			if (object.has("limitApplyResult"))
			{
				this.limitApplyResult = object.getString("limitApplyResult");
			}
			else
			{
				this.limitApplyResult = "";
			}
			if (object.has("zhiMaFen"))
			{
				this.zhiMaFen = object.getString("zhiMaFen");
			}
			else
			{
				this.zhiMaFen = "";
			}
			if (object.has("limitList"))
			{
				// The limit list is read as a string and handed to JsonUtil2 for conversion. If
				// the key is absent, an empty list is used.
				this.limitList = JsonUtil2.<CreditLimitInfo>fromJsonArray(object.getString("limitList"),CreditLimitInfo.class);
			}else{
				this.limitList = new ArrayList<CreditLimitInfo>();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**获取用户注册手机号
	 * @return the mobilePhone
	 */
	public String getMobilePhone() {
		return mobilePhone != null ? mobilePhone : "";
	}

	/**获取用户真实名称
	 * @return the realName
	 */
	public String getRealName() {
		return realName != null ? realName : "";
	}

	/**获取用户账号
	 * @return the acctNo
	 */
	public String getAcctNo() {
		return acctNo != null ? acctNo : "";
	}


	
	/**获取用户账户状态
	 * @return the regStatus
	 */
	public String getRegStatus() {
		return regStatus != null ? regStatus : "";
	}

	/***
	 * 获取虚拟帐号
	 * @return the virAcctNo
	 */
	public String getVirAcctNo() {
		return virAcctNo != null ? virAcctNo : "";
	}

	/**获取借款申请结果
	 * @return the limitApplyResult
	 */
	public String getLimitApplyResult() {
		return limitApplyResult != null ? limitApplyResult : "";
	}

	/**
	 * 获取单例UserInfo对象
	 * @return singleton
	 */
	public static UserInfo getSingleton(){
		// Returns null until one of the newInstance methods has been called.
		return singleton;
	}
	/**获取公共信息的对账日
	 * @return the statementDate
	 */
	public String getStatementDate() {
		// Returns the raw field, which may be null, unlike most getters here.
		return statementDate;
	}
	/**设置公共信息的对账日
	 * @param statementDate the statementDate to set
	 */
	public void setStatementDate(String statementDate) {
		this.statementDate = statementDate;
	}
	
	/**
	 * 创建并返回单例UserInfo对象
	 * @param obj JSONObject Json对象
	 * @return the singleton UserInfo
	 */
	public static UserInfo newInstance(JSONObject obj){
		// Replaces the shared instance each time it is called. References taken earlier keep
		// pointing to the old object.
		singleton = null;
		singleton = new UserInfo(obj);
		return singleton;
	}
	/**
	 * 创建并返回单例UserInfo对象
	 * @param userid String 用户Id
	 * @return the singleton UserInfo
	 */
	public static UserInfo newInstance(String userid){
		// Only the user id is set. All other fields stay null, and the getters turn most of them
		// into "" or empty lists.
		singleton = null;
		singleton = new UserInfo();
		singleton.setUserId(userid);
		return singleton;
	}
	/**获取需还金额
	 * @return the shouldRepayAmt
	 */
	public String getShouldRepayAmt() {
		// The amount due defaults to "0" when unset.
		return shouldRepayAmt==null ? "0":shouldRepayAmt;
	}
	/**设置需要账单需还金额
	 * @param shouldRepayAmt the shouldRepayAmt to set
	 */
	public void setShouldRepayAmt(String shouldRepayAmt) {
		this.shouldRepayAmt = shouldRepayAmt;
	}
	/**获取需要还款的对账记录编号
	 * @return the shouldRepayStatementNo
	 */
	public String getShouldRepayStatementNo() {
		// Returns the raw field, so the result may be null.
		return shouldRepayStatementNo;
	}
	/**设置需要还款的对账记录编号
	 * @param shouldRepayStatementNo the shouldRepayStatementNo to set
	 */
	public void setShouldRepayStatementNo(String shouldRepayStatementNo) {
		this.shouldRepayStatementNo = shouldRepayStatementNo;
	}
	/**获取需要还款的对账记录集合
	 * @return the shouldRepayList
	 */
	public List<StatementInfo> getShouldRepayList() {
		// Creates the list on first access and stores it, so items a caller adds to the returned
		// list stay in this object.
		if(shouldRepayList == null){
			shouldRepayList = new ArrayList<StatementInfo>();
		}
		return shouldRepayList;
	}
	/**设置需要还款的对账记录集合
	 * @param shouldRepayList the shouldRepayList to set
	 */
	public void setShouldRepayList(List<StatementInfo> shouldRepayList) {
		this.shouldRepayList = shouldRepayList;
	}
	/***
	 * 获取芝麻分
	 * @return the zhiMaFen
	 */
	public String getZhiMaFen() {
		return zhiMaFen != null ? zhiMaFen : "";
	}

	/**获取逾期笔数
	 * @return the overDueNumber
	 */
	public int getOverDueNumber() {
		return overDueNumber;
	}

	/**设置逾期笔数
	 * @param overDueNumber the overDueNumber to set
	 */
	public void setOverDueNumber(int overDueNumber) {
		this.overDueNumber = overDueNumber;
	}
	/**获取芝麻分数
	 * @return the zhiMaScore
	 */
	public String getZhiMaScore() {
		return zhiMaScore != null ? zhiMaScore : "";
	}



	public void setZhiMaScore(String zhiMaScore) {
		this.zhiMaScore = zhiMaScore;
	}
	/**获取用户唯一ID号
	 * @return the userId
	 */
	public String getUserId() {
		return userId != null ? userId : "";
	}
	/**设置用户唯一ID号
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**获取身份证号
	 * @return the certId
	 */
	public String getCertId() {
		return certId != null ? certId : "";
	}
	/**设置身份证号
	 * @param certId the certId to set
	 */
	public void setCertId(String certId) {
		this.certId = certId;
	}
	/**设置用户真实名称
	 * @param realName the realName to set
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}
	/**获取个人账户信息
	 * @return the limitList
	 */
	public List<CreditLimitInfo> getLimitList() {
		// Also covers the case where parsing failed before the list was assigned.
		if(limitList == null){
			limitList = new ArrayList<CreditLimitInfo>();
		}
		return limitList;
	}
	/**获取用户消费信息列表
	 * @return the tranInfoList
	 */
	public List<TranInfo> getTranInfoList() {
		// Returns the raw field, so the result may be null. Unlike the other list getters, it does
		// not create an empty list.
		return tranInfoList;
	}
	/**设置用户消费信息列表
	 * @param tranInfoList the tranInfoList to set
	 */
	public void setTranInfoList(List<TranInfo> tranInfoList) {
		this.tranInfoList = tranInfoList;
	}
	/**设置个人账户信息列表
	 * @param limitList the limitList to set
	 */
	public void setLimitList(List<CreditLimitInfo> limitList) {
		this.limitList = limitList;
	}

	/**获取用户账单信息列表
	 * @return the statementList
	 */
	public List<StatementInfo> getStatementList() {
		if(statementList == null){
			statementList = new ArrayList<StatementInfo>();
		}
		return statementList;
	}
	/**设置用户账单信息列表
	 * @param statementList the statementList to set
	 */
	public void setStatementList(List<StatementInfo> statementList) {
		this.statementList = statementList;
	}
	/**
	 * 账单Map
	 * key-年
	 * value-Map<index,StatementInfo>
	 */
	private TreeMap<String,TreeMap<String, StatementInfo>> statementTreeMap;
	/**获取账单Map
	 * key-年
	 * value-Map<index,StatementInfo>
	 * @return the statementTreeMap
	 */
	public TreeMap<String, TreeMap<String, StatementInfo>> getStatementTreeMap() {
		// Created on first access and kept. Keys are years, and the nested maps are indexed per
		// year, both in string order.
		if(statementTreeMap == null){
			statementTreeMap = new TreeMap<String, TreeMap<String, StatementInfo>>();
		}
		return statementTreeMap;
	}
	/**设置账单Map
	 * key-年
	 * value-Map<index,StatementInfo>
	 * @param statementTreeMap the statementTreeMap to set
	 */
	public void setStatementTreeMap(
			TreeMap<String, TreeMap<String, StatementInfo>> statementTreeMap) {
		this.statementTreeMap = statementTreeMap;
	}

	/**
	 * 构造方法
	 */
	private UserInfo(){}

}
