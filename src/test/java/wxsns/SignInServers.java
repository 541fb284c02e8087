package wxsns;

import org.junit.rules.ExternalResource;

import java.nio.file.Files;

import v2xserver.V2xServer;

/**
 * Test rule: the control server and the WeChat web API stand-in from stubs/ on loopback, the
 * setting wx.api.url pointing at the latter.
 */
public class SignInServers extends ExternalResource {
    private V2xServer server;
    private WxSnsServer wxSns;

    public String controlUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    @Override
    protected void before() throws Throwable {
        server = new V2xServer(Files.createTempDirectory("v2xserver").toFile(), System.out);
        server.start(0);
        wxSns = new WxSnsServer();
        wxSns.start(0);
        System.setProperty("wx.api.url", "http://127.0.0.1:" + wxSns.getPort());
    }

    @Override
    protected void after() {
        System.clearProperty("wx.api.url");
        wxSns.close();
        try {
            server.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
