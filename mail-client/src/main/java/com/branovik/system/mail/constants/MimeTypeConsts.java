package com.branovik.system.mail.constants;

/**
 * mime 类型
 *
 */
public interface MimeTypeConsts {

    String TEXT_PLAIN = "text/plain";
    String TEXT_HTML = "text/html";
    String MULTIPART = "multipart/*";
    String MESSAGE_RFC822 = "message/rfc822";
    String APPLICATION_OCTET_STREAM = "application/octet-stream";
    String IMAGE = "image/*";
    String APPLICATION = "application/*";

}
