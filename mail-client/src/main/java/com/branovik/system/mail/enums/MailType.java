package com.branovik.system.mail.enums;

import com.sun.mail.imap.IMAPStore;

import java.util.HashMap;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.Store;

/**
 *
 * 邮件类型
 */
public enum MailType {

	/**
	 * 微软 exchange 邮箱
	 */
	EXCHANGE("exchange"),
	
	/**Internet Message Access Protocol，交互式邮件存取协议，是跟POP3类似邮件读取和管理*/
	IMAP("imap") {
		// Sends an IMAP ID command describing this client. It does nothing when the store is not
		// an IMAPStore or the server does not announce ID (RFC 2971).
		@Override
		public void setStoreId(Store store) throws MessagingException {
			if(store instanceof IMAPStore && ((IMAPStore)store).hasCapability("ID")) {
				IMAPStore imapStore = (IMAPStore)store;
				Map<String, String> idMap = new HashMap<>();
		        idMap.put("name", "system");
		        idMap.put("version", "1.0.0");
		        idMap.put("vendor", "examplecorp");
		        idMap.put("support-email", "support@examplecorp.example");
		        imapStore.id(idMap);
			}
		}
	},
	
	/** Post Office Protocol 3 邮局协议的第3个版本，用于电子邮件的接收。 */
	POP_3("pop3"),
	
	/** Simple mail transfer protocol, 一组用于由源地址到目的地址传送邮件的规则，由它来控制信件的中转方式 。*/
	SMTP("smtp");
	
	
	/**
	 * Not final, so setProtocol changes the shared enum constant for every caller, and getByValue
	 * lookups change with it.
	 */
	private String protocol;
	
	private MailType(String protocol){
		this.protocol = protocol;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * By default no ID is sent. Only IMAP overrides this.
	 */
	public void setStoreId(Store store) throws MessagingException {
	}
	/**
	 * The match is exact and case-sensitive, so "IMAP" does not match. Returns null when nothing
	 * matches or when protocol is null.
	 */
	public static MailType getByValue(String protocol) {
        for (MailType value : values()) {
            if(value.getProtocol().equals(protocol)) {
                return value;
            }
        }
        return null;
    }
	
}
