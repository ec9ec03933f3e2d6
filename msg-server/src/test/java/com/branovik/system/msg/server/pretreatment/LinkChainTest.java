/*
 * Unit-tests single steps of the pretreatment chain without Spring. context builds a LinkContext
 * whose code is usersType-channelType, and refusal runs one step and returns the MessageException
 * text for a substring check. pushRange covers PushRangeCheck's range and type rules, idChecks the
 * receiver id checks, and paramChecks the required content fields.
 */
package com.branovik.system.msg.server.pretreatment;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.pretreatment.link.PushRangeCheck;
import com.branovik.system.msg.server.pretreatment.link.idcheck.InnerCheck;
import com.branovik.system.msg.server.pretreatment.link.idcheck.MailCheck;
import com.branovik.system.msg.server.pretreatment.link.idcheck.PhoneCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.InnerParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.MailParamCheck;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Branches of the pretreatment chain steps.
 */
class LinkChainTest {

    /**
     * Builds the chain code as usersType-channelType, so (2, 1) gives "2-1". users may be null,
     * which lets tests reach the empty-receiver branch.
     */
    static LinkContext<SendMsgDTO> context(Integer pushRange, Integer usersType, Integer channelType, List<String> users) {
        SendMsgDTO dto = new SendMsgDTO();
        dto.setPushRange(pushRange);
        dto.setUsersType(usersType);
        dto.setChannelType(channelType);
        dto.setUsers(users);
        LinkContext<SendMsgDTO> context = new LinkContext<>();
        context.setCode(usersType + "-" + channelType);
        context.setProcessModel(dto);
        return context;
    }

    static String refusal(MessageLink<SendMsgDTO> link, LinkContext<SendMsgDTO> context) {
        // assertThrows fails the test when no exception is thrown, so every call to refusal also
        // asserts that the step rejects the context.
        return assertThrows(MessageException.class, () -> link.process(context)).getMessage();
    }

    @Test
    void pushRange() {
        PushRangeCheck check = new PushRangeCheck();
        // all/inner range: company accounts on any channel, phones on inner/sms/chat, mails on mail, platform ids not on sms
        assertDoesNotThrow(() -> check.process(context(0, 1, 6, List.of())));
        assertDoesNotThrow(() -> check.process(context(1, 2, 4, List.of())));
        // Range 0 with platform ids (type 4) on channel 2 is refused, and mail addresses on
        // channel 1 under range 1 are refused too.
        assertTrue(refusal(check, context(0, 4, 2, List.of())).contains("推送范围错误"));
        assertTrue(refusal(check, context(1, 3, 1, List.of())).contains("推送范围错误"));
        // other ranges: only phones on inner/sms and mails on mail
        assertDoesNotThrow(() -> check.process(context(2, 3, 3, List.of())));
        // Outside ranges 0 and 1, even company accounts on channel 1 are refused.
        assertTrue(refusal(check, context(2, 1, 1, List.of())).contains("推送范围错误"));
        assertTrue(refusal(check, context(2, 2, 4, List.of())).contains("推送范围错误"));
    }

    @Test
    void idChecks() {
        // The phone check names each bad number in brackets; an empty list gets a separate
        // message.
        assertTrue(refusal(new PhoneCheck(), context(0, 2, 2, List.of("13800000002", "12345"))).contains("[12345]"));
        assertTrue(refusal(new PhoneCheck(), context(0, 2, 2, List.of())).contains("手机号不能为空"));
        LinkContext<SendMsgDTO> mail = context(0, 3, 3, List.of("a@b.cn"));
        // Only the Bcc address is malformed, yet the refusal names it, so Bcc is checked along
        // with the main receivers.
        mail.getProcessModel().setToBCC(List.of("not-a-mail"));
        assertTrue(refusal(new MailCheck(), mail).contains("[not-a-mail]"));
        // users is null here and InnerCheck refuses it.
        assertTrue(refusal(new InnerCheck(), context(0, 4, 1, null)).contains("接收人不能为空"));
    }

    @Test
    void paramChecks() {
        // Receivers are present but there is no content, so InnerParamCheck refuses.
        assertTrue(refusal(new InnerParamCheck(), context(0, 1, 1, List.of("a"))).contains("内容不能为空"));
        LinkContext<SendMsgDTO> mail = context(0, 3, 3, List.of("a@b.cn"));
        // Content is set but no subject, and the mail check requires both.
        mail.getProcessModel().setContent("body");
        assertTrue(refusal(new MailParamCheck(), mail).contains("主题和内容不能为空"));
    }
}
