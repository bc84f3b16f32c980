package com.sydaria.bean;

/**
 * An action's status: a message to show and, for follows, whether notices are on.
 */
public class StatusEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public String msg;
        public int isnotify;
    }
}
