/*
 * Carries the remaining settings for publishing a post in private fields behind plain getters and
 * setters that perform no checks. Unset ints read 0 and unset Strings and from read null, so a
 * flag that was never set acts as its 0 value.
 */
package com.sydaria.bean.community;

import com.sydaria.photoselect.SelectPhotoParse;

/**
 * 发帖所需的其余参数
 */

public class PublishPutExtra {

    private int qid;//贴所在的版块ID
    private String qname;//帖所在的版块名称
    /**
     * qname and from are null until set, so callers reading them must handle null.
     */
    private SelectPhotoParse.PublishFrom from;

    private int talkid;
    /**
     * The setters store any int, so values other than 0 and 1 pass through unchanged and readers
     * decide how to treat them.
     */
    private int iftcheck;//跳过要求审核开关 1跳过 0不跳过
    private int ifalert;//发帖警戒提醒 1有明文提醒， 0没有明文提醒

    private String alert_message;  //发帖警戒提醒消息文本
    private String alert_url;//跳转的url

    private int iftrequire;//是否支持发帖判断购买
    private int ifshowtag;//情感版特定话题标签开关 1 表示开， 0表示关

    /**
     * styleid, like every int here, reads 0 until setStyleid is called.
     */
    private int styleid;

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public String getQname() {
        return qname;
    }

    public void setQname(String qname) {
        this.qname = qname;
    }

    public void setStyleid(int styleid) {
        this.styleid = styleid;
    }

    public int getStyleid() {
        return styleid;

    }

    public SelectPhotoParse.PublishFrom getFrom() {
        return from;
    }

    public void setFrom(SelectPhotoParse.PublishFrom from) {
        this.from = from;
    }

    public int getTalkid() {
        return talkid;
    }

    public void setTalkid(int talkid) {
        this.talkid = talkid;
    }

    public int getIftcheck() {
        return iftcheck;
    }

    public void setIftcheck(int iftcheck) {
        this.iftcheck = iftcheck;
    }

    public int getIfalert() {
        return ifalert;
    }

    public void setIfalert(int ifalert) {
        this.ifalert = ifalert;
    }

    public String getAlert_message() {
        return alert_message;
    }

    public void setAlert_message(String alert_message) {
        this.alert_message = alert_message;
    }

    public String getAlert_url() {
        return alert_url;
    }

    public void setAlert_url(String alert_url) {
        this.alert_url = alert_url;
    }

    public int getIftrequire() {
        return iftrequire;
    }

    public void setIftrequire(int iftrequire) {
        this.iftrequire = iftrequire;
    }

    public int getIfshowtag() {
        return ifshowtag;
    }

    public void setIfshowtag(int ifshowtag) {
        this.ifshowtag = ifshowtag;
    }
}
