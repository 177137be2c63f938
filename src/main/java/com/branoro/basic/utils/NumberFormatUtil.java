/*
 * Rounds doubles to one or two decimals, as strings or as doubles, formats money amounts with
 * grouping, and strips trailing zeros. The fixed-place results come from three shared
 * DecimalFormat instances whose rounding modes are set in the static block. The NoZero variants
 * pass those results through stripTrailingZeros.
 */
package com.branoro.basic.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字格式化工具类
 */
public class NumberFormatUtil {

    public static DecimalFormat dfKeep1 = new DecimalFormat("#0.0");//一位
    public static DecimalFormat dfKeep2 = new DecimalFormat("#0.00");//二位
    /**
     * Uses the same pattern as dfKeep2, but DOWN cuts toward zero: 0.129 gives "0.12" and -0.129
     * gives "-0.12".
     */
    public static DecimalFormat dfKeep2RoundDown = new DecimalFormat("#0.00");//二位

    static {
        dfKeep1.setRoundingMode(RoundingMode.HALF_UP);  //设置舍去类型
        dfKeep2.setRoundingMode(RoundingMode.HALF_UP);  //设置舍去类型
        dfKeep2RoundDown.setRoundingMode(RoundingMode.DOWN);
    }


    /**
     * 保留2位小数
     *
     * @param number
     * @return
     */
    public static double keep2DecimalsInDouble(double number) {
        String result = dfKeep2.format(number);
        // DecimalFormat uses the default locale's decimal separator, so "3,14" from a comma locale
        // becomes "3.14" before parsing.
        return Double.parseDouble(result.replace(',', '.'));
    }

    public static double keep2DecimalsInDoubleRoundDown(double number){
        String result = dfKeep2RoundDown.format(number);
        return Double.parseDouble(result.replace(',', '.'));
    }

    /**
     * 保留2位小数
     *
     * @param number
     * @return
     */
    public static String keep2Decimals(double number) {
        return dfKeep2.format(number);
    }


    public static String keep1Decimals(double number) {
        return dfKeep1.format(number);
    }


    /**
     * 金额保留两位小数并向上进位，第三位小数为0时改为四舍五入
     *
     * @param number
     * @return 0.00
     */
    public static String moneyFormat(double number) {

        // Building from Double.toString keeps the short decimal form. ROUND_UP then rounds away
        // from zero, so 1.231 becomes 1.24.
        BigDecimal bigDecimal = new BigDecimal(new Double(number).toString());
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_UP);
        double bigDoubuleHalfUp = bigDecimal.doubleValue();
        try {
            String[] split = (number + "").split("\\.");
            String last = split[split.length - 1];
            if (last.length() >= 3) {
                // Checks the third digit after the point. 1.2305 has '0' there, so it is rounded
                // HALF_UP to 1.23 instead of up to 1.24.
                if (last.charAt(2) == '0') {
                    bigDecimal = new BigDecimal(new Double(number).toString());
                    bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    bigDoubuleHalfUp = bigDecimal.doubleValue();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
        String result = decimalFormat.format(bigDoubuleHalfUp);
        // The pattern has no required integer digit, so 0.5 formats as ".50" and gets a "0"
        // prefix. Larger amounts are grouped, as in "1,234.50".
        if (result.startsWith(".")) {
            result = "0" + result;
        }
        return result;
    }


    /**
     * 去掉String类型浮点数的末尾多余的0
     * <p>
     * 如 10.0 --> 10, 12.300 --> 12.3
     *
     * @param original 原始字符串
     * @return trimmed string
     */
    public static String stripTrailingZeros(String original) {
        if (original != null && original.indexOf(".") > 0) {
            // The end-anchored pattern removes every trailing zero, then a dangling dot is
            // dropped, so "10.0" becomes "10." and then "10".
            original = original.replaceAll("0+?$", "");//去掉多余的0
            original = original.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return original;
    }


    /**
     * 除去小数点末尾的0
     *
     * @param number
     * @return
     */
    public static String keep2DeciamlsNoZero(double number) {
        return stripTrailingZeros(keep2Decimals(number));
    }

    public static String keep1DeciamlsNoZero(double number) {
        return stripTrailingZeros(keep1Decimals(number));
    }
}
