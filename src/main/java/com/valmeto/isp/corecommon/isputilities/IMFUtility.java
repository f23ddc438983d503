package com.valmeto.isp.corecommon.isputilities;

import com.valmeto.imf.icore.IIdentity;
import com.valmeto.imf.icore.IMFRuntime;
import com.valmeto.imf.utils.ObjectCloner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IMFUtility {
	
	/**
	 * Retrieve object identity.
	 * 
	 * @param obj IMF instance. 
	 * @return object identity.
	 */
	public static String getObjectIdentity(Object obj) {
		IIdentity objIdentity = IMFRuntime.getInstance().getIObjectInfo(obj).getIdentity();
	        return IMFRuntime.getInstance().identityToString(objIdentity);
	}
	/**
	 * check wheather object has identity assigned.
	 * 
	 * @param obj IMF instance.
	 * @return true if object has identity.
	 */
	public static boolean hasIdentity(Object obj) {
		IIdentity objIdentity = IMFRuntime.getInstance().getIObjectInfo(obj).getIdentity();
	    	return objIdentity != null;
	}
	/**
	 * Retrieves the Object type.
	 * @param obj IMF instance.
	 * @return object type name.
	 */
	public static String getObjectType(Object obj) {
		return IMFRuntime.getInstance().getIClass(obj).getQualifiedName();
	}
	
	/**
	 * Deep copy of the object. Annotations and identity retain as it is.
	 * @param obj IMF instance.
	 * @return copy of the input object.
	 */
	public static <T> T clone(T obj) {
        ObjectCloner cloner = new ObjectCloner();
        return (T) cloner.clone(obj);
    }

	/**
	 * Deep copy of the object without identity. Annotations will retain as it is.
	 * @param obj IMF instance.
	 * @return copy of the input object.
	 */
	public static <T> T cloneWithoutIdentity(T obj) {
        ObjectCloner cloner = new ObjectCloner();
        return (T) cloner.clone(obj, 2);
    }

	/**
	 * Deep copy of the object. Object has no annotation.
	 * @param obj IMF instance.
	 * @return copy of the input object with out annotations.
	 */
	public static <T> T cloneWithoutAnnotations(T obj) {
        ObjectCloner cloner = new ObjectCloner();
        return (T) cloner.clone(obj, 1);
    }

	/**
	 * Deep copy of the object. Neither object has annotation nor identity.
	 * @param obj IMF instance.
	 * @return copy of the input object with out annotations and identity.
	 */
	public static <T> T cloneWithoutAnnotationsAndIdentity(T obj) {
        ObjectCloner cloner = new ObjectCloner();
        return (T) cloner.clone(obj, 3);
    }
	
	/**
	 * Deep copy of a list.
	 * 
	 * @param objs list of IMF instance.
	 * @return list of copied list.
	 */
	public static <T> List<T> deepCopyList(Collection<T> objs) {
		List<T> copiedList = new ArrayList<T>();
		for (T obj : objs) {
			copiedList.add(clone(obj));
		}
		return copiedList;
	}
	
	/**
	 * Set the identity of input IMF object.
	 * @param obj IMF instance.
	 * @param identity identity of the object.
	 */
	public static void setObjectIdentity(Object obj, Object identity) {
       IMFRuntime.getInstance().getIObjectInfo(obj).setIdentity(
                IMFRuntime.getInstance().identityFromString(
                        (String) identity));
    }
}
