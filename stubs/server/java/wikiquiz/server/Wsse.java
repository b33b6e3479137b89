/*
 * Checks an X-WSSE header by reading its four quoted fields, looking the user up under the users
 * lock and decoding the nonce as MIME Base64. The user passes if SHA-1 of nonce, created and one
 * of its secrets (as given or lower-cased) matches the digest in any of three forms: Base64 of the
 * lower-case hex, of the upper-case hex, or of the raw bytes. header() builds the lower-case hex
 * form.
 */
package wikiquiz.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks the app's X-WSSE header (app.session.SessionManager.buildWsseHeader*):
 * {@code UsernameToken Username="u", PasswordDigest="b64(sha1hex(nonce + created + secret))",
 * Nonce="b64(nonce)", Created="<unix seconds>"}.
 * A user's secrets are the forms of its password the app signs with: the SHA-1 and MD5 hex of the
 * password in users.json (AppUtils.encodePassword's two modes), the encodings it posted at registration
 * or with UPDATE_USER, and its access token; the session header lower-cases the secret.
 */
final class Wsse {

    private static final Pattern FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private Wsse() {
    }

    /** The user the header signs for, or null when it is missing, malformed, unknown or wrongly signed. */
    static ObjectNode authenticate(Store store, String header) {
        if (header == null) return null;
        String username = null, digest = null, nonce64 = null, created = null;
        Matcher m = FIELD.matcher(header);
        while (m.find()) {
            switch (m.group(1)) {
                case "Username": username = m.group(2); break;
                case "PasswordDigest": digest = m.group(2); break;
                case "Nonce": nonce64 = m.group(2); break;
                case "Created": created = m.group(2); break;
                default: break;
            }
        }
        if (username == null || digest == null || nonce64 == null || created == null) return null;
        ObjectNode user;
        synchronized (store.users) {
            user = store.userByLogin(username);
        }
        if (user == null) return null;
        String nonce;
        try {
            nonce = new String(Base64.getMimeDecoder().decode(nonce64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (String secret : secrets(user)) {
            for (String form : new String[]{secret, secret.toLowerCase()}) {
                byte[] sha = sha1((nonce + created + form).getBytes(StandardCharsets.UTF_8));
                String hex = hex(sha);
                if (digest.equals(b64(hex.getBytes(StandardCharsets.UTF_8)))
                        || digest.equals(b64(hex.toUpperCase().getBytes(StandardCharsets.UTF_8)))
                        || digest.equals(b64(sha))) {
                    return user;
                }
            }
        }
        return null;
    }

    static List<String> secrets(JsonNode user) {
        Set<String> out = new LinkedHashSet<>();
        String plain = user.path("password").asText("");
        if (!plain.isEmpty()) {
            out.add(hex(sha1(plain.getBytes(StandardCharsets.UTF_8))));
            out.add(hex(digest("MD5", plain.getBytes(StandardCharsets.UTF_8))));
        }
        for (String key : new String[]{"password_hash", "sha_password", "access_token"}) {
            String value = user.path(key).asText("");
            if (!value.isEmpty()) out.add(value);
        }
        return new ArrayList<>(out);
    }

    /** Builds a header the way the app does (for the stand-in's own checks and tests). */
    static String header(String username, String secret) {
        String nonce = hex(sha1(Long.toString(System.nanoTime()).getBytes(StandardCharsets.UTF_8)));
        String created = Long.toString(System.currentTimeMillis() / 1000);
        String digest = b64(hex(sha1((nonce + created + secret).getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
        return String.format("UsernameToken Username=\"%s\", PasswordDigest=\"%s\", Nonce=\"%s\", Created=\"%s\"",
                username, digest, b64(nonce.getBytes(StandardCharsets.UTF_8)), created);
    }

    static byte[] sha1(byte[] in) {
        return digest("SHA-1", in);
    }

    private static byte[] digest(String algorithm, byte[] in) {
        try {
            return MessageDigest.getInstance(algorithm).digest(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
