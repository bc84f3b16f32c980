package com.sydaria.bean;

import java.util.List;

/**
 * The reasons a moderator can pick from.
 */
public class DeleteReasonEntity extends BaseEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
