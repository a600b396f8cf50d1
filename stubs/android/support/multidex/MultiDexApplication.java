// Stand-in for the Android support library's MultiDexApplication: a small working replacement built on the
// framework, with only the members this app calls. A modern runtime loads every dex file itself.
package android.support.multidex;

import android.app.Application;

/**
 * Unlike the library class, this does not call MultiDex.install from attachBaseContext.
 */
public class MultiDexApplication extends Application {
}
