/*
 * Stand-in for the platform's IMF library: the identity that the runtime keeps for an object.
 */
package com.valmeto.imf.icore;

import java.io.Serializable;

/**
 * An object's identity: an immutable value, equal when the text is equal. The runtime makes
 * identities from text (IMFRuntime.identityFromString) and turns them back into the same text.
 */
public final class IIdentity implements Serializable {

    private static final long serialVersionUID = 1L;

    final String value;

    IIdentity(String value) {
        this.value = value;
    }

    public boolean equals(Object other) {
        return other instanceof IIdentity && value.equals(((IIdentity) other).value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public String toString() {
        return value;
    }
}
