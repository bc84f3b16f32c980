/*
 * Holds a membership-rights page: one Data object with the card's id, name, images, link and
 * description, whether the user has the card, its status and the list of rights.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class LegalRightEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 5877681834566831308L;

    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = -4824137520331721979L;

        public int id;
        public String name;
        public String img;
        public String bg_img;
        public String logo_img;
        /**
         * has_card is a boolean and card_status a separate int that reads 0 when unset.
         */
        public boolean has_card;
        public String url;
        public String desc;

        public int card_status;
        public List<RightEntiy> data;
    }

    public class RightEntiy implements Serializable {
        private static final long serialVersionUID = -6067418154325161559L;

        public String img;

        public String title;

        public String desc;
    }
}
