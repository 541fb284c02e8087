package com.valdanix.westlink.tools.email;

import static org.junit.Assert.assertTrue;

import com.louisgeek.javamail.EmailMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;

@RunWith(RobolectricTestRunner.class)
public class TencentEmailFactoryTest {

    @Test
    public void sendHandsTheMailWithItsAttachmentToTheSmtpPeer() throws Exception {
        File file = File.createTempFile("golink", ".log");
        Files.write(file.toPath(), "log line".getBytes(StandardCharsets.UTF_8));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        int port = TencentEmailFactory.SMTP_PORT;
        boolean ssl = TencentEmailFactory.SMTP_SSL;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Future<String> seen = executor.submit(() -> smtpPeer(server));
            TencentEmailFactory.SMTP_PORT = server.getLocalPort();
            TencentEmailFactory.SMTP_SSL = false;
            EmailMessage emailMessage = EmailMessage.newBuilder()
                    .setTitle("GoLinkAPP")
                    .setText("GoLinkAPP")
                    .setContent("GoLinkAPP日志：" + file.getName())
                    .addFile(file)
                    .setTOAddresses(new Address[]{new InternetAddress("log1@mail.example")})
                    .build();
            new TencentEmailFactory().getProtocolSmtp().send(emailMessage);
            String mail = seen.get(10, TimeUnit.SECONDS);
            assertTrue(mail, mail.contains("RCPT TO:<log1@mail.example>"));
            assertTrue(mail, mail.contains("Subject: GoLinkAPP"));
            assertTrue(mail, mail.contains("filename=" + file.getName()));
        } finally {
            TencentEmailFactory.SMTP_PORT = port;
            TencentEmailFactory.SMTP_SSL = ssl;
            executor.shutdownNow();
        }
    }

    // A minimal SMTP peer: accepts every command and returns what the client sent.
    private static String smtpPeer(ServerSocket server) throws Exception {
        try (Socket socket = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            StringBuilder seen = new StringBuilder();
            out.write("220 peer\r\n".getBytes(StandardCharsets.UTF_8));
            boolean data = false;
            String line;
            while ((line = in.readLine()) != null) {
                seen.append(line).append('\n');
                String reply = data ? (line.equals(".") ? "250 ok" : null)
                        : line.startsWith("DATA") ? "354 go" : line.startsWith("QUIT") ? "221 bye" : "250 ok";
                data = data ? !line.equals(".") : line.startsWith("DATA");
                if (reply != null) {
                    out.write((reply + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                if (line.startsWith("QUIT") && !data) {
                    break;
                }
            }
            return seen.toString();
        }
    }
}
