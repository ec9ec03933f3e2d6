/*
 * Implements MailClient over Exchange Web Services. Each public operation builds a fresh
 * ExchangeService from the stored endpoint and credentials, then either reads the Inbox or sends
 * one message. Reading binds the Inbox, finds the newest items up to a limit and loads their full
 * properties in one batch. It then converts them into MailMessage objects, saving file attachments
 * to disk only when a MailSetting asks for it. Deletion finds Inbox items again by Internet
 * message id, and isConnect probes the server with a one-message receive.
 */
package com.branovik.system.mail.client.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.file.FileNameUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.utils.DateUtil;
import com.branovik.base.core.utils.IdUtil;
import com.branovik.system.mail.client.MailClient;
import com.branovik.system.mail.client.model.MailAttachment;
import com.branovik.system.mail.client.model.MailMessage;
import com.branovik.system.mail.client.model.MailSetting;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.core.PropertySet;
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion;
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType;
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName;
import microsoft.exchange.webservices.data.core.enumeration.service.DeleteMode;
import microsoft.exchange.webservices.data.core.enumeration.search.SortDirection;
import microsoft.exchange.webservices.data.core.service.folder.Folder;
import microsoft.exchange.webservices.data.core.service.item.EmailMessage;
import microsoft.exchange.webservices.data.core.service.item.Item;
import microsoft.exchange.webservices.data.core.service.schema.EmailMessageSchema;
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema;
import microsoft.exchange.webservices.data.credential.WebCredentials;
import microsoft.exchange.webservices.data.property.complex.Attachment;
import microsoft.exchange.webservices.data.property.complex.EmailAddressCollection;
import microsoft.exchange.webservices.data.property.complex.FileAttachment;
import microsoft.exchange.webservices.data.property.complex.MessageBody;
import microsoft.exchange.webservices.data.search.FindItemsResults;
import microsoft.exchange.webservices.data.search.ItemView;
import microsoft.exchange.webservices.data.search.filter.SearchFilter;

public class ExchangeMailClient implements MailClient {
	/**
	 * Holds the full EWS endpoint URL, which the constructors build from a bare host; the setter
	 * stores its argument verbatim, so it must already be a complete URL.
	 */
	private String mailServer;
	private String username;
	private String password;
	/**
	 * When null, credentials are built without a domain.
	 */
	private String domain;
	/** Where received attachments are saved (needHandleAttachment); null for the host constructors. */
	private MailSetting mailSetting;

	/**
	 * Uses the send host as the EWS host and the mailbox address as the user name; domain stays
	 * null.
	 */
	public ExchangeMailClient(MailSetting mailSetting) {
		this(mailSetting.getSendHost(),mailSetting.getAddress(),mailSetting.getPassword());
		this.mailSetting = mailSetting;
	}

	public ExchangeMailClient(String mailServer, String username, String password) {
		// The host is wrapped into an HTTPS URL ending in the path /EWS/exchange.asmx.
		this.mailServer = "https://" + mailServer + "/EWS/exchange.asmx";
		this.username = username;
		this.password = password;
	}

	public ExchangeMailClient(String mailServer, String username, String password, String domain) {
		this.mailServer = "https://" + mailServer + "/EWS/exchange.asmx";
		this.username = username;
		this.password = password;
		this.domain = domain;
	}

	public String getMailServer() {
		return mailServer;
	}

	public void setMailServer(String mailServer) {
		this.mailServer = mailServer;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * Builds a new service on every call, so credential or URL changes made through the setters
	 * apply to the next operation. Any failure, such as a malformed endpoint URI, is rethrown as
	 * BaseException.
	 */
	private ExchangeService getExchangeService() {
		try {
			ExchangeService service = new ExchangeService(ExchangeVersion.Exchange2010_SP2);
			WebCredentials credentials;
			if (domain == null) {
				credentials = new WebCredentials(username, password);
			} else {
				credentials = new WebCredentials(username, password, domain);
			}
			service.setCredentials(credentials);
			service.setUrl(new URI(mailServer));
			return service;
		} catch (Exception e) {
			throw new BaseException( "创建邮件服务失败");
		}
	}

	/**
	 * A max of zero or less means the whole Inbox. For example, with 50 messages a max of 10 gives
	 * a page of 10, while a max of 0 gives 50. With a filter, the page size still comes from the
	 * Inbox total, so at most that many matches are returned.
	 */
	public List<MailMessage> receive(int max, SearchFilter searchFilter) throws Exception{
		ExchangeService service = getExchangeService();
		final Folder inbox = Folder.bind(service, WellKnownFolderName.Inbox);

		int count = inbox.getTotalCount();
		if (max > 0) {
			count = Math.min(count, max);
		}
		// An empty inbox has nothing to find (a view needs a page size above zero).
		if (count == 0) {
			return new ArrayList<MailMessage>();
		}
		final ItemView view = new ItemView(count);
		// Newest first, so a limit keeps the most recent messages.
		view.getOrderBy().add(ItemSchema.DateTimeReceived, SortDirection.Descending);
		FindItemsResults<Item> findResults;
		if (searchFilter == null) {
			findResults = service.findItems(inbox.getId(), view);
		} else {
			findResults = service.findItems(inbox.getId(), searchFilter, view);
		}

		int size = findResults.getItems().size();
		if (size == 0) {
			return new ArrayList<MailMessage>();
		}

		List<EmailMessage> emailMessages = new ArrayList<EmailMessage>();
		// Search results carry only summary properties, so body, sender, recipients and
		// attachments are loaded in one batch call before conversion.
		service.loadPropertiesForItems(findResults, PropertySet.FirstClassProperties);
		for (final Item item : findResults.getItems()) {
			// Every found Inbox item is handled as an EmailMessage.
			EmailMessage message = (EmailMessage) item;
			message.getAttachments();
			emailMessages.add(message);
		}
		return convert(emailMessages);
	}

	@Override
	public List<MailMessage> receive(int max) throws Exception {
		return receive(max, null);
	}

	@Override
	public void deleteMailByIds(List<String> mailIdList) throws Exception {
		// Ids are the Internet message ids that receive returns as messageId.
		ExchangeService service = getExchangeService();
		// Each id is searched separately; an id with no match deletes nothing, and at most 100
		// matches per id are removed. Hard delete removes the item permanently rather than moving
		// it to Deleted Items.
		for (String mailId : mailIdList) {
			SearchFilter byId = new SearchFilter.IsEqualTo(EmailMessageSchema.InternetMessageId, mailId);
			for (Item item : service.findItems(WellKnownFolderName.Inbox, byId, new ItemView(100))) {
				item.delete(DeleteMode.HardDelete);
			}
		}
	}

	/**
	 * Reads every Inbox message, with no filter.
	 */
	public List<MailMessage> receive() throws Exception {
		return receive(0, null);
	}

	/**
	 * Copies each message's fields into a MailMessage in input order. The receiver comes from the
	 * single ReceivedBy address, and a missing sent time stays null.
	 */
	private List<MailMessage> convert(List<EmailMessage> messages) throws Exception {
		List<MailMessage> result = new ArrayList<MailMessage>();
		for (EmailMessage message : messages) {
			MailMessage mailMessage = new MailMessage();
			mailMessage.setSubject(message.getSubject());
			mailMessage.setContent(message.getBody().toString());
			mailMessage.setSenderAddress(message.getSender().getAddress());
			mailMessage.setSenderNames(message.getSender().getName());
			mailMessage.setReceiverAddresses(message.getReceivedBy().getAddress());
			mailMessage.setReceiverNames(message.getReceivedBy().getName());
			// Recipients are joined with semicolons; for example, copies to a and b give "a;b",
			// and an empty collection gives an empty string.
			mailMessage.setCcAddresses(addresses(message.getCcRecipients()));
			mailMessage.setBccAddresses(addresses(message.getBccRecipients()));
			mailMessage.setMessageId(message.getInternetMessageId());
			mailMessage.setSendDate(message.getDateTimeSent() == null ? null : DateUtil.asLocalDateTime(message.getDateTimeSent()));
			for (Attachment attachment : message.getAttachments()) {
				// Only file attachments are kept; attached items such as embedded messages are
				// skipped.
				if (attachment instanceof FileAttachment) {
					mailMessage.getAttachments().add(saveAttachment((FileAttachment) attachment));
				}
			}
			result.add(mailMessage);
		}
		return result;
	}

	private String addresses(EmailAddressCollection addresses) {
		return addresses.getItems().stream().map(a -> a.getAddress()).collect(Collectors.joining(";"));
	}

	/**
	 * Lists the attachment by its name; as with the other protocols its content is saved as
	 * "<folder><id>.<ext>" only when the setting handles attachments.
	 */
	private MailAttachment saveAttachment(FileAttachment attachment) throws Exception {
		MailAttachment mailAttachment = new MailAttachment();
		mailAttachment.setFileName(attachment.getName());
		if (mailSetting != null && mailSetting.needHandleAttachment()) {
			// The folder path is concatenated directly with the generated id, so it must end with
			// a path separator.
			mailAttachment.setFilePath(mailSetting.getMailFileSaveFolderPath() + IdUtil.nextId() + "." + FileNameUtil.extName(attachment.getName()));
			// Downloads the attachment content and writes it to that file.
			attachment.load(mailAttachment.getFilePath());
		}
		return mailAttachment;
	}

	@Override
	public boolean isConnect() {
		try {
			// Success means the credentials worked and the Inbox could be bound; an empty Inbox
			// returns before any search, yet still counts as connected.
			receive(1);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void send(String subject, String[] to, String[] cc, String[] as, String bodyText, List<MailAttachment> mailAttachments)
			throws Exception {
		// The to array must be non-null, and its entries are added without the emptiness check
		// applied to cc and blind copies.
		ExchangeService service = getExchangeService();
		EmailMessage msg = new EmailMessage(service);
		msg.setSubject(subject);
		MessageBody body = MessageBody.getMessageBodyFromText(bodyText);
		// The body is always marked as HTML, so plain text is sent as HTML content.
		body.setBodyType(BodyType.HTML);
		msg.setBody(body);

		for(String toPerson: to) {
			msg.getToRecipients().add(toPerson);
		}

		if(ObjUtil.isNotEmpty(cc)) {
			for(String ccPerson: cc) {
				if(StrUtil.isNotEmpty(ccPerson)) {
					msg.getCcRecipients().add(ccPerson);
				}
			}
		}

		// Addresses in as are blind copies.
		if(ObjUtil.isNotEmpty(as)) {
			for(String asPerson: as) {
				if(StrUtil.isNotEmpty(asPerson)) {
					msg.getBccRecipients().add(asPerson);
				}
			}
		}

		// attach files that exist on disk; a null list means none
		for (MailAttachment mailAttachment : CollUtil.emptyIfNull(mailAttachments)) {
			File file = new File(mailAttachment.getFilePath());
			// Attachments whose file is missing are skipped silently rather than failing the send.
			if (!file.exists()) {
				continue;
			}
			// The file is read (and closed again) when the attachment is written to the request.
			msg.getAttachments().addFileAttachment(mailAttachment.getFileName(), file.getPath());
		}
		msg.send();

	}
}
