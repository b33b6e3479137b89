/*
 * Compares Base642.encode with java.util.Base64 for every padding length, with and without MIME
 * line breaks, and checks that null input gives an empty string.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.Test;

public class Base642Test {

    @Test
    public void encodesLikeStandardBase64ForEveryPaddingCase() {
        for (String text : new String[] {"a", "ab", "abc", "abcd", "nonce-123", "digest-value"}) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            assertEquals(text, Base64.getEncoder().encodeToString(bytes), Base642.encode(bytes, false));
        }
        assertEquals("", Base642.encode(null, false));
    }

    @Test
    public void breaksLinesEvery76CharactersButNotAtTheEnd() {
        // The 114 bytes fill exactly two 76-character lines, so matching the MIME encoder also
        // means adding no break after the last line.
        byte[] bytes = new byte[114]; // 152 characters: exactly two lines
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        String mime = Base64.getMimeEncoder().encodeToString(bytes);
        assertEquals(mime, Base642.encode(bytes, true));
    }
}
