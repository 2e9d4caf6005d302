/*
 * Checks CipherHelper's sealing round trip and its MAC check. The sealed output is Base64 of a
 * JSON object with a mac field. Changing that field must make decryption give back an empty
 * string.
 */
package co.ixrinex.arzoontarin.taxi.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CipherHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encryptThenDecryptGivesTheTextBack() {
        // Persian text with escaped quotes checks that non-ASCII characters and JSON escaping both
        // survive the round trip.
        String text = "{\"address\":\"میدان \\\"آزادی\\\"\"}";
        String sealed = CipherHelper.encryptPayload(context, text);
        // Sealing the same text twice gives different output, so each call is randomised.
        assertNotEquals(sealed, CipherHelper.encryptPayload(context, text));
        assertEquals(text, CipherHelper.decryptString(context, sealed));
    }

    @Test
    public void tamperedMacIsRefused() {
        JsonObject payload = JsonParser.parseString(new String(Base64.decode(
                CipherHelper.encryptPayload(context, "secret"), Base64.DEFAULT), UTF_8)).getAsJsonObject();
        String mac = payload.get("mac").getAsString();
        // Swaps the first character between 0 and 1, so the MAC always differs from the original
        // while keeping its length.
        payload.addProperty("mac", (mac.charAt(0) == '0' ? "1" : "0") + mac.substring(1));
        assertEquals("", CipherHelper.decryptString(context,
                Base64.encodeToString(payload.toString().getBytes(UTF_8), Base64.DEFAULT)));
    }
}
