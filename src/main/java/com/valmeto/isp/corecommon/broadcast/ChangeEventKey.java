package com.valmeto.isp.corecommon.broadcast;

import com.valmeto.isp.runtime.common.broadcast.ChangeEvent;

import java.util.Objects;

/**
 * The action and object type of a change event; listeners register for events by these keys.
 */
public final class ChangeEventKey {

    private final String action;

    private final String objType;

    public ChangeEventKey(ChangeEvent event) {
        this.action = event.getAction();
        this.objType = event.getObjType();
    }

    public boolean equals(Object other) {
        if (!(other instanceof ChangeEventKey)) {
            return false;
        }
        ChangeEventKey key = (ChangeEventKey) other;
        return Objects.equals(action, key.action) && Objects.equals(objType, key.objType);
    }

    public int hashCode() {
        return Objects.hash(action, objType);
    }
}
