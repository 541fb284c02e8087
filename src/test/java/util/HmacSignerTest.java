package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class HmacSignerTest {
    @Test
    public void signsWithUrlSafeBase64AndEmptyForNoContent() throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("YOUR_HMAC_SECRET".getBytes(), "HmacSHA256"));
        String expected = java.util.Base64.getUrlEncoder().encodeToString(mac.doFinal("a+++1".getBytes()));
        assertEquals(expected, HmacSigner.sign("a+++1"));
        assertEquals("", HmacSigner.sign(""));
    }
}
