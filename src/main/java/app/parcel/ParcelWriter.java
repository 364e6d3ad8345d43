/*
 * Serializes values into an Android Parcel as a run of tagged fields, each started by an int whose
 * low 16 bits hold a caller-chosen field id. Fixed-width values put their byte count in the high
 * 16 bits. Variable-length values put 0xFFFF there, reserve an int slot, write the payload, then
 * seek back and fill the slot with the payload's byte length. beginHeader and endHeader wrap a
 * whole object the same way. The Parcel's data position is the only state, so calls must run in
 * order and each reserved slot must be filled through the position its placeholder returned.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds only static methods and keeps no state of its own; every position it tracks lives in the
 * Parcel passed in.
 */
public abstract class ParcelWriter {
	// Opens the outer object header; close it with endHeader.
	public static int beginHeader(final Parcel parcel) {
		// Returns the position just past the reserved size slot. endHeader needs exactly this
		// value, and the object's fields must be written before endHeader runs, because the stored
		// size counts only the bytes written in between.
		return writeHeaderPlaceholder(parcel, 20293);
	}

	public static void endHeader(final Parcel parcel, final int headerLocation) {
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeBoolean(final Parcel parcel, final int fieldId, final boolean value) {
		// For field 3 the tag is 4 << 16 | 3 = 262147; the boolean is stored as a full int, 1 or
		// 0, so it takes four bytes.
		writeHeaderTag(parcel, fieldId, 4);
		parcel.writeInt(value ? 1 : 0);
	}

	public static void writeBooleanArray(final Parcel parcel, final int fieldId, final boolean[] value, final boolean writeWhenNull) {
		// A null array either leaves the field out entirely or, when writeWhenNull is set, writes
		// only a tag with size 0 and no payload. Every nullable writer in this class follows this
		// same rule.
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		// The returned position is where the array bytes begin; writeHeaderSize later stores their
		// length in the slot just before it.
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeBooleanArray(value);
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeBooleanObject(final Parcel parcel, final int fieldId, final Boolean value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		// Reached only for a non-null value, so a reader sees size 4 for a present value and, if
		// writeWhenNull was set, size 0 for null.
		writeHeaderTag(parcel, fieldId, 4);
		parcel.writeInt(value ? 1 : 0);
	}

	public static void writeBundle(final Parcel parcel, final int fieldId, final Bundle value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeBundle(value);
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeByteArray(final Parcel parcel, final int fieldId, final byte[] value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeByteArray(value);
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeDoubleObject(final Parcel parcel, final int fieldId, final Double value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		// Doubles and longs declare 8 bytes in the tag; field 2 gives 8 << 16 | 2 = 524290.
		writeHeaderTag(parcel, fieldId, 8);
		parcel.writeDouble(value);
	}

	public static void writeFloat(final Parcel parcel, final int fieldId, final float value) {
		writeHeaderTag(parcel, fieldId, 4);
		parcel.writeFloat(value);
	}

	public static void writeFloatObject(final Parcel parcel, final int fieldId, final Float value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		writeHeaderTag(parcel, fieldId, 4);
		parcel.writeFloat(value);
	}

	public static void writeStrongBinder(final Parcel parcel, final int fieldId, final IBinder value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeStrongBinder(value);
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeInt(final Parcel parcel, final int fieldId, final int value) {
		writeHeaderTag(parcel, fieldId, 4);
		parcel.writeInt(value);
	}

	public static void writeIntArray(final Parcel parcel, final int fieldId, final int[] value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeIntArray(value);
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeIntList(final Parcel parcel, final int fieldId, final List<Integer> value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		// Writes the count, then each element as an int. A null element throws
		// NullPointerException on unboxing after the header is already in the parcel.
		final int size = value.size();
		parcel.writeInt(size);
		for (int valueIndex = 0; valueIndex < size; valueIndex++) {
			parcel.writeInt(value.get(valueIndex));
		}
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeLong(final Parcel parcel, final int fieldId, final long value) {
		writeHeaderTag(parcel, fieldId, 8);
		parcel.writeLong(value);
	}

	public static void writeLongObject(final Parcel parcel, final int fieldId, final Long value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		writeHeaderTag(parcel, fieldId, 8);
		parcel.writeLong(value);
	}

	public static void writeParcelable(final Parcel parcel, final int fieldId, final Parcelable value, final int flags, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		// The parcelable writes itself right after the header with no extra length prefix; the
		// field's size slot covers all of it.
		value.writeToParcel(parcel, flags);
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeString(final Parcel parcel, final int fieldId, final String value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeString(value);
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeStringArray(final Parcel parcel, final int fieldId, final String[] value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeStringArray(value);
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeStringList(final Parcel parcel, final int fieldId, final List<String> value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		parcel.writeStringList(value);
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeParcelableArray(final Parcel parcel, final int fieldId, final Parcelable[] value, final int flags, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		final int length = value.length;
		// Layout: element count, then for each element either a single int 0 for null or a
		// length-prefixed body from writeNestedParcelable.
		parcel.writeInt(length);
		for (int valueIndex = 0; valueIndex < length; valueIndex++) {
			final Parcelable parcelable = value[valueIndex];
			if (parcelable == null) {
				parcel.writeInt(0);
				continue;
			}
			// Each element receives the caller's flags.
			writeNestedParcelable(parcel, parcelable, flags);
		}
		writeHeaderSize(parcel, headerLocation);
	}

	public static void writeParcelableList(final Parcel parcel, final int fieldId, final List<? extends Parcelable> value, final boolean writeWhenNull) {
		if (value == null) {
			if (writeWhenNull) {
				writeHeaderTag(parcel, fieldId, 0);
			}
			return;
		}
		final int headerLocation = writeHeaderPlaceholder(parcel, fieldId);
		final int size = value.size();
		parcel.writeInt(size);
		for (int valueIndex = 0; valueIndex < size; valueIndex++) {
			final Parcelable parcelable = value.get(valueIndex);
			if (parcelable == null) {
				parcel.writeInt(0);
				continue;
			}
			// This method takes no flags argument, so elements are always written with flags 0.
			writeNestedParcelable(parcel, parcelable, 0);
		}
		writeHeaderSize(parcel, headerLocation);
	}

	// Writes the field id with the 0xFFFF size marker and an empty size slot that writeHeaderSize fills in.
	private static int writeHeaderPlaceholder(final Parcel parcel, final int fieldId) {
		// Field id 7 gives 0xFFFF0007. Ids must stay within 16 bits, or their high bits overlap
		// the marker.
		parcel.writeInt(0xFFFF0000 | fieldId);
		parcel.writeInt(0);
		// This is the payload start, four bytes past the size slot.
		return parcel.dataPosition();
	}

	// Goes back to the size slot before dataStart and stores the number of bytes written since.
	private static void writeHeaderSize(final Parcel parcel, final int dataStart) {
		// Example: header at 100, size slot at 104, payload from 108. A payload ending at 120
		// stores 12 at 104, and the position returns to 120 so later writes append.
		final int dataEnd = parcel.dataPosition();
		parcel.setDataPosition(dataStart - 4);
		final int dataSize = dataEnd - dataStart;
		parcel.writeInt(dataSize);
		parcel.setDataPosition(dataEnd);
	}

	// Packs the payload size into the upper 16 bits and the field id into the lower ones.
	private static void writeHeaderTag(final Parcel parcel, final int fieldId, final int typeSize) {
		// Shift binds tighter than OR, so this is (typeSize << 16) | fieldId; fieldId must fit in
		// 16 bits or it mixes with typeSize.
		parcel.writeInt(typeSize << 16 | fieldId);
	}

	// Writes a placeholder, the parcelable, then replaces the placeholder with the parcelable's size.
	private static void writeNestedParcelable(final Parcel parcel, final Parcelable value, final int flags) {
		final int sizeLocation = parcel.dataPosition();
		// The 1 is only temporary and is overwritten with the element's byte length once it is
		// known; null elements are written as 0 by the callers instead.
		parcel.writeInt(1);
		final int dataStart = parcel.dataPosition();
		value.writeToParcel(parcel, flags);
		final int dataEnd = parcel.dataPosition();
		// Seek back to the prefix, store the length, then restore the end position so the next
		// element follows the body.
		parcel.setDataPosition(sizeLocation);
		final int dataSize = dataEnd - dataStart;
		parcel.writeInt(dataSize);
		parcel.setDataPosition(dataEnd);
	}
}
