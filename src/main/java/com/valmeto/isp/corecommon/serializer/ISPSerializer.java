/*
 * Writes an ISPObject's non-static, non-transient fields through reflection, from the topmost
 * superclass down to the object's own class. Each value is dispatched by the field's declared
 * type: primitives are written directly, lists are written as a size followed by their elements,
 * and ISPObjects and everything else go through the object stream. Both streams wrap the same
 * DataOutputStream, so their output interleaves in call order.
 */
package com.valmeto.isp.corecommon.serializer;

import com.valmeto.isp.metadata.common.ISPObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the state of an ISPObject in binary form: its fields from the topmost class down, in
 * declaration order. Primitives go through the DataOutputStream; strings and nested ISPObjects
 * through a PcsfObjectOutputStream on the same stream; a list is its size, then each element.
 */
public final class ISPSerializer {

	private final DataOutputStream output;

	private final PcsfObjectOutputStream objectOutput;

	public ISPSerializer(DataOutputStream output) {
		this.output = output;
		this.objectOutput = new PcsfObjectOutputStream(output);
	}

	public void serialize(ISPObject object) throws IOException {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Inserting at index 0 puts superclasses first: for C extends B extends A the order is A,
		// B, C.
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
					continue;
				}
				// Needed to read private fields.
				field.setAccessible(true);
				try {
					writeValue(field.getType(), field.get(object));
				} catch (IllegalAccessException e) {
					// Reflection failures surface as IOException, the only checked exception this
					// serializer declares.
					throw new IOException(e);
				}
			}
		}
	}

	private void writeValue(Class<?> type, Object value) throws IOException {
		if (type == int.class) {
			output.writeInt((Integer) value);
		} else if (type == long.class) {
			output.writeLong((Long) value);
		} else if (type == boolean.class) {
			output.writeBoolean((Boolean) value);
		} else if (type == short.class) {
			output.writeShort((Short) value);
		} else if (type == byte.class) {
			output.writeByte((Byte) value);
		} else if (type == char.class) {
			output.writeChar((Character) value);
		} else if (type == float.class) {
			output.writeFloat((Float) value);
		} else if (type == double.class) {
			output.writeDouble((Double) value);
		} else if (value instanceof List) {
			List<?> list = (List<?>) value;
			output.writeInt(list.size());
			for (Object item : list) {
				// Elements are dispatched by their runtime class, which is never a primitive type,
				// so an Integer element such as 5 is written as the string "5".
				writeValue(item == null ? Object.class : item.getClass(), item);
			}
		} else if (value instanceof ISPObject || ISPObject.class.isAssignableFrom(type)) {
			objectOutput.writeISPObject((ISPObject) value);
		} else {
			// Enums and other objects are written as their toString text, and null as a null
			// string.
			objectOutput.writeString(value == null ? null : value.toString());
		}
	}
}
