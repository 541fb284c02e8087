/*
 * Estimates the clock offset between this device and a time server over UDP. start runs
 * runDetection at once and then every 60 seconds; each run sends JSON requests until eight valid
 * replies are in beans, and handleResponse, called after each receive, turns them into one
 * filtered mean offset that is saved in DataStoreModel and passed to the listener. beans, buffer,
 * offsets and retryCount are shared by both methods.
 */
package ntp;

import android.net.Uri;

import com.google.gson.Gson;
import com.tencent.ilog.Logger;
import com.tencent.v2xbase.config.Config;
import com.tencent.v2xlib.bean.ntp.NtpBean;
import com.tencent.v2xlib.bean.ntp.NtpReq;
import com.tencent.v2xlib.bean.ntp.NtpRes;
import com.tencent.v2xlib.data.DataStoreModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NtpDetector {

    /**
     * Valid replies of the current run; cleared at the start of each run and on a retry.
     */
    public final List<NtpBean> beans = new ArrayList<>();
    /**
     * One receive buffer reused for every packet; handleResponse reads it only up to the first
     * CRLF.
     */
    public final byte[] buffer = new byte[1024];
    public int retryCount = 0;
    public final Gson gson;
    public final OffsetListener listener;
    public Disposable subscription;
    public long[] offsets;

    public NtpDetector(OffsetListener listener) {
        gson = new Gson();
        this.listener = listener;
    }

    public Runnable detectTask = this::runDetection;

    private void runDetection() {
        DatagramSocket socket = null;
        try {
            retryCount = 0;
            beans.clear();
            Uri uri = Uri.parse(Config.NTP_TEST_URL);
            InetSocketAddress socketAddress = new InetSocketAddress(uri.getHost(), uri.getPort());
            socket = new DatagramSocket();
            // A five-second timeout makes receive throw, and the inner catch swallows that so the
            // loop sends another request.
            socket.setSoTimeout(5 * 1000);
            // The loop ends once handleResponse adds the eighth reply, or when retries are used up
            // and beans is left full.
            while (beans.size() < 8) {
                NtpReq ntpReq = new NtpReq();
                ntpReq.sendTime = System.currentTimeMillis();
                NtpBean bean = new NtpBean(1);
                bean.ntpReq = ntpReq;
                byte[] reqData = gson.toJson(bean).getBytes(StandardCharsets.UTF_8);
                DatagramPacket reqPacket = new DatagramPacket(reqData, reqData.length, socketAddress);
                socket.send(reqPacket);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                    // 收到数据包
                    handleResponse(buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            socket.close();
        } catch (Exception e) {
            Logger.error("NtpUdpHandler", "startDetector: " + e.getMessage());
            e.printStackTrace();
            if (socket != null) {
                socket.close();
            }
        }
    }

    public final void handleResponse(byte[] data) {
        String msg = new String(data);
        // Anything after the first CRLF, such as leftover buffer bytes, is cut off before parsing.
        if (msg.contains("\r\n")) {
            msg = msg.substring(0, msg.indexOf("\r\n"));
        }
        NtpBean ntpBean = gson.fromJson(msg, NtpBean.class);
        // Only replies with code 2 and a response body count as samples.
        if (ntpBean != null && ntpBean.code == 2) {
            if (ntpBean.ntpRes != null) {
                // 增加计算客户端接收到的时间戳
                NtpRes ntpRes = ntpBean.ntpRes;
                ntpRes.clientRecvTime = System.currentTimeMillis();
                beans.add(ntpBean);
                if (beans.size() >= 8) {
                    if (beans.size() != 8) {
                        Logger.error("NtpUdpHandler", "calcNtpDiff error, not get match ntp bean");
                    }
                    // 求平均值
                    int count = 0;
                    long sumDiff = 0;
                    offsets = new long[beans.size()];
                    for (NtpBean b : beans) {
                        ntpRes = b.ntpRes;
                        long c2 = ntpRes.clientRecvTime;
                        long s1 = ntpRes.serverSendTime;
                        long c3= ntpRes.serverRecvTime;
                        long c1 = ntpRes.clientSendTime;
                        // dt is half the sum of both gaps. With clientSend 1000, serverRecv 1530,
                        // serverSend 1540, clientRecv 1080: dt = (-460 + 530) / 2 = 35, diff =
                        // 1080 - 1575 = -495, diff2 = 1530 - 1035 = 495.
                        long dt = ((c2 - s1) + (c3 - c1)) / 2;
                        long diff = c2 - (s1 + dt);
                        long diff2 = c3 - (c1 + dt);
                        Logger.debug("NtpUdpHandler", "dt :" + dt + " diff:" + diff + " diff2:" + diff2);
                        sumDiff += diff;
                        offsets[count ++] = diff;
                    }
                    long meanDiff = sumDiff / 8;
                    long variance = 0;
                    for (int i = 0; i < 8; i++) {
                        variance += Math.pow(offsets[i] - meanDiff, 2);
                    }
                    // Sample standard deviation with n - 1 = 7, truncated to a long.
                    variance = (long) Math.sqrt(variance / 7.0);
                    Logger.debug("NtpUdpHandler", "variance :" + variance + " avgDiff:" + meanDiff);
                    count = 0;
                    sumDiff = 0;
                    // 排除干扰数据求时间差
                    for (int i = 0; i < 8; i++) {
                        // Keeps offsets within one deviation of the mean. For seven 10s and one
                        // 90: mean 20, deviation sqrt(5600 / 7) = 28, range -8 to 48, so 90 is
                        // dropped and the result is 70 / 7 = 10.
                        if (offsets[i] >= meanDiff - variance && offsets[i] <= meanDiff + variance) {
                            sumDiff += offsets[i];
                            count++;
                        }
                    }
                    if (count == 0) {
                        Logger.error("NtpUdpHandler", "net is not realable!!  retryTimes :" + retryCount);
                        // Below five failures the samples are discarded so runDetection keeps
                        // collecting; after that beans stays full, the run ends and no offset is
                        // published.
                        if (++retryCount < 5) {
                            beans.clear();
                            // 再尝试读一次
                            return;
                        }
                        return;
                    }

                    long diff = sumDiff / count;
                    DataStoreModel.getInstance().setNtpDiff(diff);
                    Logger.debug("NtpUdpHandler", "diff is :" + diff);
                    if (listener != null) {
                        listener.onOffset(diff);
                    }
                }
            }
        }
    }

    private void onTick(Long aLong) {
        detectTask.run();
    }

    public void start() {
        Logger.debug("NtpUdpHandler", "startDetector: " + Config.NTP_TEST_URL);
        // interval fires at once and then every 60 seconds on RxJava's default computation
        // scheduler, so each run blocks that thread while it waits on the socket.
        subscription = Observable.interval(0, 60, TimeUnit.SECONDS).subscribe(this::onTick);
    }

    public interface OffsetListener {
        void onOffset(long offset);
    }
}
