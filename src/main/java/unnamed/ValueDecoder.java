/*
 * Decodes typed values from a ParsableBuffer; the caller reads each type byte and readValue then
 * reads that value's body. Objects, maps and lists recurse through readValue, with readString and
 * readMap as helpers. Containers drop any value that decodes to null.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class ValueDecoder extends BaseHandler {
    public long[] longValues;
    public long position;
    public long[] longs;

    public ValueDecoder(Object target) {
        super(target);
    }

    // Type codes: 0 number, 1 boolean, 2 string, 3 object ended by type 9, 8 counted map, 10 list, 11 date.
    public static Serializable readValue(int type, ParsableBuffer buffer) {
        HashMap hashMap;
        ArrayList arrayList;
        if (type != 0) {
            if (type == 1) {
                // Only a byte equal to 1 is true; every other value is false.
                return buffer.readUnsignedByte() == 1;
            }
            if (type == 2) {
                return readString(buffer);
            }
            if (type != 3) {
                if (type == 8) {
                    return readMap(buffer);
                }
                if (type == 10) {
                    int count = buffer.readCount();
                    arrayList = new ArrayList(count);
                    for (int index = 0; index < count; index++) {
                        // Each list element carries its own type byte. Null elements are dropped,
                        // so the list can hold fewer than count items.
                        Serializable value = readValue(buffer.readUnsignedByte(), buffer);
                        if (value != null) {
                            arrayList.add(value);
                        }
                    }
                    return arrayList;
                } else if (type != 11) {
                    // An unknown code reads nothing more, so the buffer is not moved past that
                    // value's body.
                    return null;
                } else {
                    // The double's bits give milliseconds, which the cast truncates toward zero;
                    // the next 2 bytes are then skipped.
                    Date date = new Date((long) Double.longBitsToDouble(buffer.readLong()));
                    buffer.skip(2);
                    return date;
                }
            } else {
                hashMap = new HashMap();
                while (true) {
                    // A key is read before every type byte, so the terminator 9 also has a key in
                    // front of it, which is read and discarded.
                    String key = readString(buffer);
                    int valueType = buffer.readUnsignedByte();
                    if (valueType == 9) {
                        break;
                    }
                    Serializable value = readValue(valueType, buffer);
                    if (value != null) {
                        hashMap.put(key, value);
                    }
                }
            }
        } else {
            // Type 0 reads 8 bytes and reinterprets their bits as a double.
            return Double.valueOf(Double.longBitsToDouble(buffer.readLong()));
        }
        return hashMap;
    }

    public static String readString(ParsableBuffer buffer) {
        // The length is an unsigned 16-bit value, so a string is 0 to 65535 bytes. The start
        // offset is saved before skipping, and the bytes are decoded with the platform default
        // charset.
        int length = buffer.readUnsignedShort();
        int offset = buffer.position;
        buffer.skip(length);
        return new String(buffer.data, offset, length);
    }

    public static HashMap readMap(ParsableBuffer buffer) {
        // Entries are counted and have no terminator. A repeated key overwrites the earlier value.
        int count = buffer.readCount();
        HashMap hashMap = new HashMap(count);
        for (int index = 0; index < count; index++) {
            String key = readString(buffer);
            Serializable value = readValue(buffer.readUnsignedByte(), buffer);
            if (value != null) {
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }
}
