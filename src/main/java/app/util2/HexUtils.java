/*
 * Turns byte arrays into uppercase hexadecimal text, two characters per byte.
 */
package app.util2;

import androidx.annotation.NonNull;

public abstract class HexUtils {
    /**
     * getHexDigits returns this array itself, so writing into it changes every later encoding.
     */
    public static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    @NonNull
    public static final char[] getHexDigits() {
        return HEX_DIGITS;
    }

    @NonNull
    public static final HexUtils.HexEncoder encoder = new HexUtils.HexEncoder();

    public static final class HexEncoder {

        @NonNull
        public final String encode(@NonNull byte[] bytes) {
            if (bytes.length == 0) {
                return "";
            } else {
                char[] hex = new char[bytes.length * 2];
                int j = 0;

                for (byte b : bytes) {
                    // Masking to 0..255 stops negative bytes from sign-extending. The high nibble,
                    // then the low nibble, index HEX_DIGITS: byte -1 gives v 255, digits 15 and
                    // 15, "FF", and 0x1A gives "1A".
                    int v = b & 255;
                    int index = j++;
                    hex[index] = HexUtils.getHexDigits()[v >>> 4];
                    index = j++;
                    hex[index] = HexUtils.getHexDigits()[v & 15];
                }

                return new String(hex);
            }
        }
    }
}
