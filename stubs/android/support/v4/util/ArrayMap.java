// Stand-in for the Android support library's ArrayMap: a small working replacement (the framework's
// android.util.ArrayMap is final, so this is a java.util.HashMap), with only the members this app calls
// (it is used as a plain Map).
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
}
