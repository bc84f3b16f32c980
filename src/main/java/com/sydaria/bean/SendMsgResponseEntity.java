package com.sydaria.bean;

/**
 * msg.send_text / msg.send_img: the id of the sent message.
 */
public class SendMsgResponseEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public int pmid;
    }
}
