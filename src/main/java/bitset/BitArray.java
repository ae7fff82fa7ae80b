package bitset;

import java.util.Arrays;

/**
 * Bit i lives in bits[i / 32] at position i % 32, lowest bit first. size counts the valid bits,
 * while capacity is bits.length * 32.
 */
public final class BitArray implements Cloneable {
  public int[] bits;
  public int size;

  public BitArray() {
    this.size = 0;
    this.bits = new int[1];
  }

  /** @param size number of bits  */
  public static int[] newBitsArray(int size) {
    // Rounds up: 33 bits need (33 + 31) / 32 = 2 ints.
    return new int[(size + 31) / 32];
  }

  public void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      // A false bit writes nothing, so bits at or above size must stay zero.
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    ++size;
  }

  /**
   * Appends the bits of another {@code BitArray}.
   * @param other {@code BitArray} to append
   */
  public void appendAll(BitArray other) {
    int otherSize = other.size;
    ensureCapacity(size + otherSize);
    for (int i = 0; i < otherSize; i++) {
      appendBit(other.getBit(i));
    }
  }

  /**
   * Appends the least-significant bits, from value, in order from most-significant to
   * least-significant. For example, appending 6 bits from 0x000001E will append the bits
   * 0, 1, 1, 1, 1, 0 in that order.
   *
   * @param value {@code int} containing the bits to append
   * @param numBits number of bits to append
   */
  public void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }

    ensureCapacity(size + numBits);
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      // Takes the highest requested bit first: value 6 with numBits 3 appends 1, 1, 0.
      appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }
  }

  @Override
  public BitArray clone() {
    return new BitArray(bits.clone(), size);
  }

  /**
   * Stores the given array as is, so the caller's array and this object share storage.
   */
  public BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    // Compares the whole array, so the same bits held in arrays of different length are unequal.
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  /**
   * Ensures that this {@code BitArray} can hold at least {@code size} bits.
   *
   * @param size minimum desired size
   */
  public final void ensureCapacity(int size) {
    // Grows to exactly the needed size, not doubled.
    if (size > bits.length * 32) {
      int[] newBits = newBitsArray(size);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      bits = newBits;
    }
  }

  /**
   *
   * @param i bit to get
   * @return true iff bit i is set
   */
  public boolean getBit(int i) {
    // Checked only against capacity, not against size.
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  /**
   * @return size of the this {@code bitarray}
   */
   
  public int getSize() {
    return this.size;
  }  
    

  /**
   * Returns the number of bytes needed to convert this bit array
   */
  public int getSizeInBytes() {
    return (size + 7) / 8;
  }

  /**
   * @param bitOffset first bit to start writing
   * @param array array to write into. Bits are written most-significant bit first.
   * @param offset position in array to start writing
   * @param numBytes how many bytes to write
   */
  public void writeBytes(int bitOffset, byte[] array, int offset, int numBytes) {
    // The bit at bitOffset becomes 0x80 of the first byte, and numBytes * 8 bits are read in all.
    for (int i = 0; i < numBytes; i++) {
      int theByte = 0;
      for (int j = 0; j < 8; j++) {
        if (getBit(bitOffset)) {
          theByte |= 1 << (7 - j);
        }
        bitOffset++;
      }
      array[offset + i] = (byte) theByte;
    }
  }

  public void xorWith(BitArray other) {
    if (size != other.size) {
      throw new IllegalArgumentException("Sizes don't match");
    }
    for (int i = 0; i < bits.length; i++) {
      // The last int could be incomplete (i.e. not have 32 bits in
      // it) but there is no problem since 0 XOR 0 == 0.
      bits[i] ^= other.bits[i];
    }
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(size + size / 8 + 1);
    for (int i = 0; i < size; i++) {
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }
}
