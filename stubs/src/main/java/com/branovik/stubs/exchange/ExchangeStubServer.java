package com.branovik.stubs.exchange;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.io.resource.ResourceUtil;
import cn.hutool.core.util.XmlUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for a Microsoft Exchange server's web service (EWS: SOAP over HTTPS at /EWS/exchange.asmx,
 * answering as Exchange 2010 SP2) for mail-client's ExchangeMailClient, which calls it through ews-java-api:
 * GetFolder, FindItem (newest first, paged, an IsEqualTo restriction on message:InternetMessageId),
 * GetItem, CreateItem (SaveOnly into Drafts, SendOnly, SendAndSaveCopy), CreateAttachment, GetAttachment,
 * SendItem and DeleteItem. Mailboxes are kept in memory; every call needs HTTP Basic credentials of a
 * mailbox of its settings (login = mail address). Sent mail is delivered to the inbox of every To, Cc and
 * Bcc recipient (mailboxes of unknown recipients are made on delivery, without a password to log in); only
 * the sender's own copy keeps the Bcc list. The certificate (ews-stub.p12, CN=localhost, IP 127.0.0.1) is
 * self-signed. GET /stub/mailboxes lists every mailbox's items. Settings: a JSON file given as the only
 * argument, else exchange-stub.json on the classpath (port, mailboxes {address: password}).
 */
public class ExchangeStubServer {

    private static final String TYPES = "http://schemas.microsoft.com/exchange/services/2006/types";
    private static final String MESSAGES = "http://schemas.microsoft.com/exchange/services/2006/messages";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    private record Attachment(String id, String name, String contentType, byte[] content) {
    }

    private static class Item {
        String id = UUID.randomUUID().toString(), owner, folder, subject, body, bodyType, from, messageId;
        List<String> to = List.of(), cc = List.of(), bcc = List.of();
        List<Attachment> attachments = new ArrayList<>();
        Instant sent, received = Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    private final HttpsServer server;
    /** mailbox address (lower case) -> password, null for a mailbox made on delivery */
    private final Map<String, String> passwords = new HashMap<>();
    /** every mailbox's items in arrival order */
    private final List<Item> items = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        String settings = args.length > 0 ? Files.readString(Path.of(args[0])) : ResourceUtil.readUtf8Str("exchange-stub.json");
        System.out.println("Exchange (EWS) stand-in listening on https://127.0.0.1:" + start(JSONUtil.parseObj(settings)).port() + "/EWS/exchange.asmx");
    }

    public static ExchangeStubServer start(JSONObject settings) throws Exception {
        return new ExchangeStubServer(settings);
    }

    private ExchangeStubServer(JSONObject settings) throws Exception {
        settings.getJSONObject("mailboxes").forEach((address, password) -> passwords.put(address.toLowerCase(), String.valueOf(password)));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(ResourceUtil.getStream("ews-stub.p12"), KEYSTORE_PASSWORD);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(settings.getStr("host", "127.0.0.1"), settings.getInt("port", 0)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The items of one mailbox (folder, subject, from, to, cc, bcc, messageId, attachment names).
     */
    public synchronized List<Map<String, Object>> mailbox(String address) {
        return items.stream().filter(item -> item.owner.equalsIgnoreCase(address)).map(item -> {
            Map<String, Object> view = new LinkedHashMap<>();
            view.put("folder", item.folder);
            view.put("subject", item.subject);
            view.put("from", item.from);
            view.put("to", item.to);
            view.put("cc", item.cc);
            view.put("bcc", item.bcc);
            view.put("messageId", item.messageId);
            view.put("attachments", item.attachments.stream().map(Attachment::name).toList());
            return view;
        }).collect(Collectors.toList());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        if ("/stub/mailboxes".equals(path)) {
            Map<String, Object> all = new LinkedHashMap<>();
            passwords.keySet().forEach(address -> all.put(address, mailbox(address)));
            respond(exchange, 200, "application/json;charset=utf-8", JSONUtil.toJsonPrettyStr(all));
            return;
        }
        String user = user(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"EWS\"");
            respond(exchange, 401, "text/plain", "401 Unauthorized");
        } else if (!"/EWS/exchange.asmx".equalsIgnoreCase(path) || !"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 404, "text/plain", "404 Not Found");
        } else {
            try {
                Element body = first(DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(request)).getDocumentElement(), "Body");
                Element operation = (Element) body.getElementsByTagNameNS("*", "*").item(0);
                String name = operation.getLocalName();
                respond(exchange, 200, "text/xml; charset=utf-8", envelope("<m:" + name + "Response xmlns:m=\"" + MESSAGES + "\" xmlns:t=\"" + TYPES
                        + "\"><m:ResponseMessages>" + String.join("", answer(user, name, operation)) + "</m:ResponseMessages></m:" + name + "Response>"));
            } catch (Exception e) {
                respond(exchange, 500, "text/xml; charset=utf-8", envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>"
                        + XmlUtil.escape(String.valueOf(e.getMessage())) + "</faultstring></s:Fault>"));
            }
        }
    }

    /**
     * The mailbox address of good Basic credentials, else null.
     */
    private String user(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] login = Base64.decodeStr(authorization.substring(6).trim()).split(":", 2);
        String password = passwords.get(login[0].toLowerCase());
        return login.length == 2 && password != null && password.equals(login[1]) ? login[0].toLowerCase() : null;
    }

    private List<String> answer(String user, String name, Element operation) {
        List<String> answers = new ArrayList<>();
        String savedFolder = folderId(first(operation, "SavedItemFolderId"));
        switch (name) {
            case "GetFolder" -> {
                for (Element folderId : children(first(operation, "FolderIds"))) {
                    String folder = folderId.getAttribute("Id");
                    List<Item> inFolder = find(user, folder);
                    // In this stub the folder's Id and DisplayName both echo the distinguished id
                    // sent in, and UnreadCount always equals TotalCount. Exchange instead returns
                    // opaque folder ids, the folder's own display name and a real unread count.
                    answers.add(ok(name, "<m:Folders><t:Folder><t:FolderId Id=\"" + folder + "\" ChangeKey=\"1\"/><t:DisplayName>" + folder
                            + "</t:DisplayName><t:TotalCount>" + inFolder.size() + "</t:TotalCount><t:ChildFolderCount>0</t:ChildFolderCount><t:UnreadCount>"
                            + inFolder.size() + "</t:UnreadCount></t:Folder></m:Folders>"));
                }
            }
            case "FindItem" -> {
                // newest first: the order this client asks for (DateTimeReceived descending)
                List<Item> found = new ArrayList<>(find(user, folderId(first(operation, "ParentFolderIds"))));
                // Only the first parent folder is searched, and any SortOrder or Traversal in the
                // request is ignored. This differs from Exchange, which searches every folder it
                // is given and sorts as the request asks.
                Collections.reverse(found);
                Element restriction = first(operation, "Restriction");
                if (restriction != null) {
                    // Any other restriction ends in a SOAP fault here, while Exchange accepts its
                    // full range of search filters.
                    if (first(restriction, "IsEqualTo") == null || !"message:InternetMessageId".equals(first(restriction, "FieldURI").getAttribute("FieldURI"))) {
                        throw new IllegalArgumentException("only an IsEqualTo restriction on message:InternetMessageId is supported");
                    }
                    String value = first(restriction, "Constant").getAttribute("Value");
                    found.removeIf(item -> !value.equals(item.messageId));
                }
                Element page = first(operation, "IndexedPageItemView");
                // The BasePoint attribute of the paging view is ignored, so the offset always
                // counts from the start. Exchange can also count it back from the end.
                int offset = page == null || page.getAttribute("Offset").isEmpty() ? 0 : Integer.parseInt(page.getAttribute("Offset"));
                int max = page == null || page.getAttribute("MaxEntriesReturned").isEmpty() ? found.size() : Integer.parseInt(page.getAttribute("MaxEntriesReturned"));
                List<Item> view = found.subList(Math.min(offset, found.size()), Math.min(offset + max, found.size()));
                answers.add(ok(name, "<m:RootFolder IndexedPagingOffset=\"" + (offset + view.size()) + "\" TotalItemsInView=\"" + found.size()
                        + "\" IncludesLastItemInRange=\"" + (offset + view.size() >= found.size()) + "\"><t:Items>"
                        + view.stream().map(item -> xml(item, false)).collect(Collectors.joining()) + "</t:Items></m:RootFolder>"));
            }
            case "GetItem" -> {
                for (Element itemId : children(first(operation, "ItemIds"))) {
                    Item item = item(user, itemId.getAttribute("Id"));
                    // The requested ItemShape is ignored, so every item comes back with the same
                    // fixed set of properties. Exchange returns only the properties that the shape
                    // asks for.
                    answers.add(item == null ? notFound(name) : ok(name, "<m:Items>" + xml(item, true) + "</m:Items>"));
                }
            }
            case "CreateItem" -> {
                String disposition = operation.getAttribute("MessageDisposition");
                for (Element message : children(first(operation, "Items"))) {
                    Item item = new Item();
                    item.owner = user;
                    item.from = user;
                    item.subject = text(message, "Subject");
                    item.body = text(message, "Body");
                    item.bodyType = item.body == null ? null : first(message, "Body").getAttribute("BodyType");
                    item.to = addresses(message, "ToRecipients");
                    item.cc = addresses(message, "CcRecipients");
                    item.bcc = addresses(message, "BccRecipients");
                    item.messageId = "<" + UUID.randomUUID() + "@" + user.substring(user.indexOf('@') + 1) + ">";
                    if ("SaveOnly".equals(disposition)) {
                        item.folder = savedFolder == null ? "drafts" : savedFolder;
                        items.add(item);
                        answers.add(ok(name, "<m:Items><t:Message><t:ItemId Id=\"" + item.id + "\" ChangeKey=\"1\"/></t:Message></m:Items>"));
                    } else {
                        send(item, "SendAndSaveCopy".equals(disposition), savedFolder);
                        answers.add(ok(name, "<m:Items/>"));
                    }
                }
            }
            case "CreateAttachment" -> {
                Element parent = first(operation, "ParentItemId");
                Item item = item(user, parent.getAttribute("Id"));
                for (Element file : children(first(operation, "Attachments"))) {
                    if (item == null) {
                        answers.add(notFound(name));
                        continue;
                    }
                    Attachment attachment = new Attachment(UUID.randomUUID().toString(), text(file, "Name"), text(file, "ContentType"),
                            Base64.decode(text(file, "Content")));
                    item.attachments.add(attachment);
                    answers.add(ok(name, "<m:Attachments><t:FileAttachment><t:AttachmentId Id=\"" + attachment.id() + "\" RootItemId=\"" + item.id
                            + "\" RootItemChangeKey=\"1\"/></t:FileAttachment></m:Attachments>"));
                }
            }
            case "GetAttachment" -> {
                for (Element attachmentId : children(first(operation, "AttachmentIds"))) {
                    Attachment attachment = items.stream().filter(item -> item.owner.equals(user)).flatMap(item -> item.attachments.stream())
                            .filter(a -> a.id().equals(attachmentId.getAttribute("Id"))).findFirst().orElse(null);
                    answers.add(attachment == null ? notFound(name) : ok(name, "<m:Attachments><t:FileAttachment>" + attachmentXml(attachment)
                            + "<t:Content>" + Base64.encode(attachment.content()) + "</t:Content></t:FileAttachment></m:Attachments>"));
                }
            }
            case "SendItem" -> {
                for (Element itemId : children(first(operation, "ItemIds"))) {
                    Item item = item(user, itemId.getAttribute("Id"));
                    if (item == null) {
                        answers.add(notFound(name));
                        continue;
                    }
                    items.remove(item);
                    send(item, Boolean.parseBoolean(operation.getAttribute("SaveItemToFolder")), savedFolder);
                    answers.add(ok(name, ""));
                }
            }
            case "DeleteItem" -> {
                for (Element itemId : children(first(operation, "ItemIds"))) {
                    Item item = item(user, itemId.getAttribute("Id"));
                    // The DeleteType attribute is ignored and the item is always removed outright.
                    // Exchange can instead move it to Deleted Items or soft-delete it, as asked.
                    answers.add(item != null && items.remove(item) ? ok(name, "") : notFound(name));
                }
            }
            default -> throw new IllegalArgumentException("The stand-in does not answer " + name);
        }
        return answers;
    }

    /**
     * Delivers a copy to the inbox of every recipient (Bcc hidden), and keeps the sender's copy when asked.
     */
    private void send(Item message, boolean saveCopy, String savedFolder) {
        message.sent = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        Set<String> recipients = new LinkedHashSet<>(message.to);
        recipients.addAll(message.cc);
        recipients.addAll(message.bcc);
        for (String recipient : recipients) {
            passwords.putIfAbsent(recipient.toLowerCase(), null);
            Item copy = new Item();
            copy.owner = recipient.toLowerCase();
            copy.folder = "inbox";
            copy.subject = message.subject;
            copy.body = message.body;
            copy.bodyType = message.bodyType;
            copy.from = message.from;
            copy.messageId = message.messageId;
            copy.to = message.to;
            copy.cc = message.cc;
            copy.sent = message.sent;
            message.attachments.forEach(a -> copy.attachments.add(new Attachment(UUID.randomUUID().toString(), a.name(), a.contentType(), a.content())));
            items.add(copy);
        }
        if (saveCopy) {
            message.folder = savedFolder == null ? "sentitems" : savedFolder;
            items.add(message);
        }
    }

    private List<Item> find(String user, String folder) {
        return items.stream().filter(item -> item.owner.equals(user) && item.folder.equals(folder)).collect(Collectors.toList());
    }

    private Item item(String user, String id) {
        return items.stream().filter(item -> item.owner.equals(user) && item.id.equals(id)).findFirst().orElse(null);
    }

    private static String xml(Item item, boolean full) {
        // Every ChangeKey in this stub is the fixed value 1, unlike Exchange, which issues a new
        // change key whenever an item changes.
        StringBuilder xml = new StringBuilder("<t:Message><t:ItemId Id=\"" + item.id + "\" ChangeKey=\"1\"/><t:ParentFolderId Id=\"" + item.folder
                + "\" ChangeKey=\"1\"/><t:ItemClass>IPM.Note</t:ItemClass>" + element("Subject", item.subject));
        if (full && item.body != null) {
            xml.append("<t:Body BodyType=\"").append(item.bodyType).append("\">").append(XmlUtil.escape(item.body)).append("</t:Body>");
        }
        if (full && !item.attachments.isEmpty()) {
            xml.append("<t:Attachments>");
            item.attachments.forEach(a -> xml.append("<t:FileAttachment>").append(attachmentXml(a)).append("</t:FileAttachment>"));
            xml.append("</t:Attachments>");
        }
        // IsRead is always false here, since this stub keeps no read state. Exchange tracks it for
        // each item.
        xml.append(element("DateTimeReceived", item.received.toString())).append(element("DateTimeSent", item.sent == null ? null : item.sent.toString()))
                .append(element("HasAttachments", String.valueOf(!item.attachments.isEmpty())))
                .append("<t:Sender>").append(mailboxXml(item.from)).append("</t:Sender>")
                .append(recipients("ToRecipients", item.to)).append(recipients("CcRecipients", item.cc)).append(recipients("BccRecipients", item.bcc))
                .append("<t:From>").append(mailboxXml(item.from)).append("</t:From>").append(element("InternetMessageId", item.messageId))
                .append("<t:IsRead>false</t:IsRead><t:ReceivedBy>").append(mailboxXml(item.owner)).append("</t:ReceivedBy></t:Message>");
        return xml.toString();
    }

    private static String attachmentXml(Attachment attachment) {
        return "<t:AttachmentId Id=\"" + attachment.id() + "\"/>" + element("Name", attachment.name()) + element("ContentType", attachment.contentType())
                + element("Size", String.valueOf(attachment.content().length));
    }

    private static String recipients(String name, List<String> addresses) {
        return addresses.isEmpty() ? "" : "<t:" + name + ">" + addresses.stream().map(ExchangeStubServer::mailboxXml).collect(Collectors.joining()) + "</t:" + name + ">";
    }

    private static String mailboxXml(String address) {
        return "<t:Mailbox>" + element("Name", address) + element("EmailAddress", address) + "<t:RoutingType>SMTP</t:RoutingType></t:Mailbox>";
    }

    private static String element(String name, String value) {
        return value == null ? "" : "<t:" + name + ">" + XmlUtil.escape(value) + "</t:" + name + ">";
    }

    private static String ok(String operation, String content) {
        return "<m:" + operation + "ResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode>" + content + "</m:" + operation + "ResponseMessage>";
    }

    private static String notFound(String operation) {
        return "<m:" + operation + "ResponseMessage ResponseClass=\"Error\"><m:MessageText>The specified object was not found in the store.</m:MessageText>"
                + "<m:ResponseCode>ErrorItemNotFound</m:ResponseCode><m:DescriptiveLinkKey>0</m:DescriptiveLinkKey></m:" + operation + "ResponseMessage>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Header>"
                + "<h:ServerVersionInfo xmlns:h=\"" + TYPES + "\" MajorVersion=\"14\" MinorVersion=\"2\" MajorBuildNumber=\"247\" MinorBuildNumber=\"5\""
                + " Version=\"Exchange2010_SP2\"/></s:Header><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private static void respond(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** The Id of a folder id element (FolderId or DistinguishedFolderId) under the given one. */
    private static String folderId(Element parent) {
        return parent == null ? null : children(parent).get(0).getAttribute("Id");
    }

    private static List<String> addresses(Element message, String name) {
        Element recipients = first(message, name);
        if (recipients == null) {
            return List.of();
        }
        NodeList nodes = recipients.getElementsByTagNameNS("*", "EmailAddress");
        List<String> addresses = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            addresses.add(nodes.item(i).getTextContent());
        }
        return addresses;
    }

    private static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<>();
        for (int i = 0; i < parent.getChildNodes().getLength(); i++) {
            if (parent.getChildNodes().item(i) instanceof Element child) {
                children.add(child);
            }
        }
        return children;
    }

    private static Element first(Element parent, String name) {
        return (Element) parent.getElementsByTagNameNS("*", name).item(0);
    }

    private static String text(Element parent, String name) {
        Element element = first(parent, name);
        return element == null ? null : element.getTextContent();
    }
}
