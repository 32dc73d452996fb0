/*
 * Growable byte buffer that appends big-endian integers, raw bytes, flag runs and length-prefixed
 * modified UTF-8 strings at position. Each put method except putBooleans checks for room, calls
 * enlarge if needed, writes, then advances position. The kind field only matters to toString,
 * which for kind 2 reads a count byte and two-byte entries, the same layout appendBuffer copies.
 */
package app.bytes;

public class ByteChunk {
   public final int kind;
   public byte[] data;
   /**
    * Next write index; enlarge keeps only the bytes below it, and for kind 2 toString reads the
    * count byte here.
    */
   public int position;

   /**
    * Copies the entry list at source's position: a count byte n plus 2n bytes, so n*2+1 bytes in
    * all, e.g. a count of 3 copies 7 bytes. A null source writes a single 0, an empty list.
    */
   public static void appendBuffer(ByteChunk source, ByteChunk target) {
      if (source == null) {
         target.putByte((int)0);
      } else {
         byte[] sourceData = source.data;
         int sourcePosition = source.position;
         target.putByteArray(sourceData, sourcePosition, sourceData[sourcePosition] * 2 + 1);
      }

   }

   /**
    * Writes count bytes of 1 or 0 and never calls enlarge, so the caller must leave count bytes of
    * room or an ArrayIndexOutOfBoundsException follows.
    */
   public void putBooleans(boolean value, int count) {
      byte flag;
      if (value) {
         flag = 1;
      } else {
         flag = 0;
      }

      for(int i = 0; i < count; ++i) {
         int offset = this.position;
         this.position = offset + 1;
         this.data[offset] = flag;
      }

   }

   /**
    * Characters 1 to 127 take one byte, NUL and anything up to 2047 take two, the rest three. If
    * the total exceeds maxByteLength, IllegalArgumentException is thrown before anything is
    * written.
    */
   public ByteChunk putUtf8(String value, int charOffset, int maxByteLength) {
      int charLength = value.length();
      // The byte length counts the already written characters before charOffset as one byte each.
      int byteLength = charOffset;

      for(int i = charOffset; i < charLength; ++i) {
         char ch = value.charAt(i);
         if (ch >= 1 && ch <= 127) {
            byteLength += 1;
         } else if (ch <= 2047) {
            byteLength += 2;
         } else {
            byteLength += 3;
         }
      }

      if (byteLength > maxByteLength) {
         throw new IllegalArgumentException("UTF8 string too large");
      } else {
         int start = this.position;
         // The two-byte length prefix sits just before the characters written so far.
         int lengthOffset = start - charOffset - 2;
         // The prefix is patched only when it fits in front. For example, writing "é" at position
         // 2 with charOffset 0 gives byteLength 2, and data[0] and data[1] become 0 and 2.
         if (lengthOffset >= 0) {
            byte[] buffer = this.data;
            buffer[lengthOffset] = (byte)(byteLength >>> 8);
            buffer[lengthOffset + 1] = (byte)byteLength;
         }

         // Only bytes not yet written, byteLength minus charOffset, need room.
         if (start + byteLength - charOffset > this.data.length) {
            this.enlarge(byteLength - charOffset);
         }

         for(int i = charOffset; i < charLength; ++i) {
            char ch = value.charAt(i);
            // Character 0 fails this test and takes the two-byte branch, so it is stored as 192,
            // 128, never as a zero byte.
            if (ch >= 1 && ch <= 127) {
               this.data[this.position++] = (byte)ch;
            } else if (ch <= 2047) {
               this.data[this.position++] = (byte)(ch >> 6 & 31 | 192);
               this.data[this.position++] = (byte)(ch & 63 | 128);
            } else {
               this.data[this.position++] = (byte)(ch >> 12 & 15 | 224);
               this.data[this.position++] = (byte)(ch >> 6 & 63 | 128);
               this.data[this.position++] = (byte)(ch & 63 | 128);
            }
         }

         return this;
      }
   }

   /**
    * Grows data to the larger of twice its length and position plus size, copying only bytes below
    * position. For example, length 64 and position 60 give 128 for size 10, and 160 for size 100.
    */
   public void enlarge(int size) {
      int length = this.data.length;
      int required = size + this.position;
      if (length * 2 > required) {
         required = length * 2;
      }

      byte[] newData = new byte[required];
      System.arraycopy(this.data, 0, newData, 0, this.position);
      this.data = newData;
   }

   public ByteChunk putBytePair(int first, int second) {
      int offset = this.position;
      if (offset + 2 > this.data.length) {
         this.enlarge(2);
      }

      byte[] buffer = this.data;
      int next = offset + 1;
      buffer[offset] = (byte)first;
      buffer[next] = (byte)second;
      this.position = next + 1;
      return this;
   }

   public ByteChunk putByteByteShort(int first, int second, int shortValue) {
      int offset = this.position;
      if (offset + 4 > this.data.length) {
         this.enlarge(4);
      }

      byte[] buffer = this.data;
      int next = offset + 1;
      buffer[offset] = (byte)first;
      int third = next + 1;
      buffer[next] = (byte)second;
      int fourth = third + 1;
      buffer[third] = (byte)(shortValue >>> 8);
      buffer[fourth] = (byte)shortValue;
      this.position = fourth + 1;
      return this;
   }

   public ByteChunk putByteShort(int byteValue, int shortValue) {
      int offset = this.position;
      if (offset + 3 > this.data.length) {
         this.enlarge(3);
      }

      byte[] buffer = this.data;
      int next = offset + 1;
      buffer[offset] = (byte)byteValue;
      int third = next + 1;
      buffer[next] = (byte)(shortValue >>> 8);
      buffer[third] = (byte)shortValue;
      this.position = third + 1;
      return this;
   }

   public ByteChunk putByteTwoShorts(int byteValue, int firstShort, int secondShort) {
      int offset = this.position;
      if (offset + 5 > this.data.length) {
         this.enlarge(5);
      }

      byte[] buffer = this.data;
      int next = offset + 1;
      buffer[offset] = (byte)byteValue;
      int third = next + 1;
      buffer[next] = (byte)(firstShort >>> 8);
      int fourth = third + 1;
      buffer[third] = (byte)firstShort;
      int fifth = fourth + 1;
      buffer[fourth] = (byte)(secondShort >>> 8);
      buffer[fifth] = (byte)secondShort;
      this.position = fifth + 1;
      return this;
   }

   /**
    * Keeps only the low 8 bits, e.g. 300 is stored as 44.
    */
   public ByteChunk putByte(int value) {
      int offset = this.position;
      int next = offset + 1;
      if (next > this.data.length) {
         this.enlarge(1);
      }

      this.data[offset] = (byte)value;
      this.position = next;
      return this;
   }

   /**
    * A null source still advances position by length, leaving whatever those bytes already held.
    */
   public ByteChunk putByteArray(byte[] source, int offset, int length) {
      if (this.position + length > this.data.length) {
         this.enlarge(length);
      }

      if (source != null) {
         System.arraycopy(source, offset, this.data, this.position, length);
      }

      this.position += length;
      return this;
   }

   /**
    * Most significant byte first, e.g. 0x01020304 becomes 1, 2, 3, 4.
    */
   public ByteChunk putInt(int value) {
      int offset = this.position;
      if (offset + 4 > this.data.length) {
         this.enlarge(4);
      }

      byte[] buffer = this.data;
      int next = offset + 1;
      buffer[offset] = (byte)(value >>> 24);
      int third = next + 1;
      buffer[next] = (byte)(value >>> 16);
      buffer[third] = (byte)(value >>> 8);
      buffer[third + 1] = (byte)value;
      this.position = third + 2;
      return this;
   }

   public ByteChunk putShort(int value) {
      int offset = this.position;
      if (offset + 2 > this.data.length) {
         this.enlarge(2);
      }

      byte[] buffer = this.data;
      int next = offset + 1;
      buffer[offset] = (byte)(value >>> 8);
      buffer[next] = (byte)value;
      this.position = next + 1;
      return this;
   }

   /**
    * For kind 2, each entry's tag byte maps 0 to '[', 1 to '.', 2 to '*', and 3 to the following
    * byte plus ';'. Other tags throw AssertionError, and other kinds use Object.toString. For
    * example, count 2 with entries (0,0),(3,5) gives "[5;".
    */
   @Override
   public String toString() {
      int current = this.kind;
      if (current != 2) {
         return super.toString();
      } else {
         byte count = this.data[this.position];
         StringBuilder builder = new StringBuilder(count * 2);

         for(int i = 0; i < count; ++i) {
            current = this.position;
            current = this.data[i * 2 + current + 1];
            if (current != 0) {
               if (current != 1) {
                  if (current != 2) {
                     if (current != 3) {
                        throw new AssertionError();
                     }

                     byte[] buffer = this.data;
                     current = this.position;
                     builder.append(buffer[i * 2 + current + 2]);
                     builder.append(';');
                  } else {
                     builder.append('*');
                  }
               } else {
                  builder.append('.');
               }
            } else {
               builder.append('[');
            }
         }

         return builder.toString();
      }
   }

   public ByteChunk() {
      this.kind = 1;
      this.data = new byte[64];
   }

   public ByteChunk(int capacity, int kind) {
      this.kind = kind;
      if (kind != 1) {
         this.data = new byte[capacity];
         this.position = 0;
      } else {
         this.data = new byte[capacity];
      }

   }

   /**
    * Wraps the given array without copying, so writes through either holder are seen by both.
    */
   public ByteChunk(byte[] data, int position) {
      this.kind = 2;
      this.data = data;
      this.position = position;
   }
}
