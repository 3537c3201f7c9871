package com.dordevio.managerapp.colorcode.zxing.common;

/**
 * Interface for comparing objects. Roughly like java.util.Comparator.
 */
public interface Comparator {

  /**
   * Result sign gives the order, as with java.util.Comparator.
   */
  int compare(Object o1, Object o2);

}
