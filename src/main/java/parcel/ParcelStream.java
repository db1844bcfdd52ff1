/*
 * Reads and writes values in a Parcel as keyed fields, each starting with an 8-byte header of size
 * and key. Writers call openField, write the body, and rely on closeField to patch the size in;
 * readers call seekToField to hop from header to header within start to end, then read the body
 * with the matching read method. createNested reuses the same parcel and method and class caches.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

public final class ParcelStream extends ParcelReaderBase
{
  /**
   * Parcel offset of each opened field's header, by key; a repeated key overwrites the earlier
   * offset.
   */
  public final SparseIntArray offsets = new SparseIntArray();
  public final Parcel parcel;
  public final String prefix;
  /**
   * Key of the field being written; -1 until the first openField, so closeField does nothing
   * before then.
   */
  public int currentKey = -1;
  public int nextKey = -1;
  /**
   * Read cursor: offset of the next unread field header.
   */
  public int position;

  public final int end;
  public final int start;

  public ParcelStream(Parcel parcel)
  {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
        new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
  }

  public ParcelStream(Parcel parcel, int start, int end, String prefix,
      ArrayMap<String, Method> readMethodCache,
      ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> classCache)
  {
    super(readMethodCache, writeMethodCache, classCache);
    this.parcel = parcel;
    this.start = start;
    this.end = end;
    position = start;
    this.prefix = prefix;
  }

  @Override
  public final ParcelStream createNested()
  {
    // If seekToField has advanced position, it already marks the end of the current field and
    // bounds the child; otherwise the parent's end is reused.
    return new ParcelStream(parcel, parcel.dataPosition(),
      position == start ? end : position, prefix + "  ", readMethodCache, writeMethodCache, classCache);
  }

  @Override
  public final boolean readBoolean()
  {
    return parcel.readInt() != 0;
  }

  @Override
  public final byte[] readByteArray()
  {
    // A negative length is the -1 that writeByteArray stores for null; Parcel's own
    // length-prefixed array follows it.
    int sizeOfPacket = parcel.readInt();
    if (sizeOfPacket < 0)
      return null;
    final byte[] tmp = new byte[sizeOfPacket];
    parcel.readByteArray(tmp);
    return tmp;
  }

  @Override
  public final CharSequence readCharSequence()
  {
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
  }

  @Override
  public final boolean seekToField(int fieldKey)
  {
    // Keys compare as strings: seeking 12 while the next header holds 3 returns false, because "3"
    // sorts after "12". The initial -1 sorts before any non-negative key, so the first pass reads
    // a header.
    while(position < end)
    {
      if(nextKey == fieldKey)
        return true;
      // 按字典顺序，如果nextKey小于fieldKey，则跳过该域，继续往下读
      if(String.valueOf(nextKey).compareTo(String.valueOf(fieldKey)) > 0)
        return false;
      // Reading the header leaves the parcel just after the key, so after a match the caller reads
      // the body directly; size includes the 8 header bytes, so position lands on the next header.
      parcel.setDataPosition(position);
      int size = parcel.readInt();
      nextKey = parcel.readInt();
      position += size;
    }
    return nextKey == fieldKey;
  }

  @Override
  public final int readInt()
  {
    return parcel.readInt();
  }

  @Override
  public final <T extends Parcelable> T readParcelable()
  {
    return parcel.readParcelable(ParcelStream.class.getClassLoader());
  }

  @Override
  public final String readString()
  {
    return parcel.readString();
  }

  @Override
  public final void openField(int fieldKey)
  {
    // Opening a field first patches the size of any field still open.
    closeField();

    currentKey = fieldKey;
    offsets.put(fieldKey, parcel.dataPosition());
    // placeholder
    writeInt(0);
    writeInt(fieldKey);
  }

  @Override
  public final void writeBoolean(boolean value)
  {
    // Stored as a full int; readBoolean treats any nonzero value as true.
    parcel.writeInt(value ? 1 : 0);
  }

  @Override
  public final void writeByteArray(byte[] bytes)
  {
    if (bytes != null)
    {
      final int sizeOfPacket = bytes.length;
      parcel.writeInt(sizeOfPacket);
      parcel.writeByteArray(bytes);
    }
    else
      parcel.writeInt(-1);
  }

  @Override
  public final void writeCharSequence(CharSequence cs)
  {
    TextUtils.writeToParcel(cs, parcel, 0);
  }

  @Override
  public final void writeInt(int value)
  {
    parcel.writeInt(value);
  }

  @Override
  public final void writeParcelable(Parcelable parcelable)
  {
    parcel.writeParcelable(parcelable, 0);
  }

  @Override
  public final void writeString(String string)
  {
    parcel.writeString(string);
  }

  /**
   * 完成字段的写入：把字段的大小写回openField()预留的位置。
   */
  public final void closeField()
  {
    // Example: a field opened at offset 100 whose body is one int ends at 112, so 12 is written at
    // 100 and a reader's position += 12 lands on 112.
    if (currentKey >= 0)
    {
      //获取openField()时保存的起始位置start
      final int start = offsets.get(currentKey);
      final int end   = parcel.dataPosition();
      //将当前指针设置为start位置，并把该字段的大小写入。
      //由于openField()时已经在start位置的前8个字节中写入了占位数据，因此通过两个int空间保存了该字段的大小和key值。
      parcel.setDataPosition(start);
      // object size
      parcel.writeInt(end - start);
      //最后一定要恢复极限位置
      parcel.setDataPosition(end);
    }
  }

}
