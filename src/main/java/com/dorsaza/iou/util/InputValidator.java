/*
 * Validates form input strings. Each single-field check returns an empty string when the value
 * passes, and otherwise a localized message fetched from the activity's string resources. The ID
 * number, phone, bank card and SMS code are checked by length only, email by a regex, and every
 * other field only for being empty. The grouped check methods chain single checks in a fixed order
 * and return the first message produced, so callers compare the result with the empty string to
 * decide whether the whole form is valid.
 */
package com.dorsaza.iou.util;

import android.app.Activity;

import com.dorsaza.iou.R;

/**
 * 信息校验，
 */

public class InputValidator {
    // 身份证号校验
    public static String checkCertId(Activity activity, String certId) {
        // An empty result means valid; every check below follows this convention, and the grouped
        // methods rely on it through equals("").
        String extInfo = "";
        // length() is read before the null test, so callers must pass a non-null string; an empty
        // value gets the certId_null message.
        if (certId.length() != 0 && certId != null){
            // Only the length is checked, not the characters: 15 or 18 passes, so a 17-character
            // value returns certId_length.
            if (certId.length() != 15 && certId.length() != 18) {
                extInfo = activity.getString(R.string.certId_length);
            }
        }
        else {
            extInfo = activity.getString(R.string.certId_null);
        }
        return extInfo;
    }
    // 真实姓名校验
    public static String checkRealName(Activity activity, String realName) {
        String extInfo = "";
        // Any non-empty name passes, even one of only spaces; the marriage, education, contact,
        // income, area, address, living-condition, company and industry checks use the same
        // empty-only test.
        if (realName.length() == 0 || realName == null){
            extInfo = activity.getString(R.string.realName_null);
        }
        return extInfo;
    }
    // 手机号校验
    public static String checkPhone(Activity activity, String phone) {
        String extInfo = "";
        if (phone.length() != 0 && phone != null){
            // Exactly 11 characters are required, so a 10-character number returns phone_length;
            // the characters are not checked for digits.
            if (phone.length() != 11) {
                extInfo = activity.getString(R.string.phone_length);
            }
        }
        else {
            extInfo = activity.getString(R.string.phone_null);
        }
        return extInfo;
    }
    // 银行卡号校验
    public static String checkBankCard(Activity activity, String bankCard) {
        String extInfo = "";
        if (bankCard.length() != 0 && bankCard != null){
            // The accepted range is 16 to 19 characters inclusive: 16 and 19 pass, while 15 or 20
            // returns bankcard_length.
            if (bankCard.length() < 16 || bankCard.length() > 19){
                extInfo = activity.getString(R.string.bankcard_length);
            }
        }
        else {
            extInfo = activity.getString(R.string.bankcard_null);
        }
        return extInfo;
    }
    // 验证码校验
    public static String checkSmsCode(Activity activity, String smsCode) {
        String extInfo = "";
        if (smsCode.length() != 0 && smsCode != null){
            // Exactly 6 characters are required, with no check that they are digits.
            if (smsCode.length() != 6) {
                extInfo = activity.getString(R.string.sms_length);
            }
        }
        else {
            extInfo = activity.getString(R.string.sms_null);
        }
        return extInfo;
    }
    // 电子邮箱校验
    public static String checkEmail(Activity activity, String email) {
        String extInfo = "";
        if (email.length() != 0 && email != null){
            if (!email.matches("^[A-Za-z0-9\\u4e00-\\u9fa5\\._+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")) {
                extInfo = activity.getString(R.string.email_error);
            }
        }
        else {
            extInfo = activity.getString(R.string.email_null);
        }
        return extInfo;
    }
    //婚姻状况校验
    public static String checkMarriage(Activity activity, String marriage) {
        String extInfo = "";
        if (marriage.length() == 0 || marriage == null){
            extInfo = activity.getString(R.string.marriage_null);
        }
        return extInfo;
    }
    //教育程度校验
    public static String checkEducation(Activity activity, String education) {
        String extInfo = "";
        if (education.length() == 0 || education == null){
            extInfo = activity.getString(R.string.edu_null);
        }
        return extInfo;
    }
    //联系人名字校验
    public static String checkContactName(Activity activity, String contactName) {
        String extInfo = "";
        if (contactName.length() == 0 || contactName == null){
            extInfo = activity.getString(R.string.contactname_null);
        }
        return extInfo;
    }
    //与联系人关系校验
    public static String checkContactRelation(Activity activity, String contactRelation) {
        String extInfo = "";
        if (contactRelation.length() == 0 || contactRelation == null){
            extInfo = activity.getString(R.string.contactship_null);
        }
        return extInfo;
    }
    //个人月收入
    public static String checkIncome(Activity activity, String income) {
        String extInfo = "";
        if (income.length() == 0 || income == null){
            extInfo = activity.getString(R.string.income_null);
        }
        return extInfo;
    }
    //家庭地区校验
    public static String checkFamilyArea(Activity activity, String familyArea) {
        String extInfo = "";
        if (familyArea.length() == 0 || familyArea == null){
            extInfo = activity.getString(R.string.famArea_null);
        }
        return extInfo;
    }
    // 家庭详细地址校验
    public static String checkFamilyAddress(Activity activity, String familyAddress) {
        String extInfo = "";
        if (familyAddress.length() == 0 || familyAddress == null){
            extInfo = activity.getString(R.string.famAddress_null);
        }
        return extInfo;
    }
    // 居住状况校验
    public static String checkLiveCondition(Activity activity, String liveCondition) {
        String extInfo = "";
        if (liveCondition.length() == 0 || liveCondition == null){
            extInfo = activity.getString(R.string.liveCondition_null);
        }
        return extInfo;
    }
    // 所在公司
    public static String checkCompany(Activity activity, String company) {
        String extInfo = "";
        if (company.length() == 0 || company == null){
            extInfo = activity.getString(R.string.company_null);
        }
        return extInfo;
    }
    // 所属行业
    public static String checkIndustry(Activity activity, String industry) {
        String extInfo = "";
        if (industry.length() == 0 || industry == null){
            extInfo = activity.getString(R.string.industry_null);
        }
        return extInfo;
    }
    //验证姓名及身份证号码
    public static String checkRealNameAndCertId(Activity activity, String realname, String certid) {
        // The name is checked before the ID number, so when both are empty only realName_null is
        // returned.
        String extinfo = null;
        extinfo = checkRealName(activity, realname);
        if (extinfo.equals("")) {
            extinfo = checkCertId(activity, certid);
            if (extinfo.equals("")) {
            }
        }
        return extinfo;
    }
    // 验证身份信息
    public static String checkIdentityInfo(Activity activity, String realname, String certid, String bankcard, String phone, String smsCode) {
        // Each check runs only if every earlier one returned empty, so the first failing field in
        // the order name, ID number, bank card, phone, SMS code decides the message. With an empty
        // name and a short card number, only realName_null comes back.
        String extinfo = null;
        extinfo = checkRealName(activity, realname);
        if (extinfo.equals("")) {
            extinfo = checkCertId(activity, certid);
            if (extinfo.equals("")) {
                extinfo = checkBankCard(activity, bankcard);
                if (extinfo.equals("")) {
                    extinfo = checkPhone(activity, phone);
                    if (extinfo.equals("")) {
                        extinfo = checkSmsCode(activity, smsCode);
                        if (extinfo.equals("")) {

                        }
                    }
                }
            }
        }
        return extinfo;
    }
    //验证个人信息
    public static String checkPersonalInfo(Activity activity, String email, String marriage, String edu, String income, String famArea, String famAddress, String liveCondition) {
        // The order is email, marriage, education, income, family area, family address, living
        // condition, and the first non-empty message is returned. Email is the only field here
        // checked for format rather than just emptiness.
        String extinfo = null;
        extinfo = checkEmail(activity, email);
        if (extinfo.equals("")) {
            extinfo = checkMarriage(activity, marriage);
            if (extinfo.equals("")) {
                extinfo = checkEducation(activity, edu);
                if (extinfo.equals("")) {
                    extinfo = checkIncome(activity, income);
                    if (extinfo.equals("")) {
                        extinfo = checkFamilyArea(activity, famArea);
                        if (extinfo.equals("")) {
                            extinfo = checkFamilyAddress(activity, famAddress);
                            if (extinfo.equals("")) {
                                extinfo = checkLiveCondition(activity, liveCondition);
                                if (extinfo.equals("")) {

                                }
                            }
                        }
                    }
                }
            }
        }
        return extinfo;
    }
    //验证职业信息
    public static String checkEmploymentInfo(Activity activity, String industry, String company, String contactName, String contactRelation, String contactPhone) {
        // The order is industry, company, contact name, contact relation, then contact phone.
        String extinfo = null;
        extinfo = checkIndustry(activity, industry);
        if (extinfo.equals("")) {
            extinfo = checkCompany(activity, company);
            if (extinfo.equals("")) {
                // The contact name goes through checkContactName, so an empty one reports
                // contactname_null.
                extinfo = checkContactName(activity, contactName);
                if (extinfo.equals("")) {
                    extinfo = checkContactRelation(activity,contactRelation);
                    if (extinfo.equals("")) {
                        // The contact phone reuses checkPhone, so it must be 11 characters, and
                        // failures carry the generic phone_null or phone_length messages rather
                        // than contact-specific ones.
                        extinfo = checkPhone(activity,contactPhone);
                        if (extinfo.equals("")) {

                        }
                    }
                }
            }
        }
        return extinfo;
    }
    //核实家庭信息
    public static String checkFamilyInfo(Activity activity, String income, String famAddress, String contactName, String contactRelation, String contactPhone) {
        // The chain matches checkEmploymentInfo but starts with income and family address instead
        // of industry and company; family area is not checked here.
        String extinfo = null;
        extinfo = checkIncome(activity, income);
        if (extinfo.equals("")) {
            extinfo = checkFamilyAddress(activity, famAddress);
            if (extinfo.equals("")) {
                // The contact name goes through checkContactName here too, so an empty one yields the
                // contactname_null message.
                extinfo = checkContactName(activity, contactName);
                if (extinfo.equals("")) {
                    extinfo = checkContactRelation(activity,contactRelation);
                    if (extinfo.equals("")) {
                        extinfo = checkPhone(activity,contactPhone);
                        if (extinfo.equals("")) {

                        }
                    }
                }
            }
        }
        return extinfo;
    }
    ///验证支付信息
    public static String checkPaymentInfo(Activity activity, String realname, String bankcard, String phone, String smsCode) {
        // This is checkIdentityInfo without the ID number step: name, bank card, phone, then SMS
        // code.
        String extinfo = null;
        extinfo = checkRealName(activity, realname);
        if (extinfo.equals("")) {
            extinfo = checkBankCard(activity, bankcard);
            if (extinfo.equals("")) {
                extinfo = checkPhone(activity, phone);
                if (extinfo.equals("")) {
                    extinfo = checkSmsCode(activity, smsCode);
                    if (extinfo.equals("")) {

                    }
                }
            }
        }
        return extinfo;
    }
}
