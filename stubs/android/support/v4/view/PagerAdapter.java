// Stand-in for the Android support library's PagerAdapter: a small working replacement built on the framework's
// hidden com.android.internal.widget.PagerAdapter, with only the members this app calls (getCount,
// isViewFromObject, instantiateItem, destroyItem and the update callbacks all come from that class).
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
