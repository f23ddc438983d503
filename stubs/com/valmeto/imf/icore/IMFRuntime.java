/*
 * Stand-in for the platform's IMF library: the runtime that keeps the objects' identities and
 * knows their model types.
 */
package com.valmeto.imf.icore;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The one runtime of the process. It keeps the identity of each object that was given one,
 * keyed by the object itself (not by equals), and forgets it when the object is collected.
 */
public final class IMFRuntime {

    /** The marker interface of every model object, found by name. */
    private static final String MODEL_OBJECT = "com.valmeto.isp.metadata.common.ISPObject";

    private static final IMFRuntime INSTANCE = new IMFRuntime();

    private final Map<ObjectKey, IIdentity> identities = new HashMap<ObjectKey, IIdentity>();

    private final ReferenceQueue<Object> collected = new ReferenceQueue<Object>();

    private IMFRuntime() {
    }

    public static IMFRuntime getInstance() {
        return INSTANCE;
    }

    /**
     * The runtime's view of the object, through which its identity is read and set.
     */
    public IObjectInfo getIObjectInfo(final Object obj) {
        Objects.requireNonNull(obj, "obj");
        return new IObjectInfo() {
            public IIdentity getIdentity() {
                return identityOf(obj);
            }

            public void setIdentity(IIdentity identity) {
                setIdentityOf(obj, identity);
            }
        };
    }

    /**
     * The model type of the object: the first interface, from the object's class up through its
     * superclasses, that extends the model marker interface.
     * 
     * @throws IllegalArgumentException if the object is not a model object.
     */
    public IClass getIClass(Object obj) {
        Objects.requireNonNull(obj, "obj");
        for (Class<?> type = obj.getClass(); type != null; type = type.getSuperclass()) {
            for (Class<?> candidate : type.getInterfaces()) {
                if (!candidate.getName().equals(MODEL_OBJECT) && extendsModelObject(candidate)) {
                    final String name = candidate.getName();
                    return () -> name;
                }
            }
        }
        throw new IllegalArgumentException("Not a model object: " + obj.getClass().getName());
    }

    /**
     * The text of the identity, which identityFromString turns back into an equal identity;
     * null for null.
     */
    public String identityToString(IIdentity identity) {
        return identity == null ? null : identity.value;
    }

    /**
     * The identity that the text stands for; null for null.
     */
    public IIdentity identityFromString(String text) {
        return text == null ? null : new IIdentity(text);
    }

    private static boolean extendsModelObject(Class<?> type) {
        for (Class<?> parent : type.getInterfaces()) {
            if (parent.getName().equals(MODEL_OBJECT) || extendsModelObject(parent)) {
                return true;
            }
        }
        return false;
    }

    private synchronized IIdentity identityOf(Object obj) {
        forgetCollected();
        return identities.get(new ObjectKey(obj, null));
    }

    private synchronized void setIdentityOf(Object obj, IIdentity identity) {
        forgetCollected();
        if (identity == null) {
            identities.remove(new ObjectKey(obj, null));
        } else {
            identities.put(new ObjectKey(obj, collected), identity);
        }
    }

    private void forgetCollected() {
        Reference<?> key;
        while ((key = collected.poll()) != null) {
            identities.remove(key);
        }
    }

    /**
     * A weak key that is equal only to a key of the same object.
     */
    private static final class ObjectKey extends WeakReference<Object> {

        private final int hash;

        ObjectKey(Object obj, ReferenceQueue<Object> queue) {
            super(obj, queue);
            hash = System.identityHashCode(obj);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ObjectKey)) {
                return false;
            }
            Object obj = get();
            return obj != null && obj == ((ObjectKey) other).get();
        }

        public int hashCode() {
            return hash;
        }
    }
}
