// Stand-in for the Android support library's FragmentManager: a small working replacement that wraps the
// framework's android.app.FragmentManager, with only the members this app calls.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
