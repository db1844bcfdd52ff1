/*
 * Declares the reading and writing operations that a concrete stream must supply for each value
 * kind, plus moving to a field and creating a nested stream. The base itself only holds the three
 * lookup maps it is given, and all behaviour comes from subclasses.
 */
package parcel;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the field-keyed parcel readers and writers. The three caches are shared with nested
 * readers, so reflective lookups are done once per stream tree.
 */
public abstract class ParcelReaderBase
{
  public final ArrayMap<String, Method> readMethodCache;
  public final ArrayMap<String, Method> writeMethodCache;
  public final ArrayMap<String, Class> classCache;

  /**
   * Stores the given maps by reference, so every object built with the same maps sees the entries
   * that any of them adds.
   */
  public ParcelReaderBase(ArrayMap<String, Method> readMethodCache,
      ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> classCache)
  {
    this.readMethodCache = readMethodCache;
    this.writeMethodCache = writeMethodCache;
    this.classCache = classCache;
  }

  public abstract ParcelReaderBase createNested();

  public abstract boolean seekToField(int fieldKey);

  public abstract void openField(int fieldKey);

  public abstract boolean readBoolean();

  public abstract byte[] readByteArray();

  public abstract CharSequence readCharSequence();

  public abstract int readInt();

  public abstract <T extends Parcelable> T readParcelable();

  public abstract String readString();

  public abstract void writeBoolean(boolean value);

  public abstract void writeByteArray(byte[] bytes);

  public abstract void writeCharSequence(CharSequence cs);

  public abstract void writeInt(int value);

  public abstract void writeParcelable(Parcelable parcelable);

  public abstract void writeString(String string);
}
