/*
 * Builds an in-memory MNG animation whose frames are one-bit grayscale PNG images, and reads such
 * chunk arrays back. Callers go in order: begin allocates the buffer and writes the given header
 * bytes, then writers such as writeHeader, writeLoop, writeImage, writeEndLoop and writeEnd append
 * chunks at writePos, and getBytes returns the result. Each chunk is a 4-byte big-endian length, a
 * 4-byte type, the data and a CRC32 over type and data, computed with the shared crc object.
 * countFrames and extractFrame walk that same layout in an existing array.
 */
package de.lorvito.animation;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public final class MngEncoder {
  /**
   * Output buffer, grown by writeBytes and cut to maxLength by the chunk writers; writeImage sets
   * it to null on failure.
   */
  protected byte[] data;
  protected Image image;
  protected int width;
  protected int height;
  protected int bitDepth;
  /**
   * Offset for the next byte. maxLength is the highest end offset written so far and becomes the
   * final array length.
   */
  protected int writePos;
  protected int maxLength;
  protected CRC32 crc = new CRC32();
  protected int compressionLevel;
  /**
   * Eight-byte signature that extractFrame places in front of each frame it copies out.
   */
  public final byte[] pngSignature = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};
  public final byte[] mngSignature = {(byte) 138, 77, 78, 71, 13, 10, 26, 10};

  public MngEncoder() {
    this(null);
  }

  public MngEncoder(Image image) {
    this.image = image;
    data = null;
    // Level 0 stores image data uncompressed until setCompressionLevel changes it.
    compressionLevel = 0;
  }

  /**
   * For use without an image, so begin can still size the buffer; bitDepth is only written into
   * MHDR by writeHeader.
   */
  public MngEncoder(int width, int height, int bitDepth) {
    this((Image) null);
    this.width = width;
    this.height = height;
    this.bitDepth = bitDepth;
  }

  public final void setImage(Image image) {
    this.image = image;
  }

  public final byte[] getBytes() {
    return(data);
  }

  /**
   * Sizes the buffer from the image, or from width and height set earlier; with neither, it
   * returns and leaves data unallocated. The size is (width + 1) * height * 3 + 200, e.g. 101 * 50
   * * 3 + 200 = 15350 bytes for 100 by 50.
   */
  public final void begin(byte[] header) {
    if (image != null) {
      width = image.getWidth(null);
      height = image.getHeight(null);
    }
    else {
      if (width <= 0 || height <= 0) {
        return;
      }
    }
    data = new byte[(width + 1) * height * 3 + 200];
    // Reset so the header alone defines the filled length at this point.
    maxLength = 0;
    writePos = writeBytes(header, 0);
  }

  /**
   * Appends one PNG image (IHDR, IDAT, IEND) at writePos. A null image, or a failure while
   * grabbing or compressing pixels, sets data to null, so callers must check getBytes.
   */
  public final void writeImage() {
    if (image == null) {
      data = null;
      return;
    }

    int start;

    writePos = writeEmpty(13, writePos);                                            // intro for image
    // start marks the type, so the CRC below covers type and data but not the length field.
    start = writePos;
    writePos = writeString("IHDR", writePos);
    width = image.getWidth(null);
    height = image.getHeight(null);
    writePos = writeEmpty(width, writePos);
    writePos = writeEmpty(height, writePos);
    // After width and height come bit depth 1 and colour type 0 (grayscale), then compression,
    // filter and interlace methods all 0, matching the one-bit rows writeImageData produces.
    writePos = writeByte(1, writePos);
    writePos = writeByte(0, writePos);
    writePos = writeByte(0, writePos);
    writePos = writeByte(0, writePos);
    writePos = writeByte(0, writePos);
    crc.reset();
    crc.update(data, start, writePos - start);
    writePos = writeEmpty((int)crc.getValue(), writePos);
    if (writeImageData() == true) {
      writePos = writeEmpty(0, writePos);                                           // end marker
      writePos = writeString("IEND", writePos);
      crc.reset();
      // IEND carries no data, so its CRC depends only on the type bytes.
      crc.update("IEND".getBytes());
      writePos = writeEmpty((int)crc.getValue(), writePos);
      data = copyOf(data, maxLength);                                               // truncate array to filled length
    }
    else {
      data = null;
    }
  }

  /**
   * Writes the 28-byte MHDR: width, height, a tick rate of 3, a layer count of 0, the bitDepth
   * field, a play time of 0 and a profile value of 65. countFrames reads the bitDepth field back
   * as the frame count at data offset 16.
   */
  public final void writeHeader() {
    int start;

    writePos = writeEmpty(28, writePos);
    start = writePos;
    writePos = writeString("MHDR", writePos);
    writePos = writeEmpty(width, writePos);
    writePos = writeEmpty(height, writePos);
    writePos = writeEmpty(3, writePos);
    writePos = writeEmpty(0, writePos);
    writePos = writeEmpty(bitDepth, writePos);
    writePos = writeEmpty(0, writePos);
    writePos = writeEmpty(65, writePos);
    crc.reset();
    crc.update(data, start, writePos - start);
    writePos = writeEmpty((int)crc.getValue(), writePos);
  }

  /**
   * MEND has no data; afterwards the buffer is cut to maxLength so getBytes returns exactly the
   * written bytes.
   */
  public final void writeEnd() {
    int start;

    writePos = writeEmpty(0, writePos);                                             // MEND
    start = writePos;
    writePos = writeString("MEND", writePos);
    crc.reset();
    crc.update(data, start, writePos - start);
    writePos = writeEmpty((int)crc.getValue(), writePos);
    data = copyOf(data, maxLength);                                                 // truncate array to filled length
  }

  /**
   * LOOP has 5 data bytes: nest level 0 and an iteration count of Integer.MAX_VALUE. Because it
   * truncates data, the next write reallocates with at least 1000 spare bytes.
   */
  public final void writeLoop() {
    int start;

    writePos = writeEmpty(5, writePos);                                             // LOOP
    start = writePos;
    writePos = writeString("LOOP", writePos);
    writePos = writeByte(0, writePos);
    writePos = writeEmpty(Integer.MAX_VALUE, writePos);
    crc.reset();
    crc.update(data, start, writePos - start);
    writePos = writeEmpty((int)crc.getValue(), writePos);
    data = copyOf(data, maxLength);                                                 // truncate array to filled length
  }

  /**
   * ENDL holds one nest-level byte, 0, closing the loop opened by writeLoop.
   */
  public final void writeEndLoop() {
    int start;

    writePos = writeEmpty(1, writePos);                                             // ENDL
    start = writePos;
    writePos = writeString("ENDL", writePos);
    writePos = writeByte(0, writePos);
    crc.reset();
    crc.update(data, start, writePos - start);
    writePos = writeEmpty((int)crc.getValue(), writePos);
    data = copyOf(data, maxLength);                                                 // truncate array to filled length
  }

  /**
   * Values outside the Deflater range 0 to 9 are ignored and the previous level stays.
   */
  public final void setCompressionLevel(int compressionLevel) {
    if (compressionLevel >= 0 && compressionLevel <= 9) {
      this.compressionLevel = compressionLevel;
    }
  }

  private static byte[] copyOf(byte[] array, int newLength) {
    byte[] newArray = new byte[newLength];
    System.arraycopy(array, 0, newArray, 0, Math.min(array.length, newLength));
    return newArray;
  }

  /**
   * Copies bytes at the given offset and returns the offset after them. On overrun, data grows by
   * the larger of 1000 and the byte count; e.g. 4 bytes at 9998 in a 10000-byte array grows it to
   * 11000.
   */
  private int writeBytes(final byte[] bytes, final int writePos) {
    maxLength = Math.max(maxLength, writePos + bytes.length);
    if (writePos + bytes.length > data.length) {
      data = copyOf(data, data.length + Math.max(1000, bytes.length));
    }
    System.arraycopy(bytes, 0, data, writePos, bytes.length);
    return(writePos + bytes.length);
  }

  /**
   * Writes value as a 4-byte big-endian integer, so 13 becomes 0, 0, 0, 13; readInt reverses this.
   */
  private int writeEmpty(int value, final int writePos) {
    return(writeBytes(new byte[]{(byte)(value >>> 24), (byte)(value >>> 16), (byte)(value >>> 8), (byte)value}, writePos));
  }

  private static int readInt(byte[] array, int offset) {
    return((0xff&array[offset]) << 24 | (0xff&array[offset + 1]) << 16 | (0xff&array[offset + 2]) << 8 | 0xff&array[offset + 3]);
  }

  private int writeByte(int b, int writePos) {
    byte[] bytes = new byte[1];
    bytes[0] = (byte)b;
    return(writeBytes(bytes, writePos));
  }

  private int writeString(String s, int writePos) {
    return(writeBytes(s.getBytes(), writePos));
  }

  /**
   * Compares length bytes of array1 from offset with the first length bytes of array2.
   */
  public static boolean matchBytes(final byte[] array1, final int offset, final byte[] array2, final int length) {
    for (int i = 0; i < length; i++) {
      if (array1[i + offset] != array2[i + 0]) return false;
    }
    return true;
  }

  /**
   * Any exception, including an offset too near the end of mngArray, yields false instead of
   * propagating.
   */
  private static boolean matchChunk(byte[] mngArray, int offset, String chunkType) {
    try {
      return(MngEncoder.matchBytes(mngArray, offset, chunkType.getBytes("ISO8859_1"), 4));
    }
    catch(Exception e) {
    }
    return(false);
  }

  /**
   * Converts the image to packed one-bit rows, deflates them and appends one IDAT chunk. Pixels
   * are grabbed in bands so the int buffer stays near 32767 bytes; e.g. width 100 gives 32767 /
   * 400 = 81 rows per band.
   */
  private boolean writeImageData() {
    int remaining = height;
    int offset = 0;
    Deflater deflater = new Deflater(compressionLevel);
    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
    DeflaterOutputStream dos = new DeflaterOutputStream(bos, deflater);

    try {
      while (remaining > 0) {
        final int rows = Math.min(32767 / (width * 4), remaining);
        int[] pixels = new int[width * rows];
        PixelGrabber grabber = new PixelGrabber(this.image, 0, offset, width, rows, pixels, 0, width);
        try {
          grabber.grabPixels();
        }
        catch (Exception e) {
          return false;
        }
        if ((grabber.getStatus() & ImageObserver.ABORT) != 0) {
          return false;
        }
        // A row needs one filter byte plus ceil(width / 8) packed bytes, never more than width +
        // 1; e.g. width 10 needs 1 + 2 = 3.
        byte[] temp = new byte[(width + 1) * rows];
        int writePos = 0;
        int bitPos = 7;
        int current = 0;
        for(int p = 0; p < width * rows; p++) {
          // At each row start the previous row's unfinished byte is flushed, since PNG rows begin
          // on a byte boundary, and then filter type 0 is written.
          if (p % width == 0) {
            if (bitPos != 7) {
              temp[writePos++] = (byte)(current & 0xff);
              bitPos = 7;
              current = 0;
            }
            temp[writePos++] = 0;
          }
          // Weights 0.3, 0.59 and 0.11 apply to red, green and blue; a gray of 128 or more sets
          // the bit (white), so pure red gives 76 and becomes black.
          int gray = (int)(0.3 * ((pixels[p] >> 16) & 0xff) + 0.59 * ((pixels[p] >> 8) & 0xff) + 0.11 * (pixels[p] & 0xff));
          if (gray >= 128) current |= 1 << bitPos;
          // Bits fill from the most significant end, with bitPos counting down from 7.
          if (bitPos == 0) {
            temp[writePos++] = (byte)(current & 0xff);
            bitPos = 7;
            current = 0;
          }
          else {
            bitPos--;
          }
        }
        // Flushes the last row's partial byte when width is not a multiple of 8.
        if (bitPos != 7) {
          temp[writePos++] = (byte)(current & 0xff);
        }
        dos.write(temp, 0, writePos);
        offset += rows;
        remaining -= rows;
      }
      // Closing the deflater stream finishes compression, so bos holds complete zlib data before
      // its length is written.
      dos.close();
      byte[] array = bos.toByteArray();
      int length = array.length;
      crc.reset();
      // writePos still names the field here; the local declared below shadows it only while
      // copying the compressed bytes.
      writePos = writeEmpty(length, writePos);
      writePos = writeString("IDAT", writePos);
      // The CRC takes the type first and the data after, matching the type-plus-data coverage.
      crc.update("IDAT".getBytes());
      int writePos = this.writePos;
      int len = length;
      byte[] src = array;
      // Same maxLength and growth rules as writeBytes, done inline for the compressed array.
      maxLength = Math.max(maxLength, writePos + len);
      if (writePos + len > data.length) {
        data = copyOf(data, data.length + Math.max(1000, len));
      }
      System.arraycopy(src, 0, data, writePos, len);
      this.writePos = writePos + len;
      crc.update(array, 0, length);
      this.writePos = writeEmpty((int)crc.getValue(), this.writePos);
      deflater.finish();
      deflater.end();
    }
    catch (IOException e) {
      return false;
    }
    return true;
  }

  /**
   * Reads chunks from offset 0. The first loop seeks MHDR: if its data holds at least 20 bytes and
   * the field at data offset 16 is positive, that value is returned. Otherwise the second loop
   * counts IHDR/IEND pairs until MEND or the end of the array. It returns 0 when MEND comes before
   * MHDR, no MHDR is found, an IHDR arrives while an image is open, or an IEND has no open image.
   */
  public static int countFrames(byte[] mngArray) {
    int pos = 0;
    int length;
    int frames = 0;
    boolean test = true;
    boolean imagePending = false;

    do {
      length = readInt(mngArray, pos);
      pos += 4;
      if (matchChunk(mngArray, pos, "MHDR")) {
        if (length >= 20) {
          frames = readInt(mngArray, pos + 20);
          if (frames > 0) return frames;
        }
        test = false;
        // Skips type, data and CRC, 4 + length + 4 bytes past the type; an MHDR of length 28
        // advances pos by 36.
        pos += length + 8;
        continue;
      }
      if (matchChunk(mngArray, pos, "MEND")) {
        return 0;
      }
      pos += length + 8;
      if (pos >= mngArray.length) {
        return 0;
      }
    }
    while (test == true);
    do {
      length = readInt(mngArray, pos);
      pos += 4;
      if (matchChunk(mngArray, pos, "MEND")) {
        return frames;
      }
      if (matchChunk(mngArray, pos, "IHDR")) {
        if (imagePending != false) {
          return 0;
        }
        imagePending = true;
      }
      else if (matchChunk(mngArray, pos, "IEND")) {
        if (imagePending != true) {
          return 0;
        }
        frames++;
        imagePending = false;
      }
      pos += length + 8;
    }
    while (pos < mngArray.length);
    return frames;
  }

  /**
   * Copies the first complete image, from the length field of the last IHDR seen to the end of the
   * first IEND's CRC, into a new array prefixed by pngSignature. It then shifts the rest of
   * mngArray to its start so repeated calls return successive frames. Returns null if MEND comes
   * first or no IEND is found.
   */
  final public byte[] extractFrame(byte[] mngArray) {
    int pos = 0;
    int headerEnd = -1;
    int frameEnd = 0;

    do {
      int length = readInt(mngArray, pos);
      pos += 4;
      if (matchChunk(mngArray, pos, "IHDR")) {
        headerEnd = pos - 4;
      }
      else if (matchChunk(mngArray, pos, "MEND")) {
        return null;
      }
      else if (matchChunk(mngArray, pos, "IEND")) {
        // pos points at the type, so the chunk ends 4 + length + 4 bytes later; with an IEND type
        // at 104, frameEnd is 112, and with headerEnd 0 the result has 8 + 112 bytes.
        frameEnd = pos + length + 8;
      }
      pos += length + 8;
      if (pos >= mngArray.length) {
        if (frameEnd <= 0) {
          return null;
        }
        break;
      }
    }
    while (frameEnd <= 0);
    byte[] frameArray = new byte[pngSignature.length + frameEnd - headerEnd];
    System.arraycopy(pngSignature, 0, frameArray, 0, pngSignature.length);
    System.arraycopy(mngArray, headerEnd, frameArray, pngSignature.length, frameEnd - headerEnd);
    System.arraycopy(mngArray, frameEnd, mngArray, 0, mngArray.length - frameEnd);
    return frameArray;
  }
}
