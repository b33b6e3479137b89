/*
 * Standard Base64 encoder using the +/ alphabet and = padding, with optional CRLF line breaks.
 * encode writes each full 3-byte group as four characters, then pads the final one or two bytes.
 * decodeTable maps characters back to 6-bit values, -1 outside the alphabet.
 */
package app.util;

import java.util.Arrays;

public class Base642 {
  public final static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
  public final static int[] decodeTable = new int[256];

  static
  {
    Arrays.fill(decodeTable, -1);
    for (int i = 0; i < alphabet.length; i++)
    {
      // Chars index the table directly, so lookups are only valid for values 0 to 255.
      decodeTable[alphabet[i]] = i;
    }
    // Padding maps to 0, so it reads as zero bits rather than as invalid.
    decodeTable['='] = 0;
  }


  public final static String encode(byte input[], boolean lineseparator) {
    int iOff = 0;
    int iLen = input != null ? input.length : 0;

    if (iLen == 0) {
      return new String();
    }

    // iEnd marks the end of the whole 3-byte groups, and oLen is four characters per group rounded
    // up; 5 bytes give iEnd 3 and oLen 8.
    int iEnd = iLen / 3 * 3;
    int oLen = (iLen - 1) / 3 + 1 << 2;
    // Separators add two characters per full 76 output characters; oLen 152 adds (151/76)<<1 = 2.
    int oDataLen = (lineseparator ? (oLen - 1) / 76 << 1 : 0) + oLen;
    char out[] = new char[oDataLen];

    // A limit of 19 groups gives 76 characters per line before each CRLF.
    for (int ip = iOff, op = 0, i0 = 0, limit = 19; ip < iEnd; ) {
      int i1 = input[ip++] & 0xff;
      int i2 = input[ip++] & 0xff;
      int i3 = input[ip++] & 0xff;
      int o0 = i1 << 16 | i2 << 8 | i3;
      int o1 = o0 >>> 18 & 0x3f;
      int o2 = o0 >>> 12 & 0x3f;
      int o3 = o0 >>> 6 & 0x3f;
      int o4 = o0 & 0x3f;
      out[(op++)] = alphabet[o1];
      out[(op++)] = alphabet[o2];
      out[(op++)] = alphabet[o3];
      out[(op++)] = alphabet[o4];
      i0++;
      if ((lineseparator == true) && (i0 == limit))
      {
        // Keeping the break out of the last two slots means output ending exactly on a line
        // boundary gets no trailing CRLF.
        if (op < oDataLen - 2)
        {
          out[(op++)] = '\r';
          out[(op++)] = '\n';
        }
        i0 = 0;
      }
    }


    int ip = iLen - iEnd;
    if (ip > 0)
    {
      int i0 = input[iOff + iEnd] & 0xff;
      int i1 = ip == 2 ? input[(iOff + iEnd + 1)] & 0xff : 0;
      // The one or two tail bytes are packed into 18 bits with the low two zero; a single 0xFF
      // gives o0 0x3FC00 and output /w==.
      int o0 = i0 << 10 | i1 << 2;
      out[(oDataLen - 4)] = alphabet[(o0 >> 12)];
      out[(oDataLen - 3)] = alphabet[(o0 >>> 6 & 0x3f)];
      out[(oDataLen - 2)] = (ip == 2 ? alphabet[(o0 & 0x3f)] : '=');
      out[(oDataLen - 1)] = '=';
    }

    return new String(out);
  }

}
