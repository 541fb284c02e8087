/*
 * Shows the about screen and holds a routine that mails a log file as an attachment to two fixed
 * recipients over SMTP, reporting the result with a toast. The layout is set in onInit, and clicks
 * on the send view reach onClick through the generated view binding.
 */
package com.valdanix.westlink.activity;

import android.view.View;

import butterknife.OnClick;

import com.valdanix.westlink.R;
import com.valdanix.westlink.tools.email.TencentEmailFactory;
import com.ljy.devring.other.toast.RingToast;
import com.louisgeek.javamail.EmailMessage;
import com.louisgeek.javamail.interfaces.IEmailFactory;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.Address;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class AboutActivity extends RootActivity {


    /**
     * send blocks on SMTP and posts its toasts through runOnUiThread, so it can be called from a
     * worker thread such as one from this two-thread pool.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(2);
    private String toEmail = "log1@mail.example";
    private String toEmail2 = "log2@mail.example";
    private String bccEmail = "bcc@mail.example";

    @Override
    protected void onInit() {
        super.onInit();
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();

    }

    @OnClick({R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:

                break;
            default:
                break;
        }

    }

    /**
     * The message carries the file name in its content and the file as an attachment, addressed to
     * toEmail and toEmail2, and is handed to the factory's SMTP protocol. The only exception
     * caught is AddressException, which the InternetAddress constructors raise for a malformed
     * recipient before anything is sent; its message becomes the toast.
     */
    private void send(File file) {

        IEmailFactory emailFactory = new TencentEmailFactory();


        try {
            EmailMessage emailMessage = EmailMessage.newBuilder()
                    .setTitle("GoLinkAPP")
                    .setText("GoLinkAPP")
                    .setContent("GoLinkAPP日志：" + file.getName())
                    .addFile(file)
                    .setTOAddresses(new Address[]{
                            new InternetAddress(toEmail), new InternetAddress(toEmail2)
                    })
                    .build();

            emailFactory.getProtocolSmtp().send(emailMessage);
            // Toasts have to be shown on the main thread, so the success message is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RingToast.show("发送成功！");
                }
            });

        } catch (AddressException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RingToast.show(e.getMessage());
                }
            });

        }


    }


}
