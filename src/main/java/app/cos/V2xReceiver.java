package app.cos;

import com.tencent.v2xlib.login.LoginManager;

import java.io.IOException;

import app.net.LoginNetwork;
import net.GsonHolder;

/**
 * Fetches the COS temporary keys from the control server through VehicleApi.getCosCre, as
 * NetManager.getCosCre does (the login OpenID in the jwt parameter), but blocking: the credential
 * provider asks on the upload's thread.
 */
public class V2xReceiver {

    /**
     * @param url the control server's base URL
     * @return the answer as JSON
     */
    public String request(String url) throws IOException {
        try {
            return GsonHolder.GSON.toJson(LoginNetwork.getInstance().vehicleApi
                    .getCosCre(url, LoginManager.getInstance().getLocalLoginOpenId()).blockingFirst());
        } catch (RuntimeException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }
}
