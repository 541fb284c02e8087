package com.valdanix.westlink.tools.email;

import com.louisgeek.javamail.ProtocolSmtp;
import com.louisgeek.javamail.interfaces.IEmailFactory;

/**
 * The app's mail service: SMTP over SSL on port 465 as the Tencent mail service takes it, with the
 * host pointed at this machine. No sign-in happens while PASSWORD is empty.
 */
public class TencentEmailFactory implements IEmailFactory {
    private static final String SMTP_HOST = "127.0.0.1";
    private static final int SMTP_PORT = 465;
    private static final boolean SMTP_SSL = true;
    private static final String USER = "golinkapp@mail.example";
    private static final String PASSWORD = "";

    @Override
    public ProtocolSmtp getProtocolSmtp() {
        return new ProtocolSmtp(SMTP_HOST, SMTP_PORT, SMTP_SSL, USER, PASSWORD);
    }
}
