/*
 * Holds the checkout screen for an item: CarList gives the count, old-user flag, item id, one
 * order summary and the list of payment channels. Each PayChannel carries the user's binding
 * details and an optional promotion rule in the lowercase-named classes channelInfo and
 * promotionRule.
 */
package com.sydaria.bean.card;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class PostoneListEntity extends BaseEntity {
    private static final long serialVersionUID = -5190231789565701904L;
    public CarList data;

    public class CarList implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * count is stored separately and isn't derived from the size of the channel list.
         */
        public int count;

        /**
         * 老用户字段：0不是；1是
         */
        public int is_old_user;


        /**
         * 商品ID
         */
        public int item_id;

        /**
         * 商品列表
         */
        public OrderlInfo order_info;

        /**
         * 支付方式
         */
        public List<PayChannel> data;
    }

    /**
     * OrderlInfo holds one order; order_price, item_price and num are strings, so any total such
     * as item_price times num needs parsing first.
     */
    public class OrderlInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 产品名称
         */
        public String title;

        /**
         * 类型 体育/夜猫
         */
        public String category;

        /**
         * 支付金额
         */
        public String order_price;

        /**
         * 商品单价
         */
        public String item_price;


        /**
         * 数量
         */
        public String num;

        /**
         * 图片
         */
        public String img;

    }

    /**
     * mode is a string here, while WaitPayEntity.Postone carries mode as an int, so comparing the
     * two needs a conversion.
     */
    public class PayChannel implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 支付id
         */
        public int id;
        /**
         * 类型
         */
        public String mode;
        /**
         * 支付方式名称
         */
        public String name;
        /**
         * logo名称
         */
        public String logo;
        /**
         * 绑定用户信息
         */
        public channelInfo channel_info;
        /**
         * 促销规则
         */
        public promotionRule promotion_rule;

    }

    /**
     * is_bind_pos and is_verify are int flags that read 0 when unset; bind_user_id is an int here
     * but a string in WaitPayEntity.Channel.
     */
    public class channelInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 绑定手机号
         */
        public String mobile;

        /**
         * 用户id
         */
        public int bind_user_id;

        /**
         * 是否绑定：0没有
         */
        public int is_bind_pos;

        /**
         * 是否可以绑定
         */
        public int is_verify;

    }

    public class promotionRule implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 促销标题
         */
        public String title;

        /**
         * 促销规格
         */
        public String desc;

    }
}
