/*
 * Implements MailClient over JavaMail: SMTP for sending, and a POP3 or IMAP store for receiving
 * and deleting, with all connection values read from one MailSetting. Each call builds a fresh
 * Session from getProperties, and receive and deleteMailByIds each open their own Store and INBOX
 * folder and close both through try-with-resources. Receiving runs getConnectedStore, getFolder,
 * the two getMessages overloads, then convert, which walks each message's MIME tree in
 * getMailContent and hands attachment parts to saveAttachment. Incremental receiving rests on two
 * settings: a last receive time narrows the search, and a last handled Message-ID marks where the
 * walk stops.
 */
package com.branovik.system.mail.client.impl;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.io.file.FileNameUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.mail.InternalMailUtil;
import cn.hutool.extra.mail.UserPassAuthenticator;

import com.branovik.base.core.common.exception.bean.SystemException;
import com.branovik.base.core.utils.DateUtil;
import com.branovik.base.core.utils.IdUtil;
import com.branovik.system.mail.client.MailClient;
import com.branovik.system.mail.client.model.MailAttachment;
import com.branovik.system.mail.client.model.MailMessage;
import com.branovik.system.mail.client.model.MailSetting;
import com.branovik.system.mail.constants.MimeTypeConsts;
import com.branovik.system.mail.enums.MailType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.UIDFolder;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.SentDateTerm;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonMailClient implements MailClient {

    Logger logger = LoggerFactory.getLogger(getClass());

    private final MailSetting mailSetting;

    public CommonMailClient(MailSetting mailSetting) {
        this.mailSetting = mailSetting;
    }

    /**
     * Opens an SMTP transport with the send host and account credentials and closes it at once, so
     * failing to reach or log in to the server surfaces as the logged and rethrown
     * MessagingException.
     */
    private void connectSmtp() throws MessagingException {
        Session session = getSession(MailType.SMTP.getProtocol());
        try (Transport transport = session.getTransport(MailType.SMTP.getProtocol())) {
            transport.connect(mailSetting.getSendHost(), mailSetting.getAddress(), mailSetting.getPassword());
        }catch (MessagingException e){
            logger.error("连接邮箱服务器[{}]失败", mailSetting.getAddress(), e);
            throw e;
        }
    }

    /**
     * The store URL carries the protocol, receive host, port, account and password, with no folder
     * part; a non-numeric receive port throws NumberFormatException from parseInt before any
     * connection is tried.
     */
    public void connectReceiver() throws MessagingException {
        Session session = getSession(mailSetting.getProtocol());
        URLName urlName = new URLName(mailSetting.getProtocol(), mailSetting.getReceiveHost(), Integer.parseInt(mailSetting.getReceivePort()), null, mailSetting.getAddress(), mailSetting.getPassword());
        try (Store store = session.getStore(urlName)) {
            store.connect();
        }catch (MessagingException e){
            logger.error("连接邮箱服务器[{}]失败", mailSetting.getAddress(), e);
            throw e;
        }
    }

    /**
     * Session.getInstance returns a new, unshared session each time, built from fresh properties
     * and an authenticator holding the account address and password.
     */
    private Session getSession(String protocol) {
        Properties props = getProperties(protocol);
        return Session.getInstance(props, new UserPassAuthenticator(mailSetting.getAddress(), mailSetting.getPassword()));
    }

    /**
     * Keys are built from the protocol name, so for pop3 the SSL keys become
     * mail.pop3.socketFactory.class and mail.pop3.socketFactory.fallback; an empty MailSetting
     * throws SystemException, checked on every session creation.
     */
    private Properties getProperties(String protocol) {

        if(ObjUtil.isEmpty(mailSetting)){
            throw new SystemException("mailSetting为空，MailClient在初始化时失败.");
        }

        Properties props = new Properties();

        if(mailSetting.needUseSsl()) {
            props.setProperty("mail." + protocol + ".socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        }
        // Set whether or not SSL is on: with fallback false, a socket that the configured factory
        // fails to create is not retried as a plain socket.
        props.setProperty("mail." + protocol + ".socketFactory.fallback", "false");

        if(MailType.SMTP.getProtocol().equals(protocol)){
            String host = mailSetting.getSendHost();
            props.setProperty("mail.smtp.host", host);
            props.setProperty("mail.smtp.port", mailSetting.getSendPort());
            props.setProperty("mail.smtp.socketFactory.port", mailSetting.getSendPort());
            props.setProperty("mail.smtp.auth", String.valueOf(mailSetting.needValidate()));
            // STARTTLS is turned on only for send hosts whose name contains gmail or live.
            if (host.contains("gmail") || host.contains("live")) {
                // used for gmail
                props.setProperty("mail.smtp.starttls.enable", "true");
            }
            if(!mailSetting.needUseSsl()) {
                props.setProperty("mail.smtp.socketFactory.class", "javax.net.SocketFactory");
            }
        }else {
            props.setProperty("mail." + protocol + ".host", mailSetting.getReceiveHost());
            props.setProperty("mail." + protocol + ".port", mailSetting.getReceivePort());
            props.setProperty("mail." + protocol + ".socketFactory.port", mailSetting.getReceivePort());
            // POP3 also asks for STARTTLS; any other receiving protocol sets the default store
            // protocol to imap.
            if (MailType.POP_3.getProtocol().equals(protocol)) {
                props.setProperty("mail.pop3.starttls.enable", "true");
            }else {
                props.setProperty("mail.store.protocol", MailType.IMAP.getProtocol());
            }
        }

        if (MailType.IMAP.getProtocol().equals(protocol)) {
            props.setProperty("mail.imap.partialfetch", "false");
        }
        return props;
    }

    /**
     * Tests SMTP first, then the receiving store; any exception from either, a bad port number
     * included, yields false, and the store is not tried when SMTP fails.
     */
    @Override
    public boolean isConnect(){
        try {
            connectSmtp();
            connectReceiver();
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Builds one MIME message with a UTF-8 subject, the current time as sent date, the account
     * address as sender and the TO list, adding CC and BCC only when their arrays are non-empty.
     * The body is a multipart with the HTML content first and each attachment after it;
     * Transport.send connects using the session's properties and authenticator.
     */
    @Override
    public void send(String subject, String[] tos, String[] ccs, String[] bccs, String content, List<MailAttachment> mailAttachments) throws Exception {
        MimeMessage message = new MimeMessage(getSession(MailType.SMTP.getProtocol()));
        message.setSubject(subject, "UTF-8");
        message.setSentDate(new Date());
        message.setFrom(InternalMailUtil.parseFirstAddress(mailSetting.getAddress(),CharsetUtil.CHARSET_UTF_8));
        message.setRecipients(MimeMessage.RecipientType.TO,InternalMailUtil.parseAddressFromStrs(tos,CharsetUtil.CHARSET_UTF_8));
        if(ArrayUtil.isNotEmpty(ccs)){
            message.setRecipients(MimeMessage.RecipientType.CC,InternalMailUtil.parseAddressFromStrs(ccs,CharsetUtil.CHARSET_UTF_8));
        }
        if(ArrayUtil.isNotEmpty(bccs)){
            message.setRecipients(MimeMessage.RecipientType.BCC,InternalMailUtil.parseAddressFromStrs(bccs,CharsetUtil.CHARSET_UTF_8));
        }

        Multipart multipart = new MimeMultipart();
        buildContent(multipart,content);
        buildAttachments(multipart,mailAttachments);

        message.setContent(multipart);
        Transport.send(message);
    }

    private void buildContent(Multipart multipart, String content) throws Exception {
        MimeBodyPart body = new MimeBodyPart();
        body.setContent(content, StrUtil.format("text/html; charset={}", "UTF-8"));
        multipart.addBodyPart(body);
    }

    /**
     * A null or empty list adds nothing; each attachment is backed by a FileDataSource on its
     * path, so the file is read from disk only when send writes the message out.
     */
    private void buildAttachments(Multipart multipart, List<MailAttachment> mailAttachments) throws Exception {

        if(mailAttachments==null || mailAttachments.isEmpty()){
            return;
        }

        for (MailAttachment mailAttachment : mailAttachments) {
            //获取邮件附件
            DataSource dataSource = new FileDataSource(new File(mailAttachment.getFilePath()));
            MimeBodyPart bodyPart = new MimeBodyPart();
            bodyPart.setDataHandler(new DataHandler(dataSource));
            //对文件名进行编码防止中文乱码问题
            bodyPart.setFileName(MimeUtility.encodeWord(mailAttachment.getFileName(), "UTF-8", "Q"));
            multipart.addBodyPart(bodyPart);
        }
    }

    @Override
    public List<MailMessage> receive(int start) throws Exception {
        // Conversion runs inside the try block because message content can only be read while the
        // folder is still open; a MessagingException is printed and rethrown, and other exceptions
        // pass straight through.
        try (Store connectedStore = getConnectedStore(mailSetting.getProtocol());
                Folder folder = getFolder(connectedStore)){
            return convert(getMessages(folder,mailSetting.getLastMessageId()));
        }catch (MessagingException ex){
            ex.printStackTrace();
            throw ex ;
        }
    }

    @Override
    public void deleteMailByIds(List<String> mailIdList) throws Exception {
        try (Store connectedStore = getConnectedStore(mailSetting.getProtocol());
             Folder folder = getFolder(connectedStore)){
            // Only MimeMessage entries whose Message-ID header appears in the list get the DELETED
            // flag; all others are left untouched.
            for (Message message : folder.getMessages()) {
                if(message instanceof MimeMessage){
                    MimeMessage mimeMessage = (MimeMessage)message ;
                    String messageID = mimeMessage.getMessageID();
                    if(mailIdList.contains(messageID)){
                        message.setFlag(Flags.Flag.DELETED, true);
                    }
                }
            }
            // Removes the flagged messages from the server before the folder closes. POP3 has no
            // expunge: there closing the folder deletes them.
            if (!MailType.POP_3.getProtocol().equals(mailSetting.getProtocol())) {
                folder.expunge();
            }
        }catch (MessagingException ex){
            logger.error("删除邮件失败",ex);
            throw ex ;
        }
    }


    /**
     * 转换邮件
     */
    private List<MailMessage> convert(List<MimeMessage> messages) throws Exception {
        // Each message becomes a MailMessage: its subject is decoded, or a fixed placeholder is
        // used when absent, and its body text and attachments come from getMailContent. Address
        // fields follow, then the Message-ID and the sent date, converted to LocalDateTime when
        // present.
        List<MailMessage> result = new ArrayList<>();
        for (MimeMessage message : messages) {
            MailMessage mailMessage = new MailMessage();
            if (message.getSubject() != null) {
                mailMessage.setSubject(MimeUtility.decodeText(message.getSubject()));
            }else{
                mailMessage.setSubject("无主题");
            }
            StringBuffer bodyText = new StringBuffer();
            // getMailContent walks a copy from the MimeMessage copy constructor, which parses the
            // whole message into memory instead of going back to the folder-backed original.
            MimeMessage temp = new MimeMessage(message);
            getMailContent(temp, bodyText, mailMessage);
            mailMessage.setContent(bodyText.toString());

            // Each address field yields an address string and a name string joined by semicolons
            // in matching order, for example a@x;b@y with Ann;Bob.
            mailMessage.setSenderAddress(MimeUtility.decodeText(getAddress(message.getFrom())));
            mailMessage.setSenderNames(MimeUtility.decodeText(getPersonal(message.getFrom())));

            mailMessage.setReceiverAddresses(MimeUtility.decodeText(getAddress(message.getRecipients(Message.RecipientType.TO))));
            mailMessage.setReceiverNames(MimeUtility.decodeText(getPersonal(message.getRecipients(Message.RecipientType.TO))));
            mailMessage.setBccAddresses(MimeUtility.decodeText(getAddress(message.getRecipients(Message.RecipientType.BCC))));
            mailMessage.setBccNames(MimeUtility.decodeText(getPersonal(message.getRecipients(Message.RecipientType.BCC))));
            mailMessage.setCcAddresses(MimeUtility.decodeText(getAddress(message.getRecipients(Message.RecipientType.CC))));
            mailMessage.setCcNames(MimeUtility.decodeText(getPersonal(message.getRecipients(Message.RecipientType.CC))));

            mailMessage.setMessageId(message.getMessageID());
            mailMessage.setSendDate(message.getSentDate()==null?null:DateUtil.asLocalDateTime(message.getSentDate()));
            result.add(mailMessage);
        }
        return result;
    }

    /**
     * 获取地址
     */
    private String getAddress(Address[] addresses) {

        // Null or empty arrays become an empty string, so a message without CC gets empty CC
        // fields rather than null.
        if(addresses==null || addresses.length==0){
            return StrUtil.EMPTY;
        }
        InternetAddress[] internetAddresses = (InternetAddress[]) addresses;
        return Stream.of(internetAddresses).map(InternetAddress::getAddress).collect(Collectors.joining(";"));
    }

    /**
     * 获取地址个人信息
     */
    private String getPersonal(Address[] addresses) {
        if(addresses==null || addresses.length==0){
            return StrUtil.EMPTY;
        }
        InternetAddress[] internetAddresses = (InternetAddress[]) addresses;
        String names = Stream.of(internetAddresses).map(InternetAddress::getPersonal).collect(Collectors.joining(";"));
        // Collectors.joining writes a missing personal name as the text null, so a lone nameless
        // address gives null, which is turned into an empty string here.
        if("null".equals(names)){
            return "";
        }
        return  names;
    }

    /**
     * 解析邮件
     */
    private void getMailContent(Part message, StringBuffer bodyText,MailMessage mailMessage) throws Exception {

        // Recursive walk over one part: text parts append to bodyText, multiparts and
        // message/rfc822 recurse, and octet-stream, image and application parts go to
        // saveAttachment, while other types are skipped. A text part whose Content-Type mentions a
        // name, such as name="notes.txt", is treated as a file rather than body text.
        boolean containName = message.getContentType().contains("name");

        if (message.isMimeType(MimeTypeConsts.TEXT_PLAIN) || message.isMimeType(MimeTypeConsts.TEXT_HTML)) {
            // 带文件名的文本部分不作为正文
            if(!containName){
                bodyText.append((String) message.getContent());
            }
        } else if (message.isMimeType(MimeTypeConsts.MULTIPART)) {
            Multipart multipart = (Multipart) message.getContent();
            // 保存每部分的类型信息
            Map<String, Part> partMap = new LinkedHashMap<>();
            // Text parts are keyed by type alone, so a later text/plain part at the same level
            // replaces an earlier one; the position suffix below keeps every other part.
            for (int i = 0; i < multipart.getCount(); i++) {
                Part tmpPart = multipart.getBodyPart(i);
                String partType = tmpPart.getContentType();
                if (tmpPart.isMimeType(MimeTypeConsts.TEXT_PLAIN)) {
                    partMap.put(MimeTypeConsts.TEXT_PLAIN, tmpPart);
                }
                else if (tmpPart.isMimeType(MimeTypeConsts.TEXT_HTML)) {
                    partMap.put(MimeTypeConsts.TEXT_HTML, tmpPart);
                }
                else {
                    // Keyed by position too: two attachments of the same type each keep their entry.
                    partMap.put(partType + "#" + i, tmpPart);
                }
            }
            // When plain and HTML versions sit at the same level, as in multipart/alternative,
            // only the HTML goes into the body, so the text is not appended twice.
            if (partMap.containsKey(MimeTypeConsts.TEXT_PLAIN) && partMap.containsKey(MimeTypeConsts.TEXT_HTML)) {
                partMap.remove(MimeTypeConsts.TEXT_PLAIN);
            }
            // LinkedHashMap keeps first-insertion order, so body text is appended in the order the
            // parts appear.
            for (Part item : partMap.values()) {
                getMailContent(item, bodyText,mailMessage);
            }
        } else if (message.isMimeType(MimeTypeConsts.MESSAGE_RFC822)) {
            // An attached message is parsed as part of this one: its text joins bodyText and its
            // attachments join this message's list.
            getMailContent((Part) message.getContent(), bodyText,mailMessage);
        } else if(message.isMimeType(MimeTypeConsts.APPLICATION_OCTET_STREAM) || message.isMimeType(MimeTypeConsts.IMAGE) || message.isMimeType(MimeTypeConsts.APPLICATION) ){
            // 保存附件
            saveAttachment(message,mailMessage);
        }
    }

    /**
     * 保存附件
     */
    private void saveAttachment(Part message, MailMessage mailMessage) throws Exception {

        // A part without a file name (e.g. an inline image) is kept with an empty name.
        String realFileName = MimeUtility.decodeText(StrUtil.nullToEmpty(message.getFileName()));
        // extName takes the text after the last dot, so report.final.pdf gives pdf; a name without
        // a dot gives an empty ext, and the stored name then ends in a bare dot.
        String ext = FileNameUtil.extName(realFileName);
        // 生成保存的文件名
        String fileName = IdUtil.nextId() + "."+ ext ;
        // The folder path is joined directly to the generated name, so it must already end with a
        // separator.
        String filePath = mailSetting.getMailFileSaveFolderPath() + fileName;

        MailAttachment mailAttachment = new MailAttachment();
        mailAttachment.setFileName(realFileName);
        // The entry is listed before the needHandleAttachment check, so attachments are reported
        // even when nothing is written, and filePath then stays unset.
        mailMessage.getAttachments().add(mailAttachment);

        if(!mailSetting.needHandleAttachment()){
            return;
        }
        mailAttachment.setFilePath(filePath);

        // 保存附件
        try(InputStream inputStream = message.getInputStream();
            OutputStream outputStream = new FileOutputStream(filePath)){
            IoUtil.copy(inputStream,outputStream);
        }
    }

    /**
     * 连接收件箱
     *
     */
    private Store getConnectedStore(String protocol) throws Exception {
        MailType mailType = MailType.getByValue(protocol);
        // Fails with a NullPointerException carrying this message when getByValue finds no
        // MailType for the protocol.
        Objects.requireNonNull(mailType,"邮箱协议错误");
        Session session = getSession(protocol);
        URLName urlName = new URLName(mailSetting.getProtocol(), mailSetting.getReceiveHost(), Integer.parseInt(mailSetting.getReceivePort()), null, mailSetting.getAddress(), mailSetting.getPassword());
        Store store = session.getStore(urlName);
        store.connect();
        mailType.setStoreId(store);
        return store;
    }

    /**
     * 获取指定文件夹
     */
    private Folder getFolder(Store store) throws MessagingException {
        Folder folder = store.getFolder("INBOX");
        // Read-write only when remote deletion is enabled; deleteMailByIds needs that mode to set
        // DELETED flags.
        if(mailSetting.needDeleteRemote()){
            folder.open(Folder.READ_WRITE);
        }else {
            folder.open(Folder.READ_ONLY);
        }
        return folder;
    }

    private List<MimeMessage> getMessages(Folder folder,String lastHandleMessageId) throws Exception {
        Message[] messages ;
        // 如果设置了上次接收时间，则搜索指定时间内的邮件
        if(mailSetting.getLastReceiveTime()!=null){
            // 设置搜索条件：发送时间不早于上次接收时间
            SentDateTerm sentDateTerm = new SentDateTerm(ComparisonTerm.GE, DateUtil.asDate(mailSetting.getLastReceiveTime()));
            messages = folder.search(sentDateTerm);
        }else {
            // 获取所有邮件
            messages = folder.getMessages();
        }
        // All selected messages get their UIDs in a single fetch call before the Message-ID
        // cut-off below.
        FetchProfile profile = new FetchProfile();
        profile.add(UIDFolder.FetchProfileItem.UID);
        folder.fetch(messages, profile);

        return getMessages(messages, lastHandleMessageId,StrUtil.isNotEmpty(lastHandleMessageId));
    }

    /**
     * Walks the array from its last element back and returns at the first message whose Message-ID
     * equals the last handled id, leaving that message out. For messages A, B, C, D with last id
     * B, the result is D, C. With no match or an empty id, every message is returned, last array
     * position first. A message without a Message-ID never stops the walk and is always kept.
     */
    private List<MimeMessage> getMessages(Message[] messages,String lastHandleMessageId,boolean isLastHandleMessageIdNotEmpty) throws Exception{

        List<MimeMessage> result = new ArrayList<>();
        for (int i = messages.length - 1; i >= 0; i--) {
            MimeMessage msg = (MimeMessage)messages[i];
            if(ObjUtil.isNotEmpty(msg)){
                if(StrUtil.isNotEmpty(msg.getMessageID()) && isLastHandleMessageIdNotEmpty){
                    if(lastHandleMessageId.equals(msg.getMessageID())){
                        return result;
                    }
                }
                result.add(msg);
            }
        }
        return result;
    }

}
