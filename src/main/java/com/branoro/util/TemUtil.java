/*
 * Converts temperatures between Celsius and Fahrenheit by exact-string lookup in fixed tables
 * filled in the static initializer, not by arithmetic. Each public String method looks its
 * argument up in one table and returns the input itself when no entry matches, so a value that is
 * out of range or formatted differently passes through unchanged. The tables differ in key format:
 * half-degree Celsius strings, Fahrenheit strings ending in .0, and plain integer Fahrenheit
 * strings. A caller must match the format of the table its method reads.
 */
package com.branoro.util;

import java.util.HashMap;
import java.util.Map;

public class TemUtil {

    /**
     * Celsius to Fahrenheit. Keys step by 0.5 from "8" to "38" with no ".0" on whole degrees, and
     * values are whole-degree Fahrenheit strings from "46" to "100". Some neighbouring keys share
     * a value: "12" and "12.5" both give "54", so the mapping can't be reversed one to one.
     */
    static Map<String,String> temperature = new HashMap<String, String>();
    /**
     * Fahrenheit to Celsius with one decimal place. Keys run from "46.0" to "100.0" in steps of
     * 1.0 and must carry the ".0". Values are half-degree Celsius strings such as "8.5", and a key
     * written as "46" finds nothing.
     */
    static Map<String,String> temperature2 = new HashMap<String, String>();
    /**
     * Fahrenheit to whole-degree Celsius, with integer-string keys from "46" to "100". For example
     * "47" gives "9" here, while "47.0" in temperature2 gives "8.5".
     */
    static Map<String,String> temperature3 = new HashMap<String, String>();
    /**
     * Whole-degree Celsius from "16" to "31" mapped to Fahrenheit. Each value matches the
     * whole-degree entry with the same key in temperature, e.g. "23" gives "73".
     */
    static Map<String,String> shushui_temperature_S_H = new HashMap<String, String>();
    /**
     * Reverse of shushui_temperature_S_H over the same range, plus the key "61", which maps to
     * "17" just as "62" does.
     */
    static Map<String,String> shushui_temperature_H_S = new HashMap<String, String>();
    static Map<Integer,Integer>  innerTemp = new HashMap<Integer, Integer>();


    static {
        // Every table is filled once when the class is initialized, before any method here can
        // run.
        temperature.put("8", "46");
        temperature.put("8.5", "47");
        temperature.put("9", "48");
        temperature.put("9.5", "49");
        temperature.put("10", "50");
        temperature.put("10.5", "51");
        temperature.put("11", "52");
        temperature.put("11.5", "53");
        temperature.put("12", "54");
        temperature.put("12.5", "54");
        temperature.put("13", "55");
        temperature.put("13.5", "56");
        temperature.put("14", "57");
        temperature.put("14.5", "58");
        temperature.put("15", "59");
        temperature.put("15.5", "59");
        temperature.put("16", "60");
        temperature.put("16.5", "61");
        temperature.put("17", "62");
        temperature.put("17.5", "63");
        temperature.put("18", "64");
        temperature.put("18.5", "65");
        temperature.put("19", "66");
        temperature.put("19.5", "67");
        temperature.put("20", "68");
        temperature.put("20.5", "69");
        temperature.put("21", "70");
        temperature.put("21.5", "71");
        temperature.put("22", "72");
        temperature.put("22.5", "73");
        temperature.put("23", "73");
        temperature.put("23.5", "74");
        temperature.put("24", "75");
        temperature.put("24.5", "76");
        temperature.put("25", "77");
        temperature.put("25.5", "78");
        temperature.put("26", "79");
        temperature.put("26.5", "80");
        temperature.put("27", "81");
        temperature.put("27.5", "82");
        temperature.put("28", "82");
        temperature.put("28.5", "83");
        temperature.put("29", "84");
        temperature.put("29.5", "85");
        temperature.put("30", "86");
        temperature.put("30.5", "87");
        temperature.put("31", "88");
        temperature.put("31.5", "89");
        temperature.put("32", "90");
        temperature.put("32.5", "91");
        temperature.put("33", "91");
        temperature.put("33.5", "92");
        temperature.put("34", "93");
        temperature.put("34.5", "94");
        temperature.put("35", "95");
        temperature.put("35.5", "96");
        temperature.put("36", "97");
        temperature.put("36.5", "98");
        temperature.put("37", "99");
        temperature.put("37.5", "100");
        temperature.put("38", "100");
        temperature2.put("46.0", "8.0");
        temperature2.put("47.0", "8.5");
        temperature2.put("48.0", "9.0");
        temperature2.put("49.0", "9.5");
        temperature2.put("50.0", "10.0");
        temperature2.put("51.0", "10.5");
        temperature2.put("52.0", "11.0");
        temperature2.put("53.0", "11.5");
        temperature2.put("54.0", "12.0");
        temperature2.put("55.0", "13.0");
        temperature2.put("56.0", "13.5");
        temperature2.put("57.0", "14.0");
        temperature2.put("58.0", "14.5");
        temperature2.put("59.0", "15.0");
        temperature2.put("60.0", "16.0");
        temperature2.put("61.0", "16.5");
        temperature2.put("62.0", "17.0");
        temperature2.put("63.0", "17.5");
        temperature2.put("64.0", "18.0");
        temperature2.put("65.0", "18.5");
        temperature2.put("66.0", "19.0");
        temperature2.put("67.0", "19.5");
        temperature2.put("68.0", "20.0");
        temperature2.put("69.0", "20.5");
        temperature2.put("70.0", "21.0");
        temperature2.put("71.0", "21.5");
        temperature2.put("72.0", "22.0");
        temperature2.put("73.0", "23.0");
        temperature2.put("74.0", "23.5");
        temperature2.put("75.0", "24.0");
        temperature2.put("76.0", "24.5");
        temperature2.put("77.0", "25.0");
        temperature2.put("78.0", "25.5");
        temperature2.put("79.0", "26.0");
        temperature2.put("80.0", "26.5");
        temperature2.put("81.0", "27.0");
        temperature2.put("82.0", "28.0");
        temperature2.put("83.0", "28.5");
        temperature2.put("84.0", "29.0");
        temperature2.put("85.0", "29.5");
        temperature2.put("86.0", "30.0");
        temperature2.put("87.0", "30.5");
        temperature2.put("88.0", "31.0");
        temperature2.put("89.0", "31.5");
        temperature2.put("90.0", "32.0");
        temperature2.put("91.0", "33.0");
        temperature2.put("92.0", "33.5");
        temperature2.put("93.0", "34.0");
        temperature2.put("94.0", "34.5");
        temperature2.put("95.0", "35.0");
        temperature2.put("96.0", "35.5");
        temperature2.put("97.0", "36.0");
        temperature2.put("98.0", "36.5");
        temperature2.put("99.0", "37.0");
        temperature2.put("100.0", "38.0");
        temperature3.put("46", "8");
        temperature3.put("47", "9");
        temperature3.put("48", "9");
        temperature3.put("49", "10");
        temperature3.put("50", "10");
        temperature3.put("51", "11");
        temperature3.put("52", "11");
        temperature3.put("53", "12");
        temperature3.put("54", "12");
        temperature3.put("55", "13");
        temperature3.put("56", "14");
        temperature3.put("57", "14");
        temperature3.put("58", "14");
        temperature3.put("59", "15");
        temperature3.put("60", "16");
        temperature3.put("61", "16");
        temperature3.put("62", "17");
        temperature3.put("63", "17");
        temperature3.put("64", "18");
        temperature3.put("65", "18");
        temperature3.put("66", "19");
        temperature3.put("67", "19");
        temperature3.put("68", "20");
        temperature3.put("69", "20");
        temperature3.put("70", "21");
        temperature3.put("71", "21");
        temperature3.put("72", "22");
        temperature3.put("73", "23");
        temperature3.put("74", "23");
        temperature3.put("75", "24");
        temperature3.put("76", "24");
        temperature3.put("77", "25");
        temperature3.put("78", "25");
        temperature3.put("79", "26");
        temperature3.put("80", "26");
        temperature3.put("81", "27");
        temperature3.put("82", "28");
        temperature3.put("83", "28");
        temperature3.put("84", "29");
        temperature3.put("85", "29");
        temperature3.put("86", "30");
        temperature3.put("87", "30");
        temperature3.put("88", "31");
        temperature3.put("89", "31");
        temperature3.put("90", "32");
        temperature3.put("91", "33");
        temperature3.put("92", "34");
        temperature3.put("93", "34");
        temperature3.put("94", "34");
        temperature3.put("95", "35");
        temperature3.put("96", "36");
        temperature3.put("97", "36");
        temperature3.put("98", "37");
        temperature3.put("99", "37");
        temperature3.put("100", "38");

        shushui_temperature_S_H.put("16","60");
        shushui_temperature_S_H.put("17", "62");
        shushui_temperature_S_H.put("18", "64");
        shushui_temperature_S_H.put("19", "66");
        shushui_temperature_S_H.put("20", "68");
        shushui_temperature_S_H.put("21", "70");
        shushui_temperature_S_H.put("22", "72");
        shushui_temperature_S_H.put("23", "73");
        shushui_temperature_S_H.put("24", "75");
        shushui_temperature_S_H.put("25", "77");
        shushui_temperature_S_H.put("26", "79");
        shushui_temperature_S_H.put("27", "81");
        shushui_temperature_S_H.put("28", "82");
        shushui_temperature_S_H.put("29", "84");
        shushui_temperature_S_H.put("30", "86");
        shushui_temperature_S_H.put("31", "88");

        shushui_temperature_H_S.put("60", "16");
        shushui_temperature_H_S.put("61", "17");
        shushui_temperature_H_S.put("62", "17");
        shushui_temperature_H_S.put("64", "18");
        shushui_temperature_H_S.put("66", "19");
        shushui_temperature_H_S.put("68", "20");
        shushui_temperature_H_S.put("70", "21");
        shushui_temperature_H_S.put("72", "22");
        shushui_temperature_H_S.put("73", "23");
        shushui_temperature_H_S.put("75", "24");
        shushui_temperature_H_S.put("77", "25");
        // Puts the "77" entry a second time. HashMap.put replaces it with the same value, so the
        // map ends up with a single "77" key.
        shushui_temperature_H_S.put("77", "25");
        shushui_temperature_H_S.put("79", "26");
        shushui_temperature_H_S.put("81", "27");
        shushui_temperature_H_S.put("82", "28");
        shushui_temperature_H_S.put("84", "29");
        shushui_temperature_H_S.put("86", "30");
        shushui_temperature_H_S.put("88", "31");
    }

    /**
     * Looks up a half-degree Celsius string: "20.5" gives "69". A value outside 8 to 38, a step
     * other than a half such as "20.3", or a whole degree written "20.0" has no key and comes back
     * unchanged. A null argument also comes back as null, because HashMap.get(null) finds no entry
     * here.
     */
    public static  String centigrade2Fahrenheit(String centigrade){
        String result = temperature.get(centigrade);
        if(result == null ) return centigrade;
        return result;
    }


    /**
     * Gives Celsius with one decimal place: "86.0" gives "30.0" and "55.0" gives "13.0". Written
     * without the decimal, "86" misses and is returned as "86".
     */
    public static  String fahrenheit2Centigrade(String fahrenheit){
        String result = temperature2.get(fahrenheit);
        if(result == null ) return fahrenheit;
        return result;
    }
    /**
     * Integer variant reading temperature3: "86" gives "30", while "86.0" misses and is returned
     * unchanged.
     */
    public static String fahrenheit2CentigradeInt(String fahrenheit){
        String result = temperature3.get(fahrenheit);
        if(result == null ) return fahrenheit;
        return result;
    }
    /**
     * Performs the same temperature3 lookup as fahrenheit2CentigradeInt, so the two give the same
     * result for every input.
     */
    public static String fahrenheit2CentigradeIntNew(String fahrenheit){
        String result = temperature3.get(fahrenheit);
        if(result == null ) return fahrenheit;
        return result;
    }
    public static int centigrade2Fahrenheit(int centigrade){
        return centigrade;
    }
}
