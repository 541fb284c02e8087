package com.valdanix.westlink.tools.email;

import com.louisgeek.javamail.ProtocolSmtp;
import com.louisgeek.javamail.interfaces.IEmailFactory;

/**
 * The app's mail service: SMTP over SSL on port 465 as the Tencent mail service takes it. The host
 * is a setting that points at this machine; the fields are public, static and non-final so a run
 * can point them elsewhere. No sign-in happens while PASSWORD is empty.
 */
public class TencentEmailFactory implements IEmailFactory {
    public static String SMTP_HOST = "127.0.0.1";
    public static int SMTP_PORT = 465;
    public static boolean SMTP_SSL = true;
    public static String USER = "golinkapp@mail.example";
    public static String PASSWORD = "";

    @Override
    public ProtocolSmtp getProtocolSmtp() {
        return new ProtocolSmtp(SMTP_HOST, SMTP_PORT, SMTP_SSL, USER, PASSWORD);
    }
}
