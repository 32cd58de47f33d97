/*
 * Spells a decimal amount string as Chinese money text: the amount is rounded to whole fen and
 * split into yuan, jiao and fen, and the yuan are written by integer(), which calls group() for
 * each four-digit block.
 */
package com.example.spiderrental.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** An amount as the uppercase Chinese money text, e.g. 1234.56 → 壹仟贰佰叁拾肆元伍角陆分. */
public class ConvertUpMoney {
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    private static final String[] GROUP_UNITS = {"", "万", "亿"};
    private static final String[] UNITS = {"仟", "佰", "拾", ""};

    /** "" for empty, invalid, negative or too large (≥ 一万亿) input. */
    public static String toChinese(String s) {
        BigDecimal amount;
        try {
            // Rounding to two places first turns 1.005 into 1.01, so every later step works on an
            // exact count of fen; a blank or non-numeric string throws and ends in the catch.
            amount = new BigDecimal(s == null ? "" : s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return "";
        }
        if (amount.signum() < 0 || amount.compareTo(new BigDecimal("1000000000000")) >= 0) {
            return "";
        }
        // Example 1005.07: fen 100507, yuan 1005, jiao 0, cent 7, giving 壹仟零伍元零柒分.
        long fen = amount.movePointRight(2).longValue();
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        StringBuilder sb = new StringBuilder();
        // With yuan 0 the 元 part appears only for a zero amount, so 0 gives 零元整 and 0.50 gives
        // 伍角整.
        if (yuan > 0 || (jiao == 0 && cent == 0)) {
            sb.append(yuan == 0 ? "零" : integer(yuan)).append('元');
        }
        if (jiao == 0 && cent == 0) {
            return sb.append('整').toString();
        }
        if (jiao > 0) {
            sb.append(DIGITS.charAt(jiao)).append('角');
        } else if (yuan > 0) {
            sb.append('零');
        }
        if (cent > 0) {
            sb.append(DIGITS.charAt(cent)).append('分');
        } else {
            sb.append('整');
        }
        return sb.toString();
    }

    /**
     * A zero group owes a 零 only after something has been written, and so does a later group below
     * 1000: 100000005 gives 壹亿零伍, 10000500 gives 壹仟万零伍佰.
     */
    private static String integer(long n) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 2; i >= 0; i--) {
            int group = (int) (n / (long) Math.pow(10000, i) % 10000);
            if (group == 0) {
                zero = sb.length() > 0;
                continue;
            }
            if (sb.length() > 0 && (zero || group < 1000)) {
                sb.append('零');
            }
            zero = false;
            sb.append(group(group)).append(GROUP_UNITS[i]);
        }
        return sb.toString();
    }

    /**
     * Zeros after a written digit collapse into one 零 before the next digit, and trailing zeros
     * write nothing: 1005 gives 壹仟零伍.
     */
    private static String group(int g) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < 4; i++) {
            int d = g / (int) Math.pow(10, 3 - i) % 10;
            if (d == 0) {
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append('零');
                    zero = false;
                }
                sb.append(DIGITS.charAt(d)).append(UNITS[i]);
            }
        }
        return sb.toString();
    }
}
