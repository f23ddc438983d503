/*
 * Stand-in for the platform's message library: the contract of a message catalog entry.
 */
package com.valmeto.messages;

import java.util.Locale;

/**
 * A message constant: its code and its text for a locale, with arguments.
 */
public interface InfaMessageEnum {

    String getMsgCode();

    String getText(Locale locale, Object... args);
}
