package com.dordevio.managerapp.colorcode.zxing;

/**
 * The general exception class throw when something goes wrong during decoding of a barcode.
 * This includes, but is not limited to, failing checksums / error correction algorithms, being
 * unable to locate finder timing patterns, and so on.
 *
 * @see FormatException
 * @see ChecksumException
 * @see NotFoundException
 */
public abstract class ReaderException extends Exception {

  private static final long serialVersionUID = -8226324339516760162L;

  ReaderException() {

  }

  // No stack trace is recorded for these exceptions
  @Override
  public final Throwable fillInStackTrace() {
      // Returning null skips stack capture, so these exceptions are cheap to throw but never carry
      // a trace.
      return null;
  }
  
}
