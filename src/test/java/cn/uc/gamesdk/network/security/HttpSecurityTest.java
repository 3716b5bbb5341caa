/*
 * Checks HttpSecurity's request envelope and answer decryption with per-request AES key specs.
 * encrypt wraps the payload in JSON with v, k, i and d fields. decrypt expects an answer carrying
 * a c field and the encrypted d, and throws SecurityException on anything else.
 */
package cn.uc.gamesdk.network.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;


import cn.uc.gamesdk.network.security.spec.AesKeySpec;
import cn.uc.gamesdk.util.Base64Util;

import java.security.spec.KeySpec;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpSecurityTest {
    private HttpSecurity security;

    @Before
    public void setUp() {
        security = HttpSecurity.getInstance();
    }

    @Test
    public void encryptsIntoEnvelopeAndDecryptsAnswer() throws Exception {
        AesKeySpec spec = security.newKeySpec();
        // The envelope is JSON text whose v must equal KeyStore's current key version and never be
        // zero.
        JSONObject sent = new JSONObject(new String(security.encrypt("{\"a\":1}".getBytes(), spec)));
        assertEquals(KeyStore.getInstance().getKeyVersion(), sent.getInt("v"));
        assertNotEquals(0, sent.getInt("v"));
        // k and i decode to byte arrays of the same length.
        assertEquals(Base64Util.decode(sent.getString("k")).length, Base64Util.decode(sent.getString("i")).length);
        String body = sent.getString("d");

        // Echoing d back as the answer body works because the same spec is used to decrypt it.
        String answer = "{\"c\":1,\"d\":\"" + body + "\"}";
        assertEquals("{\"a\":1}", new String(security.decrypt(answer.getBytes(), spec)));
        byte[] other;
        // A fresh spec may throw or yield other bytes; either way it must not reproduce the
        // plaintext.
        try {
            other = security.decrypt(answer.getBytes(), security.newKeySpec());
        } catch (Exception e) {
            other = null;
        }
        assertFalse("another key must not open the answer", Arrays.equals("{\"a\":1}".getBytes(), other));
    }

    @Test
    public void rejectsAnswerWithoutCodeAndWrongKeySpec() throws Exception {
        AesKeySpec spec = security.newKeySpec();
        // A missing c field, text that is not JSON, and empty input each throw SecurityException.
        for (String answer : new String[] {"{\"d\":\"\"}", "not json", ""}) {
            try {
                security.decrypt(answer.getBytes(), spec);
                fail(answer);
            } catch (SecurityException expected) {
            }
        }
        try {
            // Only AesKeySpec is accepted; any other KeySpec is refused with SecurityException.
            security.encrypt("x".getBytes(), new KeySpec() {});
            fail();
        } catch (SecurityException expected) {
        }
    }
}
