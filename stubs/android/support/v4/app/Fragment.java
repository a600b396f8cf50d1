// Stand-in for the Android support library's Fragment: a small working replacement built on the framework's
// android.app.Fragment (so the real lifecycle runs), with only the members this app calls. getContext(),
// startActivity, getString, the lifecycle callbacks and setUserVisibleHint all come from the framework class.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
