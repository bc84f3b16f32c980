/*
 * One dropdown option with a title, a value and an int isSelect. list nests sub-options, and
 * inputs links to further form inputs.
 */
package com.sydaria.bean.house;

import java.io.Serializable;
import java.util.List;

/**
 * 表单中用于下拉的数据实体类
 */
public class SelectDataEntity implements Serializable {
	
	public String title;
	public String value;
	public int isSelect;
	//当此字段不为null，则value字段为空
	public List<SelectDataEntity> list;
	public List<PublishHouseFormEntity.InputEntity> inputs;

}
