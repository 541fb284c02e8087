package com.louisgeek.javamail.interfaces;

import com.louisgeek.javamail.ProtocolSmtp;

/**
 * Small working replacement for the mail wrapper's factory type: a mail service hands out its
 * SMTP sender.
 */
public interface IEmailFactory {
    ProtocolSmtp getProtocolSmtp();
}
