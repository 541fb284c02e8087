package com.louisgeek.javamail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;

/**
 * Small working replacement for the mail wrapper's message: subject (title), plain text, rich
 * (HTML) content, attachments and recipients, built with newBuilder(); ProtocolSmtp sends it.
 */
public class EmailMessage {
    String title;
    String text;
    String content;
    final List<File> files = new ArrayList<>();
    Address[] toAddresses;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final EmailMessage message = new EmailMessage();

        public Builder setTitle(String title) {
            message.title = title;
            return this;
        }

        public Builder setText(String text) {
            message.text = text;
            return this;
        }

        public Builder setContent(String content) {
            message.content = content;
            return this;
        }

        public Builder addFile(File file) {
            message.files.add(file);
            return this;
        }

        public Builder setTOAddresses(Address[] toAddresses) {
            message.toAddresses = toAddresses;
            return this;
        }

        public EmailMessage build() {
            return message;
        }
    }
}
