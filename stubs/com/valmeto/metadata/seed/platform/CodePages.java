/*
 * Stand-in for the platform's seeded code page list: the code pages that this JVM supports.
 */
package com.valmeto.metadata.seed.platform;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.valmeto.metadata.common.codepage.CodePage;

/**
 * The system's code pages, each identified by the IANA MIBenum number of its character set.
 */
public class CodePages {

    public static final CodePages codepagesystem = new CodePages();

    /** IANA character set names and their MIBenum numbers. */
    private static final Map<String, Integer> MIB_ENUMS = new LinkedHashMap<String, Integer>();

    static {
        MIB_ENUMS.put("US-ASCII", 3);
        MIB_ENUMS.put("ISO-8859-1", 4);
        MIB_ENUMS.put("ISO-8859-2", 5);
        MIB_ENUMS.put("ISO-8859-3", 6);
        MIB_ENUMS.put("ISO-8859-4", 7);
        MIB_ENUMS.put("ISO-8859-5", 8);
        MIB_ENUMS.put("ISO-8859-6", 9);
        MIB_ENUMS.put("ISO-8859-7", 10);
        MIB_ENUMS.put("ISO-8859-8", 11);
        MIB_ENUMS.put("ISO-8859-9", 12);
        MIB_ENUMS.put("Shift_JIS", 17);
        MIB_ENUMS.put("EUC-JP", 18);
        MIB_ENUMS.put("EUC-KR", 38);
        MIB_ENUMS.put("ISO-2022-JP", 39);
        MIB_ENUMS.put("UTF-8", 106);
        MIB_ENUMS.put("ISO-8859-13", 109);
        MIB_ENUMS.put("ISO-8859-15", 111);
        MIB_ENUMS.put("GBK", 113);
        MIB_ENUMS.put("GB18030", 114);
        MIB_ENUMS.put("UTF-16BE", 1013);
        MIB_ENUMS.put("UTF-16LE", 1014);
        MIB_ENUMS.put("UTF-16", 1015);
        MIB_ENUMS.put("UTF-32", 1017);
        MIB_ENUMS.put("UTF-32BE", 1018);
        MIB_ENUMS.put("UTF-32LE", 1019);
        MIB_ENUMS.put("GB2312", 2025);
        MIB_ENUMS.put("Big5", 2026);
        MIB_ENUMS.put("KOI8-R", 2084);
        MIB_ENUMS.put("windows-1250", 2250);
        MIB_ENUMS.put("windows-1251", 2251);
        MIB_ENUMS.put("windows-1252", 2252);
        MIB_ENUMS.put("windows-1253", 2253);
        MIB_ENUMS.put("windows-1254", 2254);
        MIB_ENUMS.put("windows-1255", 2255);
        MIB_ENUMS.put("windows-1256", 2256);
        MIB_ENUMS.put("windows-1257", 2257);
        MIB_ENUMS.put("windows-1258", 2258);
    }

    /**
     * The code pages whose character set this JVM supports.
     */
    public List<CodePage> getCodePages() {
        List<CodePage> codePages = new ArrayList<CodePage>();
        for (Map.Entry<String, Integer> entry : MIB_ENUMS.entrySet()) {
            if (Charset.isSupported(entry.getKey())) {
                codePages.add(new CodePage(entry.getValue()));
            }
        }
        return codePages;
    }
}
