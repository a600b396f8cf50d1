// Stand-in for the Android support library's MultiDex: a small working replacement built on the framework,
// with only the members this app calls. A modern runtime loads every dex file itself, so there is nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
