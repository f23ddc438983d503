/*
 * Stand-in for the platform's code page metadata: one code page and its id.
 */
package com.valmeto.metadata.common.codepage;

/**
 * A character set known to the platform, identified by its IANA MIBenum number.
 */
public class CodePage {

    private final int codePageId;

    public CodePage(int codePageId) {
        this.codePageId = codePageId;
    }

    public int getCodePageId() {
        return codePageId;
    }
}
