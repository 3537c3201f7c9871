package com.dordevio.managerapp.colorcode.zxing;

/**
 * A base class which covers the range of exceptions which may occur when encoding a barcode using
 * the Writer framework.
 */
public final class WriterException extends Exception {

  private static final long serialVersionUID = -3366405184333366843L;

  public WriterException() {

  }

  /**
   * Carries the reason encoding failed; the no-argument form leaves the message null.
   */
  public WriterException(String message) {
    super(message);
  }

}
