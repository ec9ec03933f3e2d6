/*
 * Maps each numeric channel code to a display name and a handler name; each handler string matches
 * the default Spring bean name of a handler component, such as innerHandler for InnerHandler.
 */
package com.branovik.system.msg.server.enums;

public enum ChannelTypeEnum {

    INNER(1, "站内消息", "innerHandler"),
    SMS(2, "短信", "smsHandler"),
    MAIL(3, "邮件", "mailHandler"),
    DING(4, "钉钉", "dingHandler"),
    WECHAT(5, "企微", "weChatHandler"),
    FEI_SHU(6, "飞书", "feiShuHandler");

    private Integer code;

    private String name;

    private String handlerBean;


    ChannelTypeEnum(Integer code, String name, String handlerBean){
        this.code = code;
        this.name = name;
        this.handlerBean = handlerBean;
    }


    public Integer getCode() {
        return code;
    }


    public String getName() {
        return name;
    }


    public String getHandlerBean() {
        return handlerBean;
    }


    /**
     * Unknown or null codes give null, so a bad code fails instead of being sent as an in-site
     * message.
     */
    public static ChannelTypeEnum getInstanceByCode(Integer code){
        for (ChannelTypeEnum value : values()) {
        	// value.getCode().equals(code) is used, so a null code matches nothing, and boxed
        	// codes outside the Integer cache still compare by value.
        	if(value.getCode().equals(code)){
        		return value;
        	}
        }
        return null;
    }


    public static Boolean isInner(Integer code){
        // INNER's code is the receiver, so a null argument gives false instead of throwing.
        return INNER.getCode().equals(code);
    }
}
