package app.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {
    @Test
    public void fieldsReadBackByTheirHeaders() {
        Parcel parcel = Parcel.obtain();
        int outer = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, 42);
        ParcelWriter.writeString(parcel, 3, "dice", false);
        ParcelWriter.writeString(parcel, 4, null, true);
        ParcelWriter.writeString(parcel, 5, null, false);
        ParcelWriter.writeIntArray(parcel, 6, new int[] { 1, 5 }, false);
        ParcelWriter.endHeader(parcel, outer);
        int end = parcel.dataPosition();

        parcel.setDataPosition(0);
        assertEquals(0xFFFF0000 | 20293, parcel.readInt());
        assertEquals(end - 8, parcel.readInt());
        // A fixed-size field: its size in the upper bits, then the payload.
        assertEquals(4 << 16 | 2, parcel.readInt());
        assertEquals(42, parcel.readInt());
        // A variable-size field: the marker, the payload's size, then the payload.
        assertEquals(0xFFFF0000 | 3, parcel.readInt());
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        assertEquals("dice", parcel.readString());
        assertEquals(start + size, parcel.dataPosition());
        // A null written when null: a tag of size 0 and no payload; field 5 is left out.
        assertEquals(4, parcel.readInt());
        assertEquals(0xFFFF0000 | 6, parcel.readInt());
        parcel.readInt();
        int[] read = parcel.createIntArray();
        assertEquals(5, read[1]);
        assertEquals(end, parcel.dataPosition());
        parcel.recycle();
    }
}
