/*
 * Keeps named boolean flags separately for each thread, so code on one thread can set, test and
 * clear a flag without affecting other threads.
 */
package com.valmeto.isp.corecommon.domainstability;

import java.util.HashMap;
import java.util.Map;

public class DomainStabilityThreadLocal {

   /**
     * Per-thread map of boolean properties.
    */
    public static ThreadLocal<Map<String, Boolean>> prop = new ThreadLocal<Map<String, Boolean>>(){
        @Override
        protected Map<String, Boolean> initialValue() {
            // Created lazily, once per thread, on that thread's first access.
            return new HashMap<String, Boolean>();
        }
    };
    
    public static boolean isSet(String property){
       Boolean set = prop.get().get(property);
       // A flag that was never set or was removed reads as false.
       return set != null && set.booleanValue();
    }
    
    public static void set(String property, boolean val) {
       prop.get().put(property, val);
    }
    
    public static void remove(String property){
       prop.get().remove(property);
    }
}
