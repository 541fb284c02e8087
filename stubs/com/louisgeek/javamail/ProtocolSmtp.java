package com.louisgeek.javamail;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Small working replacement for the mail wrapper's SMTP sender: hands the message on to javax.mail.
 * It signs in only when a password is set. send blocks, so it runs off the main thread; a failure
 * is logged.
 */
public class ProtocolSmtp {
    private static final String TAG = "ProtocolSmtp";

    private final String host;
    private final int port;
    private final boolean ssl;
    private final String user;
    private final String password;

    public ProtocolSmtp(String host, int port, boolean ssl, String user, String password) {
        this.host = host;
        this.port = port;
        this.ssl = ssl;
        this.user = user;
        this.password = password;
    }

    public void send(EmailMessage emailMessage) {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.port", String.valueOf(port));
        properties.put("mail.smtp.ssl.enable", String.valueOf(ssl));
        properties.put("mail.smtp.auth", String.valueOf(!TextUtils.isEmpty(password)));
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(properties));
            message.setFrom(new InternetAddress(user));
            message.setRecipients(Message.RecipientType.TO, emailMessage.toAddresses);
            message.setSubject(emailMessage.title, "UTF-8");
            MimeMultipart body = new MimeMultipart("alternative");
            MimeBodyPart textPart = new MimeBodyPart();
            textPart.setText(emailMessage.text, "UTF-8");
            body.addBodyPart(textPart);
            MimeBodyPart contentPart = new MimeBodyPart();
            contentPart.setText(emailMessage.content, "UTF-8", "html");
            body.addBodyPart(contentPart);
            MimeBodyPart bodyPart = new MimeBodyPart();
            bodyPart.setContent(body);
            MimeMultipart mixed = new MimeMultipart();
            mixed.addBodyPart(bodyPart);
            for (File file : emailMessage.files) {
                MimeBodyPart filePart = new MimeBodyPart();
                filePart.attachFile(file);
                mixed.addBodyPart(filePart);
            }
            message.setContent(mixed);
            if (TextUtils.isEmpty(password)) {
                Transport.send(message);
            } else {
                Transport.send(message, user, password);
            }
        } catch (MessagingException | IOException e) {
            Log.e(TAG, "send failed: " + e.getMessage(), e);
        }
    }
}
