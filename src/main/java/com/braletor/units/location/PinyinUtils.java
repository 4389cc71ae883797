/*
 * Holds the table that maps a province's pinyin name to its numeric id for the location lookup.
 */
package com.braletor.units.location;

/**
 * Entries come in pairs, the id at an even index and the name at the next, so the length stays
 * even and i + 1 stays in range for a step-two walk; shanxi and shaanxi are distinct names.
 */
public class PinyinUtils {
    /** Province id, then its name in pinyin, for each province; the default pair first. */
    public static final String[] regionNames = {"0", "other",
            "11", "beijing", "12", "tianjin", "13", "hebei", "14", "shanxi", "15", "neimenggu",
            "21", "liaoning", "22", "jilin", "23", "heilongjiang", "31", "shanghai", "32", "jiangsu",
            "33", "zhejiang", "34", "anhui", "35", "fujian", "36", "jiangxi", "37", "shandong",
            "41", "henan", "42", "hubei", "43", "hunan", "44", "guangdong", "45", "guangxi",
            "46", "hainan", "50", "chongqing", "51", "sichuan", "52", "guizhou", "53", "yunnan",
            "54", "xizang", "61", "shaanxi", "62", "gansu", "63", "qinghai", "64", "ningxia",
            "65", "xinjiang", "71", "taiwan", "81", "xianggang", "82", "aomen"};
}
