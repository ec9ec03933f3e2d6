/*
 * Two ways of binding a user: by mobile number or by account. Each carries a key, a label, a
 * numeric type (0 or 1) and the name of the field that holds the value.
 */
package com.branovik.system.enums;

public enum WxBindTypeEnum {

	MOBILE("mobile", "按手机号绑定", 0,  "mobile"),
	ACCOUNT("account", "按账号绑定", 1, "userid");

	private String key;
	private String label;
	private Integer type;
	private String paramField;

	WxBindTypeEnum(String key, String label, Integer type, String paramField) {
		setKey(key);
		setLabel(label);
		setType(type);
		setParamField(paramField);
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public String getParamField() {
		return paramField;
	}

	public void setParamField(String paramField) {
		this.paramField = paramField;
	}

	/**
	 * An exact key match is required; an unknown or null key returns null instead of throwing,
	 * unlike BaseUrlEnum.fromValue.
	 */
	public static WxBindTypeEnum getByKey(String key) {
		for (WxBindTypeEnum en : WxBindTypeEnum.values()) {
			if (en.getKey().equals(key)) {
				return en;
			}
		}
		return null;
	}
}
