/*
 * Signs text with HMAC-SHA256 under the key held in sign and returns URL-safe Base64; null or
 * empty input, or a failed Mac setup, yields an empty string.
 */
package util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {
    public static String sign(String content) {
        if (TextUtils.isEmpty(content)) return "";
        String sk = "YOUR_HMAC_SECRET";
        String sig = "";
        Mac mac = null;
        try {
            //指定sha256 算法
            mac = Mac.getInstance("HmacSHA256");
            //用秘钥初始化 mac
            mac.init(new SecretKeySpec(sk.getBytes(), "HmacSHA256"));
            // 完成 Mac 操作
            byte[] hmac = mac.doFinal(content.getBytes());
            // URL_SAFE alone still ends the output with a newline, which is stripped; a 32-byte
            // digest gives 44 characters including padding.
            sig = Base64.encodeToString(hmac, Base64.URL_SAFE).replace("\n", "");
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return sig;
    }
}
