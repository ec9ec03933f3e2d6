/*
 * Maps one reusable message-template row of sys_msg_template to a MyBatis-Plus entity, with ID_ as
 * primary key and each @TableField naming its column. A template bundles a default push range,
 * user type, channel and message type with a subject and content, plus a use counter, status,
 * group, HTML flag and an extension string. SysMsgRecord has columns of the same name and type for
 * channel, message type, push range, subject, content, app and tenant. Accessors do no validation,
 * so nulls and any codes are stored as given.
 */
package com.branovik.system.msg.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

/**
 * <pre>
 * 描述：消息模板实体
 * </pre>
 */
@TableName("sys_msg_template")
public class SysMsgTemplate extends AutoFillModel<SysMsgTemplate> {

    /**
     * An explicit serial version keeps Java serialization from deriving one; changing it makes
     * earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    //id
    @TableId("ID_")
    protected String id;

    //模板名称
    @TableField("NAME_")
    protected String name;

    //默认推送范围
    @TableField("PUSH_RANGE_")
    protected Integer pushRange;

    //用户类型
    @TableField("USERS_TYPE_")
    protected Integer usersType;

    /**
     * 发送渠道类型
     */
    @TableField("CHANNEL_TYPE_")
     private Integer channelType;

    /**
     * 消息类型
     */
    @TableField("MESSAGE_TYPE_")
     private String messageType;

    //使用次数
    @TableField("USE_COUNT_")
    protected Integer useCount;

    //状态
    @TableField("STATUS_")
    protected Integer status;

    //分类id
    @TableField("GROUP_ID_")
    protected String groupId;

    //主题
    @TableField("SUBJECT_")
    protected String subject;

    //内容
    @TableField("CONTENT_")
    protected String content;

    //是否支持html
    @TableField("HTML_FLAG_")
    protected Integer htmlFlag;

    //应用ID
    @TableField("APP_ID_")
    protected String appId;

    //租户ID
    @TableField("TENANT_ID_")
    protected String tenantId;

    //模板扩展
    @TableField("TEMPLATE_EXTEND_")
    protected String templateExtend;

    /**
     * channelType and messageType are private while the other fields are protected, so subclasses
     * reach these two only through their getters and setters.
     */
    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The extension column is an opaque string that this class never parses, so its format is up
     * to whoever writes it.
     */
    public String getTemplateExtend() {
        return templateExtend;
    }

    public void setTemplateExtend(String templateExtend) {
        this.templateExtend = templateExtend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPushRange(Integer pushRange) {
        this.pushRange = pushRange;
    }

    public Integer getPushRange() {
        return pushRange;
    }

    public void setUsersType(Integer usersType) {
        this.usersType = usersType;
    }

    public Integer getUsersType() {
        return usersType;
    }

    /**
     * The counter is read and written as a whole, and nothing here increments it, so a caller must
     * read it, add one and set it back, handling null first because the field starts as null.
     */
    public void setUseCount(Integer useCount) {
        this.useCount = useCount;
    }

    public Integer getUseCount() {
        return useCount;
    }

    /**
     * An Integer code with no range check; any value, null included, is accepted.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * The flag is an Integer rather than a boolean, so values other than 0 or 1 are stored
     * unchanged.
     */
    public void setHtmlFlag(Integer htmlFlag) {
        this.htmlFlag = htmlFlag;
    }

    public Integer getHtmlFlag() {
        return htmlFlag;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * Prints all fifteen declared fields and none from the base class.
     */
    @Override
    public String toString() {
        // String fields are quoted, so a null one shows as name='null', while Integer fields print
        // bare, as status=1.
        return "SysMsgTemplate{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pushRange=" + pushRange +
                ", usersType=" + usersType +
                ", channelType=" + channelType +
                ", messageType='" + messageType + '\'' +
                ", useCount=" + useCount +
                ", status=" + status +
                ", groupId='" + groupId + '\'' +
                ", subject='" + subject + '\'' +
                ", content='" + content + '\'' +
                ", htmlFlag=" + htmlFlag +
                ", appId='" + appId + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", templateExtend='" + templateExtend + '\'' +
                '}';
    }
}
