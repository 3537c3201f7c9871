/*
 * Pairs a decoded character's value with its share of the checksum; both are fixed at construction
 * and only read afterwards.
 */
package com.dordevio.managerapp.colorcode.zxing.oned.rss;

/** Represents a single data character. */
class DataCharacter {
  private final int value;
  private final int checksumPortion;

  DataCharacter(int value, int checksumPortion) {
    this.value = value;
    this.checksumPortion = checksumPortion;
  }

  int getValue() {
    return value;
  }

  int getChecksumPortion() {
    return checksumPortion;
  }
}
