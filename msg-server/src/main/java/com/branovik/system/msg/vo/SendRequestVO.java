/*
 * Carries one message send request from the web layer: which template to use (business key, custom
 * template data or template id), which channels, who receives it, and the parameters and variables
 * to fill in. It is a plain mutable bean with one getter and setter per field. None of them
 * validate, copy or choose between the alternative fields, so the either-or choices in the schema
 * text must be made by whatever code reads the object. The only default is retry, which starts at
 * 0.
 */
package com.branovik.system.msg.vo;

import com.branovik.system.msg.server.model.dto.BizTemplateDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

@Schema(
        name = "消息请求VO对象",
        description = "消息请求前端控制器对接实体"
)
public class SendRequestVO {

    /**
     * 业务模板key
     */
    @Schema(
            description = "业务消息模板-业务健，和自定义模版数据二选一，优先使用业务模版"
    )
    private String templateBizKey;

    /**
     * 自定义模版数据
     */
    @Schema(
            description = "自定义模版数据，和业务消息模板-业务健二选一，业务模版为空时使用"
    )
    private BizTemplateDTO customTemplateDTO;
    /**
     * 业务消息模板id
     */
    @Schema(
            description = "消息模板ID，优先使用，如模版ID为不空则推送方式不生效"
    )
    private String templateId;

    /**
     * 消息类型
     */
    @Schema(
            description = "推送方式（消息类型），和消息模板ID二选一，消息模板ID为空时使用，根据类型确定默认的消息模版ID，支持多条消息"
    )
    private List<Integer> channelTypes;

    /**
     * 接收消息用户账号列表
     */
    @Schema(
            description = "接收消息用户账号列表"
    )
    private List<String> users;

    /**
     * 消息参数
     */
    @Schema(
            description = "不同消息的不同参数，默认为模版配置中的TemplateExtend"
    )
    private Map<String, Object> paramMap;
    /**
     * 重试次数
     */
    @Schema(
            description = "重试次数 默认为 0"
    )
    private Integer retry = 0;

    /**
     * 发件人
     */
    @Schema(
            description = "消息发送者平台用户账号，如使用当前用户可忽略该参数（外部传入账号后将会转换成用户信息）"
    )
    private String sendAccount;

    /**
     * 变量
     */
    @Schema(
            description = "消息主题和内容替换参数"
    )
    private Map<String, Object> vars;

    /**
     * 抄送人
     */
    @Schema(
            description = "抄送人邮箱"
    )

    private List<String> toCC;

    /**
     * 密抄送人
     */
    @Schema(
            description = "密抄送人邮箱"
    )

    private List<String> toBCC;

    public String getTemplateBizKey() {
        return templateBizKey;
    }

    /**
     * Setting the business key does not clear customTemplateDTO, so both can be non-null at once;
     * which one wins is decided by the reader, not here.
     */
    public void setTemplateBizKey(String templateBizKey) {
        this.templateBizKey = templateBizKey;
    }

    public BizTemplateDTO getCustomTemplateDTO() {
        return customTemplateDTO;
    }

    public void setCustomTemplateDTO(BizTemplateDTO customTemplateDTO) {
        this.customTemplateDTO = customTemplateDTO;
    }

    public List<Integer> getChannelTypes() {
        return channelTypes;
    }

    /**
     * Stores the given list reference as is and accepts an empty or null list; later changes the
     * caller makes to that same list show through getChannelTypes.
     */
    public void setChannelTypes(List<Integer> channelTypes) {
        this.channelTypes = channelTypes;
    }

    public List<String> getToCC() {
        return toCC;
    }

    public void setToCC(List<String> toCC) {
        this.toCC = toCC;
    }

    public List<String> getToBCC() {
        return toBCC;
    }

    public void setToBCC(List<String> toBCC) {
        this.toBCC = toBCC;
    }

    public Map<String, Object> getVars() {
        return vars;
    }

    public void setVars(Map<String, Object> vars) {
        this.vars = vars;
    }

    public String getSendAccount() {
        return sendAccount;
    }

    public void setSendAccount(String sendAccount) {
        this.sendAccount = sendAccount;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Returns the stored list itself, so adding or removing entries on the result changes this
     * request.
     */
    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public Integer getRetry() {
        return retry;
    }

    /**
     * Passing null replaces the initial 0, so readers of getRetry must handle null even though a
     * new object starts at 0.
     */
    public void setRetry(Integer retry) {
        this.retry = retry;
    }
}
