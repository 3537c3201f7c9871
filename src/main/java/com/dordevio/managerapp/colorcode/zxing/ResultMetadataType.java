package com.dordevio.managerapp.colorcode.zxing;

/**
 * Represents some type of metadata about the result of the decoding that the decoder
 * wishes to communicate back to the caller.
 */
public final class ResultMetadataType {

  /**
   * Unspecified, application-specific metadata. Maps to an unspecified {@link Object}.
   */
  public static final ResultMetadataType OTHER = new ResultMetadataType();

  /** 
   * Denotes the direction the text is supposed to be written in. Maps to a {@link Integer} key,
   * which may be null. Values should be 0, 90, 180 or 270, where 0 is normal horizontal direction,
   * 90 is turned clockwise 90 degrees, etc..
   */
  public static final ResultMetadataType ORIENTATION = new ResultMetadataType();

  /**
   * Key for the error correction level the decoder reports with a result.
   */
  public static final ResultMetadataType ERROR_CORRECTION_LEVEL = new ResultMetadataType();

  /**
   * The bytes comprising the decoded content in the byte segments mode
   */
  public static final ResultMetadataType BYTE_SEGMENTS = new ResultMetadataType();

  /**
   * Private constructor: only these constants exist, so metadata keys compare by identity.
   */
  private ResultMetadataType() {

  }

}
