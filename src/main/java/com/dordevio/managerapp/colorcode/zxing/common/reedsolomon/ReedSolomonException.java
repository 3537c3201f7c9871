package com.dordevio.managerapp.colorcode.zxing.common.reedsolomon;

/**
 * Thrown when an exception occurs during ReedSolomon decoding.
 *
 */
public final class ReedSolomonException extends Exception {

  /**
   * The only constructor, so every instance is created with a message.
   */
  public ReedSolomonException(String message) {
    super(message);
  }
  
}
