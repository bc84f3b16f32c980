/*
 * Describes a publishing form: data holds a callback and a form with a title, tips, a confirm
 * block and a list of inputs. An input can hold its own inputs, and its SelectDataEntity options
 * can hold further inputs. The form is therefore a tree, walked from form.inputs downward.
 */
package com.sydaria.bean.house;

import com.sydaria.bean.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 同个接口返回的的发布房产身份的
 * 发布房产时根据身份走的表单实体
 * 只获取了需要获取的字段，并没有全部获取
 */
public class PublishHouseFormEntity extends BaseEntity {

	public DataEntity data;

	/** data里面的内容 */
	public static final class DataEntity implements Serializable {

		public String callback;
		public FormEntity form;

	}

	/** data->form */
	public static final class FormEntity implements Serializable {

		public List<InputEntity> inputs;
		public String title;
		public String tips;
		public ConfirmEntity confirm;
		public int format;
		public String type;

	}

	/** data->form->input */
	public static final class InputEntity implements Serializable {
		public String name;
		public String type;
		public String group;
		public String unit;
		public String placeholder;
		public int data_from;
		public String title;
		public int max_length;
		public boolean is_require;
		public int format;
		public String value;
		public boolean show_status;
		public List<String> status_data;
		/**
		 * data, multi_data and default_list all use SelectDataEntity, so every option list has the
		 * same shape.
		 */
		public List<SelectDataEntity> data;
		public List<SelectDataEntity> multi_data;
		public String default_tips;
		public List<SelectDataEntity> default_list;
		public int max_num;
		public String input_id;

		/**
		 * Child inputs of the same type, with no depth limit set here.
		 */
		public List<InputEntity> inputs;

	}

	/** data->form->confirm */
	public static final class ConfirmEntity implements Serializable {

		public String content;
		public String type;
		public String title;
		public int format;

	}

}
