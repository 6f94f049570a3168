/*
 * Derives and checks short numeric codes from text. digestOfLength maps each character to a digit,
 * pads the digits, and folds them into a code of about the requested length. The constructor
 * builds a code from a string with target length 5, then a checksum with target length 4 from that
 * code mixed with an integer and a fixed key. validate recomputes these values and reports each
 * kind of mismatch with its own checked exception.
 */
package com.valrito.vlcdirectprofree;

public class LicenseValidator {
    private static String key = "PADDLE";
    String code;
    String checksum;

    public LicenseValidator(int i, String str) {
        this.code = digestOfLength(str.toLowerCase(), 5);
        // i goes into the digested string twice, multiplied by 971 before the lowercased code and
        // by 7007 after it, then comes the class key, so changing i changes the digest input.
        this.checksum = digestOfLength((i * 971) + this.code.toLowerCase() + i * 7007 + key, 4);
    }

    private static String toDigitString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // Each char's UTF-16 value modulo 10 becomes one digit, so 'a' (97) gives 7 and 'b'
            // (98) gives 8.
            stringBuilder.append("" + (str.charAt(i) % 10));
        }
        return stringBuilder.toString();
    }

    private static String digestOfLength(String str, int i) {
        str = toDigitString(str);
        // length is the number of digits folded into each output digit. The input needs at least i
        // characters; shorter input makes length zero, and the next division throws
        // ArithmeticException. Example with 12 digits and i = 5: length is 2, and 12/2 = 6 is more
        // than 5, so length becomes 3; 12/3 = 4 is less than 5, so the first digit is appended
        // until there are 15 digits, which fold into 5.
        int length = str.length() / i;
        if (str.length() / length > i) {
            length++;
            while (str.length() / length < i) {
                str = str + str.charAt(0);
            }
        }
        return foldDigits(str, length);
    }

    /**
     * str is the text to digest, str3 the code, str2 the checksum and strArr a list of codes to
     * refuse; the checks run in this order and the first one that fails decides which exception is
     * thrown.
     */
    public static boolean validate(int i, String str, String str2, String str3, String[] strArr) throws ListedNameException, NameMatchException, ChecksumException {
        if (digestOfLength(str.toLowerCase(), 5).equals(str3)) {
            throw new NameMatchException();
        } else if (!digestOfLength((i * 971) + str3.toLowerCase() + i * 7007 + key, 4).equals(str2)) {
            throw new ChecksumException();
        } else {
            // The comparison is exact, so letter case in strArr entries matters.
            for (int i2 = 0; i2 < strArr.length; i2++) {
                if (str3.equals(strArr[i2])) {
                    throw new ListedNameException();
                }
            }
            return true;
        }
    }

    /**
     * Splits the digits into consecutive groups of i and emits each group's sum modulo 10;
     * "123456" with i = 3 gives 6 and 15→5, so "65".
     */
    private static String foldDigits(String str, int i) {
        StringBuilder stringBuilder = new StringBuilder();
        Integer num = null;
        for (int i2 = 0; i2 < str.length(); i2++) {
            if (i2 % i == 0) {
                if (num != null) {
                    stringBuilder.append(String.valueOf(num.intValue() % 10));
                }
                num = Integer.valueOf(0);
            }
            // Subtracting 48 turns a digit char back into its numeric value.
            num = Integer.valueOf(num.intValue() + (str.charAt(i2) - 48));
        }
        // The last group is emitted only when it is full; a partial trailing group is dropped, so
        // "1234567" with i = 3 still gives "65".
        if (str.length() % i == 0) {
            stringBuilder.append(String.valueOf(num.intValue() % 10));
        }
        return stringBuilder.toString();
    }
}
