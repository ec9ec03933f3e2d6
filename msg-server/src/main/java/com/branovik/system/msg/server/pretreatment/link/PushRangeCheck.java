/*
 * Checks that the DTO's receiver type suits its channel type under its push range. It throws
 * MessageException when no allowed pairing matches, and writes a trace entry only when the check
 * passes. Each comparison calls equals on the enum code with the DTO value as the argument, so a
 * null field is never dereferenced and simply fails to match. A null or unrecognised pushRange
 * falls into the stricter second branch. The DTO is read but never modified.
 */
package com.branovik.system.msg.server.pretreatment.link;

import com.branovik.system.msg.server.enums.ChannelTypeEnum;
import com.branovik.system.msg.server.enums.PushRangeEnum;
import com.branovik.system.msg.server.enums.UsersTypeEnum;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import org.springframework.stereotype.Service;

/**
 * 推送范围校验
 * <p>
 * （1）.全部或内部推送范围
 * 1、公司账号：  任意渠道
 * 2、手机号码：  内置、短信、钉钉、微信、飞书渠道
 * 3、邮箱地址：  邮件渠道
 * 4、平台Id：    内置、钉钉、微信、飞书渠道
 *
 * （2）.其他推送范围
 * 1、手机号码：  内置、短信渠道
 * 2、邮箱地址：  邮件渠道
 */
@Service
public class PushRangeCheck implements MessageLink<SendMsgDTO> {

	@Override
	public void process(LinkContext<SendMsgDTO> context) {
		SendMsgDTO sendMsgDto = context.getProcessModel();

		Integer pushRange = sendMsgDto.getPushRange();
		Integer usersType = sendMsgDto.getUsersType();
		Integer channelType = sendMsgDto.getChannelType();

		// 1、.全部或内部推送范围
		if (PushRangeEnum.ALL.getCode().equals(pushRange) || PushRangeEnum.INNER.getCode().equals(pushRange)) {
			// Each flag stands for one allowed receiver-and-channel pairing, and the message
			// passes when at least one flag is true.
			boolean company, phone, mail, userId;
			// 公司账号
			company = UsersTypeEnum.COMPANY_ACCOUNT.getCode().equals(usersType);

			// 手机号码 and 内置、短信、钉钉、微信、飞书渠道
			phone = UsersTypeEnum.PHONE.getCode().equals(usersType) && (ChannelTypeEnum.INNER.getCode().equals(channelType)
					|| ChannelTypeEnum.SMS.getCode().equals(channelType)
					|| ChannelTypeEnum.DING.getCode().equals(channelType)
					|| ChannelTypeEnum.WECHAT.getCode().equals(channelType)
					|| ChannelTypeEnum.FEI_SHU.getCode().equals(channelType));

			// 邮箱地址
			mail = UsersTypeEnum.MAIL.getCode().equals(usersType)
					&& ChannelTypeEnum.MAIL.getCode().equals(channelType);

			// 平台Id and 内置渠道
			// 平台Id and 钉钉渠道
			// 平台Id and 飞书渠道
			// 平台Id and 微信渠道
			userId = UsersTypeEnum.PLATFORM_USER_ID.getCode().equals(usersType) && (ChannelTypeEnum.INNER.getCode().equals(channelType)
					|| ChannelTypeEnum.DING.getCode().equals(channelType)
					|| ChannelTypeEnum.WECHAT.getCode().equals(channelType)
					|| ChannelTypeEnum.FEI_SHU.getCode().equals(channelType));

			// For example, pushRange ALL with usersType PLATFORM_USER_ID and channel SMS leaves
			// all four flags false, so the message is rejected.
			if (!company && !phone && !mail && !userId) {
				throw new MessageException(sendMsgDto, "推送范围错误");
			}
		} else {
			// 2、.其他推送范围
			boolean phone, mail;

			// 手机号码 and 内置、短信渠道
			phone = UsersTypeEnum.PHONE.getCode().equals(usersType) && (ChannelTypeEnum.INNER.getCode().equals(channelType)
					|| ChannelTypeEnum.SMS.getCode().equals(channelType));

			// 邮箱地址
			mail = UsersTypeEnum.MAIL.getCode().equals(usersType)
					&& ChannelTypeEnum.MAIL.getCode().equals(channelType);
			// Company accounts and platform ids have no pairing in this branch, so they are always
			// rejected outside the ALL and INNER ranges.
			if (!mail && !phone) {
				throw new MessageException(sendMsgDto, "推送范围错误");
			}
		}
		// This line is reached only when neither branch threw.
		MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成推送范围检查");
	}
}
