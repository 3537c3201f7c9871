package com.dordevio.managerapp.colorcode.zxing;

/**
 * Callback which is invoked when a possible result point (significant
 * point in the barcode image such as a corner) is found.
 */
public interface ResultPointCallback {

  /**
   * Receives each candidate point as it is found during detection.
   */
  void foundPossibleResultPoint(ResultPoint point);

}
