/*
 * Builds the LinkHandler bean from a map of processing chains, one per supported pair of receiver
 * type and channel. Each key is "receiverType-channel". Receiver 1 is company account, 2 phone
 * number, 3 mailbox and 4 account id. Channel 1 is inner message, 2 SMS, 3 mail, 4 Ding, 5 WeChat
 * and 6 FeiShu, so "2-5" sends to WeChat by phone number. Fifteen pairs are registered, and every
 * chain runs pushRangeCheck first and mqSender last. The injected step instances are reused across
 * many chains.
 */
package com.branovik.system.msg.server.config;

import com.branovik.system.msg.server.pretreatment.common.LinkHandler;
import com.branovik.system.msg.server.pretreatment.common.LinkTemplate;
import com.branovik.system.msg.server.pretreatment.link.MqSender;
import com.branovik.system.msg.server.pretreatment.link.PushRangeCheck;
import com.branovik.system.msg.server.pretreatment.link.convert.CompanyAccountConvert;
import com.branovik.system.msg.server.pretreatment.link.convert.Phone2UserIdConvert;
import com.branovik.system.msg.server.pretreatment.link.convert.PlatformAccountConvert;
import com.branovik.system.msg.server.pretreatment.link.idcheck.CompanyAccountCheck;
import com.branovik.system.msg.server.pretreatment.link.idcheck.InnerCheck;
import com.branovik.system.msg.server.pretreatment.link.idcheck.MailCheck;
import com.branovik.system.msg.server.pretreatment.link.idcheck.PhoneCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.InnerParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.MailParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.ding.DingCommonParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.ding.DingParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.feishu.FeiShuCommonParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.feishu.FeiShuParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.sms.SmsParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.wechat.WeChatCommonParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.wechat.WeChatParamCheck;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.HashMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LinkConfig {

    /**
     * First step of every chain below.
     */
    @Resource
    private PushRangeCheck pushRangeCheck;

    /**
     * Channel-wide parameter checks; the Ding, WeChat and FeiShu ones run second, before any
     * recipient step, while innerParamCheck runs after the recipient steps.
     */
    @Resource
    private InnerParamCheck innerParamCheck;
    @Resource
    private DingCommonParamCheck dingCommonParamCheck;
    @Resource
    private WeChatCommonParamCheck weChatCommonParamCheck;
    @Resource
    private FeiShuCommonParamCheck feiShuCommonParamCheck;

    /**
     * Recipient checks whose position differs per chain, e.g. in "1-4" phoneCheck runs after
     * companyAccountConvert, while in "2-4" it runs straight after the common parameter check.
     */
    @Resource
    private InnerCheck innerCheck;
    @Resource
    private CompanyAccountCheck companyAccountCheck;
    @Resource
    private MailCheck mailCheck;
    @Resource
    private PhoneCheck phoneCheck;

    /**
     * In the Ding, WeChat and FeiShu chains phone2UserIdConvert always runs right after
     * phoneCheck; in the account-id chains platformAccountConvert takes the place of both.
     */
    @Resource
    private CompanyAccountConvert companyAccountConvert;
    @Resource
    private Phone2UserIdConvert phone2UserIdConvert;
    @Resource
    private PlatformAccountConvert platformAccountConvert;

    /**
     * Channel-specific parameter checks, each placed directly before mqSender in every chain that
     * uses it.
     */
    @Resource
    private SmsParamCheck smsParamCheck;
    @Resource
    private MailParamCheck mailParamCheck;
    @Resource
    private DingParamCheck dingParamCheck;
    @Resource
    private WeChatParamCheck weChatParamCheck;
    @Resource
    private FeiShuParamCheck feiShuParamCheck;
    /**
     * Last step of every chain below.
     */
    @Resource
    private MqSender mqSender;

    /**
     * A key put twice into the map keeps only the later chain, so each receiver-channel pair must
     * be registered once.
     */
    @Bean
    public LinkHandler processHandler() {
        //组装链表
        HashMap<String, LinkTemplate> map = new HashMap<>();
        // Each helper writes only keys starting with its own receiver number, so the call order
        // does not change the map.
        companyAccountUsersType(map);
        phoneUsersType(map);
        mailUsersType(map);
        userIdUsersType(map);
        // Pairs not registered here, such as "2-1" or "3-5", have no chain in the map.
        return new LinkHandler(map);
    }

    /**
     * 公司账号接收人类型
     */
    private void companyAccountUsersType(HashMap<String, LinkTemplate> map) {
        //公司账号-内部消息
        LinkTemplate companyAccount2InnerTemplate = new LinkTemplate();
        // Arrays.asList gives a fixed-size list: add or remove on it throws
        // UnsupportedOperationException, while set is allowed.
        companyAccount2InnerTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                companyAccountCheck,
                companyAccountConvert,
                innerCheck,
                innerParamCheck,
                mqSender
        ));
        map.put("1-1", companyAccount2InnerTemplate);

        //公司账号-短信
        LinkTemplate companyAccount2SmsTemplate = new LinkTemplate();
        // Same first three steps as "1-1" and "1-3"; only the recipient and parameter checks
        // differ by channel.
        companyAccount2SmsTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                companyAccountCheck,
                companyAccountConvert,
                phoneCheck,
                smsParamCheck,
                mqSender
        ));
        map.put("1-2", companyAccount2SmsTemplate);

        //公司账号-邮件
        LinkTemplate companyAccount2MailTemplate = new LinkTemplate();
        companyAccount2MailTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                companyAccountCheck,
                companyAccountConvert,
                mailCheck,
                mailParamCheck,
                mqSender
        ));
        map.put("1-3", companyAccount2MailTemplate);

        //公司账号-钉钉
        LinkTemplate companyAccount2DingTemplate = new LinkTemplate();
        // Eight-step shape; "1-5" and "1-6" follow the same order with their own WeChat or FeiShu
        // checks.
        companyAccount2DingTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                dingCommonParamCheck,
                companyAccountCheck,
                companyAccountConvert,
                phoneCheck,
                phone2UserIdConvert,
                dingParamCheck,
                mqSender
        ));
        map.put("1-4", companyAccount2DingTemplate);

        //公司账号-微信
        LinkTemplate companyAccount2WeChatTemplate = new LinkTemplate();
        companyAccount2WeChatTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                weChatCommonParamCheck,
                companyAccountCheck,
                companyAccountConvert,
                phoneCheck,
                phone2UserIdConvert,
                weChatParamCheck,
                mqSender
        ));
        map.put("1-5", companyAccount2WeChatTemplate);

        //公司账号-飞书
        LinkTemplate companyAccount2FeiShuTemplate = new LinkTemplate();
        companyAccount2FeiShuTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                feiShuCommonParamCheck,
                companyAccountCheck,
                companyAccountConvert,
                phoneCheck,
                phone2UserIdConvert,
                feiShuParamCheck,
                mqSender
        ));
        map.put("1-6", companyAccount2FeiShuTemplate);

    }

    /**
     * 手机号接收人类型
     */
    private void phoneUsersType(HashMap<String, LinkTemplate> map) {
        //手机号-短信
        LinkTemplate phone2SmsTemplate = new LinkTemplate();
        // No conversion step: the receiver is already a phone number and only passes phoneCheck.
        phone2SmsTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                phoneCheck,
                smsParamCheck,
                mqSender
        ));
        map.put("2-2", phone2SmsTemplate);

        //手机号-钉钉
        LinkTemplate phone2DingTemplate = new LinkTemplate();
        // Same as "1-4" without the company-account check and conversion, so phoneCheck works
        // directly on the given numbers.
        phone2DingTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                dingCommonParamCheck,
                phoneCheck,
                phone2UserIdConvert,
                dingParamCheck,
                mqSender
        ));
        map.put("2-4", phone2DingTemplate);

        //手机号-微信
        LinkTemplate phone2WeChatTemplate = new LinkTemplate();
        phone2WeChatTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                weChatCommonParamCheck,
                phoneCheck,
                phone2UserIdConvert,
                weChatParamCheck,
                mqSender
        ));
        map.put("2-5", phone2WeChatTemplate);

        //手机号-飞书
        LinkTemplate phone2FeiShuTemplate = new LinkTemplate();
        phone2FeiShuTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                feiShuCommonParamCheck,
                phoneCheck,
                phone2UserIdConvert,
                feiShuParamCheck,
                mqSender
        ));
        map.put("2-6", phone2FeiShuTemplate);
    }

    /**
     * 邮箱接收人类型
     */
    private void mailUsersType(HashMap<String, LinkTemplate> map) {
        //邮箱-邮件
        LinkTemplate mail2MailTemplate = new LinkTemplate();
        // The only chain for mailbox receivers; no other channel is registered for type 3.
        mail2MailTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                mailCheck,
                mailParamCheck,
                mqSender
        ));
        map.put("3-3", mail2MailTemplate);
    }

    /**
     * 账号ID接收人类型
     */
    private void userIdUsersType(HashMap<String, LinkTemplate> map) {
        //账号ID-内部消息
        LinkTemplate userId2InnerTemplate = new LinkTemplate();
        // Unlike "1-1", innerCheck runs before the conversion here, on the account ids as given.
        userId2InnerTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                innerCheck,
                platformAccountConvert,
                innerParamCheck,
                mqSender
        ));
        map.put("4-1", userId2InnerTemplate);

        //账号ID-钉钉
        LinkTemplate userId2DingTemplate = new LinkTemplate();
        // Account-id chains for Ding, WeChat and FeiShu have no recipient check;
        // platformAccountConvert is the only step between the common and channel parameter checks.
        userId2DingTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                dingCommonParamCheck,
                platformAccountConvert,
                dingParamCheck,
                mqSender
        ));
        map.put("4-4", userId2DingTemplate);

        //账号ID-微信
        LinkTemplate userId2WeChatTemplate = new LinkTemplate();
        userId2WeChatTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                weChatCommonParamCheck,
                platformAccountConvert,
                weChatParamCheck,
                mqSender
        ));
        map.put("4-5", userId2WeChatTemplate);

        //账号ID-飞书
        LinkTemplate userId2FeiShuTemplate = new LinkTemplate();
        userId2FeiShuTemplate.setProcessList(Arrays.asList(
                pushRangeCheck,
                feiShuCommonParamCheck,
                platformAccountConvert,
                feiShuParamCheck,
                mqSender
        ));
        // Receiver type 4 has no SMS or mail chain.
        map.put("4-6", userId2FeiShuTemplate);
    }

}
