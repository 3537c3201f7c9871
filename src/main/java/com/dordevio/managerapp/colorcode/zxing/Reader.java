package com.dordevio.managerapp.colorcode.zxing;

import java.util.Hashtable;

/**
 * Implementations of this interface can decode an image of a barcode in some format into
 * the String it encodes. The decoder may optionally receive hints from the caller which may help
 * it decode more quickly or accurately.
 */
public interface Reader {

  /**
   * Locates and decodes a barcode in some format within an image.
   * 
   * @param image image of barcode to decode
   * @return result of decoding the barcode
   * @throws NotFoundException if no potential barcode is found
   * @throws ChecksumException if a potential barcode is found but does not pass its checksum
   * @throws FormatException if a potential barcode is found but format is invalid
   */
  Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException;

  /**
   * Same as the single-argument form, but hints may steer decoding; implementations may receive
   * null here.
   */
  Result decode(BinaryBitmap image, Hashtable hints) throws NotFoundException, ChecksumException, FormatException;

  /**
   * Clears any state kept between decode calls; a stateless reader can leave it empty.
   */
  void reset();

}
