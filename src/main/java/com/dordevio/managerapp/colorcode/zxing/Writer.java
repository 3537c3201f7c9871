package com.dordevio.managerapp.colorcode.zxing;

import com.dordevio.managerapp.colorcode.zxing.common.ByteMatrix;

import java.util.Hashtable;

/**
 * The base class for all objects which encode/generate a barcode image.
 *
 */
public interface Writer {

  /**
   * Encode a barcode using the default settings.
   *
   * @param contents The contents to encode in the barcode
   * @param format The barcode format to generate
   * @param width The preferred width in pixels
   * @param height The preferred height in pixels
   * @return The generated barcode as a {@link com.dordevio.managerapp.colorcode.zxing.common.ByteMatrix} instance
   */
  ByteMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException;

  /**
   * @param contents The contents to encode in the barcode
   * @param format The barcode format to generate
   * @param width The preferred width in pixels
   * @param height The preferred height in pixels
   * @param hints Additional parameters to supply to the encoder
   * @return The generated barcode as a {@link com.dordevio.managerapp.colorcode.zxing.common.ByteMatrix} instance
   */
  ByteMatrix encode(String contents,
                  BarcodeFormat format,
                  int width,
                  int height,
                  Hashtable hints) throws WriterException;

}
