/*
 * Orders RunningProcessBean values by cacheSize, largest first, through the raw Comparator
 * interface.
 */
package com.wc.wow.futy.clean.jnk.cache;

import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;

import java.util.Comparator;

final class SizeComparator
  implements Comparator
{
  /**
   * For sizes 300 and 200, it returns -1, so 300 sorts first; equal sizes return 0.
   */
  public final int compareBySize(RunningProcessBean first, RunningProcessBean second)
  {
    int result = 1;

    if (first.cacheSize > second.cacheSize)
      result = -1;
    else if (first.cacheSize < second.cacheSize) { result = 1;} else {
      result = 0;
    }
    return result;
  }

  @Override
  public int compare(Object first, Object second) {
    // Casts without checking, so any other element type throws ClassCastException.
    return compareBySize((RunningProcessBean) first, (RunningProcessBean) second);
  }
}
