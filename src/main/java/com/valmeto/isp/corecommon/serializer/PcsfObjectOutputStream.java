/*
 * Writes primitives, length-prefixed strings and framed objects through a DataOutputStream, so
 * numbers go out big-endian. writeISPObject brackets each object between start and end markers and
 * writes a null flag. For a non-null object it then writes the class string and the body from an
 * ISPSerializer, which writes straight to the same DataOutputStream. size reports the bytes
 * written so far.
 */
package com.valmeto.isp.corecommon.serializer;

import com.valmeto.isp.metadata.common.ISPObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PcsfObjectOutputStream {

	private static final int NEW_LINE_CHAR = 10;

	/**
	 * Scratch buffer shared by every writeString call. It grows to three bytes per char when a
	 * string needs more and is never shrunk.
	 */
	private byte[] buf = new byte[0x7fff];

	private DataOutputStream binaryOutput;

	public PcsfObjectOutputStream(OutputStream output) {
		binaryOutput = new DataOutputStream(output);
	}

	public void writeBoolean(boolean b) throws IOException {
		binaryOutput.writeBoolean(b);
	}

	public void writeBytes(byte[] aBuf) throws IOException {
		binaryOutput.write(aBuf);
	}

	public void writeBytes(byte[] aBuf, int offset, int l) throws IOException {
		binaryOutput.write(aBuf, offset, l);
	}

	public void writeInt(int i) throws IOException {
		binaryOutput.writeInt(i);
	}

	public void writeLong(long l) throws IOException {
		binaryOutput.writeLong(l);
	}

	public void writeDouble(double d) throws IOException {
		binaryOutput.writeDouble(d);
	}

	public void writeISPObject(ISPObject object) throws IOException {
		writeShort(PCSFSerializerUtility.START_PCSF_OBJECT);
        boolean isNull = (object == null);
        writeBoolean(isNull);
        if (!isNull) {
        	// Class.toString adds a "class " prefix, so this writes, for example, "class
        	// com.valmeto.X" rather than the bare name.
        	String classID = object.getClass().toString();
    		writeString(classID);

            ISPSerializer serializer = new ISPSerializer(binaryOutput);
            serializer.serialize(object);
        }
        writeShort(PCSFSerializerUtility.END_PCSF_OBJECT);
	}
	
	public void writeShort(short s) throws IOException {
		binaryOutput.writeShort(s);
	}

	public void writeString(String string) throws IOException {
		if (string != null) {
            int len = string.length();
            // No char takes more than three bytes in the loop below, so len * 3 bounds the encoded
            // size.
            int maxLen = len * 3;

            if (buf.length < maxLen) buf = new byte[maxLen];

            int pos = 0;

            // modified UTF-8: NUL is written as two bytes
            for (int i = 0; i < len; i++) {
                char c = string.charAt(i);

                if ((c == 0) || (c >= 0x80 && c <= 0x7FF)) {
                    buf[pos++] = (byte) (0xC0 | (0x1F & (c >> 6)));
                    buf[pos++] = (byte) (0x80 | (0x3F & c));
                } else if ((c >= 1) && (c <= 127)) {
                    buf[pos++] = (byte) c;
                } else {
                	buf[pos++] = (byte) (0xE0 | (0xF & (c >> 12)));
                    buf[pos++] = (byte) (0x80 | (0x3F & (c >> 6)));
                    buf[pos++] = (byte) (0x80 | (0x3F & c));
                }
            }

            // The prefix is the encoded byte count, not the char count. For example, "é" (0xE9)
            // encodes as C3 A9 and writes length 2. A null string writes length 0, the same as an
            // empty string.
            writeInt(pos);
            writeBytes(buf, 0, pos);
        } else {
            binaryOutput.writeInt(0);
        }
	}
	
	public void flush() throws IOException {
		binaryOutput.flush();
	}
	
	public void close() throws IOException {
		binaryOutput.close();
	}

	public int size() {
		return binaryOutput.size();
	}

}
