/*
 * Builds short ids from the current time in milliseconds, written in base 64 with the 64 symbols
 * below. The first id in a millisecond is just the stamp. Later ids in the same millisecond get a
 * dot and a counter, so they differ from the first. The counter and the last stamp are static and
 * shared by every caller.
 */
package app.idgen;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class IdGenerator {

    public static char[] symbols = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
    public static int base = symbols.length;
    /**
     * Reverse lookup from each symbol to its digit value, filled once in the static block.
     */
    public static Map<Character,Integer> valueByChar = new HashMap<>(base);
    static{
        for(int i=0;i<base;i++) {
            valueByChar.put(symbols[i], i);
        }
    }

    public static int counter = 0;
    /**
     * Starts as null, so the first call never matches and returns a bare stamp.
     */
    public static String lastStamp;

    public static String nextId() {
        String stamp = encode(new Date().getTime());
        // Example for three calls in one millisecond with stamp S: they return S, then S.0, then
        // S.1. A new millisecond resets the counter to 0.
        if(!stamp.equals(lastStamp)) {
            counter = 0;
            lastStamp = stamp;
            return stamp;
        }
        // Same stamp as the previous id: append a counter to keep ids unique
        return new StringBuilder().append(stamp).append(".").append(encode(counter++)).toString();
    }

    /**
     * Writes n in base 64, most significant digit first, by repeated division. Example: 130 gives
     * 130 % 64 = 2, then 2, so the result is "22", since 2*64+2 = 130.
     */
    public static String encode(long n) {
        StringBuilder b = new StringBuilder();
        // The do-while runs at least once, so 0 is encoded as "0" and not as an empty string.
        do {
            int digit = (int) (n % base);
            b.insert(0, symbols[digit]);
            n = n / base;
        } while(n > 0);
        return b.toString();
    }
}
