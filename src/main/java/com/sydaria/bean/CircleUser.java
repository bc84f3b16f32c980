/*
 * Holds only ListItem, a user record with ids, name, avatar, profile link, signature, follow flag
 * and level. ListItem is an inner class, so each instance needs an enclosing CircleUser.
 */
package com.sydaria.bean;

import java.io.Serializable;

public class CircleUser implements Serializable{

    private static final long serialVersionUID = 1L;

    public class ListItem implements Serializable{

        private static final long serialVersionUID = 1L;

        public int uid;
        public int bbsuid;
        public String username;
        public String avatar;
        public String home_url;
        public String signature;
        public int is_attention;
        public String level;
    }
}
