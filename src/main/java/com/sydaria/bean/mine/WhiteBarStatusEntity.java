/*
 * A standalone Serializable record of a status flag and two limit amounts, not based on
 * BaseEntity.
 */
package com.sydaria.bean.mine;

import java.io.Serializable;

public class WhiteBarStatusEntity implements Serializable {
    public int status; //1为显示2为不显示
    public int limitTotal; //总记录额度
    public int limitBalance; //剩余额度
}
