/*
 * Base for response models: an error code, expected as RESULT_OK or RESULT_ERROR, and a message.
 */
package com.sydaria.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 272552492718054204L;

	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;

	public int errCode;
    public String errMessage;
}
