/*
 * Sends an SMS through one provider using its app settings and message data.
 */
package com.branovik.system.msg.server.client.sms;

import com.branovik.system.msg.server.model.app.sms.SmsApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

public interface SmsClient {

	void sendSms(SmsApp smsApp, SendMsgDTO sendMsgDto);

}
