/*
 * Holds the server's settings reply. Data is Serializable, so it can be put into an Intent or a
 * Bundle.
 */
package com.sydaria.bean;

import java.io.Serializable;

/**
 * app.get_setting: the app's server-side settings.
 */
public class SettingEntity extends BaseEntity {

    public Data data;

    public static class Data implements Serializable {
        public int if_invitecode;
        public String card_h5_url;
    }
}
