/*
 * Distinguishes PC from mobile home pages by lowercase codes; fromValue matches a code
 * case-sensitively and throws IllegalArgumentException for any other value, null included.
 */
package com.branovik.system.enums;

public enum BaseUrlEnum {

	PC("pc"),
	MOBILE("mobile");
	
	private final String value;
	
	BaseUrlEnum(String v) {
        value = v;
    }
	
	public String value() {
        return value;
    }
	
    public static BaseUrlEnum fromValue(String v) {
        for (BaseUrlEnum c: BaseUrlEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
	
}
