/*
 * Part of the small working replacement for the V2X control server (see V2xServer): the UDP time
 * peer ntp.NtpDetector talks to. A request {"Code":1,"NtpReq":{"SendTime":t}} is answered with
 * {"Code":2,"NtpRes":{"ServerRecvTime","ServerSendTime","ClientSendTime":t}} and "\r\n"; anything
 * else with {"Code":-1,"Msg":...}.
 */
package v2xserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

final class NtpResponder implements Runnable {
    private final DatagramSocket socket;

    NtpResponder(InetAddress address, int port) throws IOException {
        socket = new DatagramSocket(port, address);
    }

    @Override
    public void run() {
        // Datagrams longer than 1024 bytes are cut to fit, so their JSON fails to parse and the
        // answer is Code -1.
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                long received = System.currentTimeMillis();
                JsonObject reply = new JsonObject();
                try {
                    JsonObject request = JsonParser.parseString(
                            new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                    if (request.get("Code").getAsInt() != 1) {
                        throw new IllegalArgumentException("Code must be 1");
                    }
                    JsonObject res = new JsonObject();
                    res.addProperty("ServerRecvTime", received);
                    res.addProperty("ClientSendTime", request.getAsJsonObject("NtpReq").get("SendTime").getAsLong());
                    res.addProperty("ServerSendTime", System.currentTimeMillis());
                    reply.addProperty("Code", 2);
                    reply.add("NtpRes", res);
                } catch (RuntimeException e) {
                    reply.addProperty("Code", -1);
                    reply.addProperty("Msg", "bad request: " + e.getMessage());
                }
                byte[] out = (reply + "\r\n").getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // close() makes the blocked receive throw; with the socket closed, that is not
                // printed and the loop ends.
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    void close() {
        socket.close();
    }
}
