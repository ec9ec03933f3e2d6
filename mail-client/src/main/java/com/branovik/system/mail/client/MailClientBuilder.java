/*
 * Picks the MailClient implementation from the protocol held in a MailSetting and hands that same
 * setting to the chosen client.
 */
package com.branovik.system.mail.client;

import com.branovik.system.mail.client.impl.CommonMailClient;
import com.branovik.system.mail.client.impl.ExchangeMailClient;
import com.branovik.system.mail.client.model.MailSetting;
import com.branovik.system.mail.enums.MailType;

public class MailClientBuilder {

    private final MailSetting mailSetting;

    public MailClientBuilder(MailSetting mailSetting) {
        this.mailSetting = mailSetting;
    }

    public MailClient build(){

        // Only an exact match with the EXCHANGE protocol string selects ExchangeMailClient; any
        // other value, null included, falls through to CommonMailClient.
        if(MailType.EXCHANGE.getProtocol().equals(mailSetting.getProtocol())){
            return new ExchangeMailClient(mailSetting);
        }
        return new CommonMailClient(mailSetting);
    }

}
