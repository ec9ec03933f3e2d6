/*
 * Holds one business message template for the web layer. It carries an identifying id and key, a
 * category key with a default flag, the subject, a body in both plain-text and HTML form, SMS and
 * voice template numbers, and the audit and tenant columns. Every field is bound through
 * JsonProperty to a JSON key of the same name and described for the API docs through Schema. The
 * getters and setters store and return values unchanged, and toString is built with commons-lang
 * ToStringBuilder rather than by hand.
 */
package com.branovik.system.msg.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.core.common.domain.vo.BaseVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import org.apache.commons.lang.builder.ToStringBuilder;

@Schema(
        name = "消息业务模版VO对象",
        description = "消息业务模版前端控制器对接实体"
)
public class SysMsgBizTemplateVO extends BaseVO {

    /**
     * Fixed at 1 so that Java serialization, where it is used, keeps accepting earlier serialized
     * instances after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    @Schema(description = "ID_")
    protected String id;

    @JsonProperty("name")
    @Schema(description = "模版名称")
    protected String name;

    /**
     * key and typeKey are separate strings; nothing here ties a key to its category or checks that
     * it is unique.
     */
    @JsonProperty("key")
    @Schema(description = "KEY_")
    protected String key;

    @JsonProperty("typeKey")
    @Schema(description = "模板分类。可以按任务操作类型分类，也可以按其它方式分类。")
    protected String typeKey;

    /**
     * Integer rather than boolean, so the JSON carries a number and null means unset; this class
     * does not enforce that only one template per category is flagged.
     */
    @JsonProperty("isDefault")
    @Schema(description = "是否默认模板。对于同一组（模板分类+二级分类）下的多个模板其中默认的一个。如果该模板分类下没有二级分类，则查询时是 同一模板分类下的默认模板。")
    protected Integer isDefault;

    @JsonProperty("subject")
    @Schema(description = "SUBJECT_")
    protected String subject;

    /**
     * plain and html are independent fields, and setting one does not update the other, so code
     * that needs both bodies must set both.
     */
    @JsonProperty("plain")
    @Schema(description = "纯文本")
    protected String plain;

    @JsonProperty("html")
    @Schema(description = "模版体HTML")
    protected String html;

    @JsonProperty("smsTemplateNo")
    @Schema(description = "SMS_TEMPLATE_NO_")
    protected String smsTemplateNo;

    @JsonProperty("voiceTemplateNo")
    @Schema(description = "VOICE_TEMPLATE_NO_")
    protected String voiceTemplateNo;

    @JsonProperty("createdBy")
    @Schema(description = "创建人用户ID")
    protected String createdBy;

    @JsonProperty("createdTime")
    @Schema(description = "创建时间")
    protected LocalDateTime createdTime;

    @JsonProperty("createdByOrgId")
    @Schema(description = "创建人组织ID")
    protected String createdByOrgId;

    @JsonProperty("updatedBy")
    @Schema(description = "更新人用户ID")
    protected String updatedBy;

    @JsonProperty("updatedTime")
    @Schema(description = "更新时间")
    protected LocalDateTime updatedTime;

    @JsonProperty("updatedByOrgId")
    @Schema(description = "更新人组织ID")
    protected String updatedByOrgId;

    @JsonProperty("tenantId")
    @Schema(description = "租户ID")
    protected String tenantId;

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

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Returns the boxed value, so unboxing it into an int throws NullPointerException when the
     * flag was never set.
     */
    public Integer getIsDefault() {
        return isDefault;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setPlain(String plain) {
        this.plain = plain;
    }

    public String getPlain() {
        return plain;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }

    public void setSmsTemplateNo(String smsTemplateNo) {
        this.smsTemplateNo = smsTemplateNo;
    }

    public String getSmsTemplateNo() {
        return smsTemplateNo;
    }

    /**
     * Stored and returned unchanged, null included; an SMS number and a voice number can both be
     * set on the same template.
     */
    public void setVoiceTemplateNo(String voiceTemplateNo) {
        this.voiceTemplateNo = voiceTemplateNo;
    }

    public String getVoiceTemplateNo() {
        return voiceTemplateNo;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
    }

    public LocalDateTime getCreatedTime() {
        return createdTime;
    }

    public void setCreatedByOrgId(String createdByOrgId) {
        this.createdByOrgId = createdByOrgId;
    }

    public String getCreatedByOrgId() {
        return createdByOrgId;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedTime(LocalDateTime updatedTime) {
        this.updatedTime = updatedTime;
    }

    public LocalDateTime getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedByOrgId(String updatedByOrgId) {
        this.updatedByOrgId = updatedByOrgId;
    }

    public String getUpdatedByOrgId() {
        return updatedByOrgId;
    }

    /**
     * The tenant id is only carried here; nothing in this class filters by it or checks it.
     */
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    @Override
    public String toString() {
        // Uses ToStringBuilder's default style, which prints the class name and identity hash and
        // then name=value pairs in brackets, showing null as <null>; for example
        // ...SysMsgBizTemplateVO@<hash>[id=t1,name=<null>,...]. plain and html appear in full, so
        // one call can produce long text, and fields from BaseVO are not appended.
        return new ToStringBuilder(this)
                .append("id", this.id)
                .append("name", this.name)
                .append("key", this.key)
                .append("typeKey", this.typeKey)
                .append("isDefault", this.isDefault)
                .append("subject", this.subject)
                .append("plain", this.plain)
                .append("html", this.html)
                .append("smsTemplateNo", this.smsTemplateNo)
                .append("voiceTemplateNo", this.voiceTemplateNo)
                .append("createdBy", this.createdBy)
                .append("createdTime", this.createdTime)
                .append("createdByOrgId", this.createdByOrgId)
                .append("updatedBy", this.updatedBy)
                .append("updatedTime", this.updatedTime)
                .append("updatedByOrgId", this.updatedByOrgId)
                .append("tenantId", this.tenantId)
                .toString();
    }
}
