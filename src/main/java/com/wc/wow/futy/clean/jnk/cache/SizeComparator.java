package com.wc.wow.futy.clean.jnk.cache;

import com.wc.wow.futy.clean.coomom.bean.RunningProcessBean;

import java.util.Comparator;

final class SizeComparator
  implements Comparator
{
  public final int compareBySize(RunningProcessBean pProcessBean1, RunningProcessBean pProcessBean2)
  {
    int mInt = 1;

    if (pProcessBean1.cacheSize > pProcessBean2.cacheSize)
      mInt = -1;
    else if ((pProcessBean1.cacheSize < pProcessBean2.cacheSize)) { mInt = 1;} else {
      mInt = 0;
    }
    return mInt;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2) {
    return compareBySize((RunningProcessBean) paramObject1, (RunningProcessBean) paramObject2);
  }
}
