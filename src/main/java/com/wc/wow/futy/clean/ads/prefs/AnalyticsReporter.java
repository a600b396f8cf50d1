/*
 * Builds analytics event names and property maps from ad slot, category and source numbers, sends
 * them through MobclickAgent.onEvent, and writes some of them to the error log. Three switch
 * tables (getEventName, getCategoryName, getSourceName) turn numbers into decoded strings, each
 * with a default branch so unlisted numbers still get a name. The static context and locationInfo
 * are read by every method that calls MobclickAgent and are set only by init, so init must run
 * first or locationInfo.getLocation() throws NullPointerException. The AdProvider-based methods
 * send one event keyed by category, then a second, through logStateEvent, keyed by slot.
 */
package com.wc.wow.futy.clean.ads.prefs;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.core.render.base.AdProvider;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsReporter {
	
	/**
	 * Set by init and passed to every MobclickAgent.onEvent call here.
	 */
	public static Context context;
	/**
	 * Created in init; every event sent from this class adds its location to the properties.
	 */
	private static LocationInfoBean locationInfo;
	private static final String TAG = AnalyticsReporter.class.getSimpleName();

	/**
	 * Maps an ad slot number to its event name; numbers with no case, such as 2, 5 or 14, fall to
	 * the default branch, so every slot gets a name from some branch.
	 */
	public static String getEventName(int slot) {
		String eventName = null;
		switch(slot) {
		case 1:
			eventName = XorDecoder.decode("");
			break;
		case 3:
			eventName = XorDecoder.decode("");
			break;
		case 4:
			eventName = XorDecoder.decode("");
			break;
		case 6:
			eventName = XorDecoder.decode("");
			break;
		case 7:
			eventName = XorDecoder.decode("");
			break;
		case 8:
			eventName = XorDecoder.decode("");
			break;
		case 9:
			eventName = XorDecoder.decode("");
			break;
		case 10:
			eventName = XorDecoder.decode("");
			break;
		case 11:
			eventName = XorDecoder.decode("");
			break;
		case 12:
			eventName = XorDecoder.decode("");
			break;
		case 13:
			eventName = XorDecoder.decode("");
			break;

		case 20:
			eventName = XorDecoder.decode("");
			break;
		case 21:
			eventName = XorDecoder.decode("");
			break;
		case 22:
			eventName = XorDecoder.decode("");
			break;
		case 23:
			eventName = XorDecoder.decode("");
			break;
		case 24:
			eventName = XorDecoder.decode("");
			break;
		case 25:
			eventName = XorDecoder.decode("");
			break;
		case 26:
			eventName = XorDecoder.decode("");
			break;
		case 27:
			eventName = XorDecoder.decode("");
			break;
		case 28:
			eventName = XorDecoder.decode("");
			break;
		case 29:
			eventName = XorDecoder.decode("");
			break;
		case 30:
			eventName = XorDecoder.decode("");
			break;
		case 31:
			eventName = XorDecoder.decode("");
			break;
		case 32:
			eventName = XorDecoder.decode("");
			break;

		case 46:
			eventName = XorDecoder.decode("");
			break;
		case 47:
			eventName = XorDecoder.decode("");
			break;

		case 2001:
			eventName = XorDecoder.decode("");
			break;

		default:
			eventName = XorDecoder.decode("");
			break;
		}
		return eventName;
	}

	/**
	 * Joins slot, category and source names with decoded separators into one event name and sends
	 * it with only the location property; for slot 5, category 1 and source 0, all three parts
	 * come from the default branches.
	 */
	public static void reportEvent(int slot, int category, int kind) {
		reportNamedEvent(getEventName(slot)
		+ XorDecoder.decode("")
		+ getCategoryName(category)
		+ XorDecoder.decode("")
		+ getSourceName(kind)
		+ XorDecoder.decode("")
		+ XorDecoder.decode(""));
	}

	/**
	 * Builds the same name as reportEvent; any nonzero flag, such as 2 or -1, becomes true.
	 */
	public static void reportEventWithFlag(int slot, int category, int kind, long flag) {
		reportNamedEventWithFlag(getEventName(slot)
		+ XorDecoder.decode("")
		+ getCategoryName(category)
		+ XorDecoder.decode("")
		+ getSourceName(kind)
		+ XorDecoder.decode("")
		+ XorDecoder.decode(""), flag != 0);
	}

	/**
	 * Builds the same name as reportEvent and sends message as an extra property value.
	 */
	public static void reportEventWithMessage(int slot, int category, int kind, String message) {
		reportNamedEventWithValue(getEventName(slot)
		+ XorDecoder.decode("")
		+ getCategoryName(category)
		+ XorDecoder.decode("")
		+ getSourceName(kind)
		+ XorDecoder.decode("")
		+ XorDecoder.decode(""), message);
	}

	/**
	 * Must run before any sending method, since they read both fields set here; calling it again
	 * replaces both.
	 */
	public static void init(Context context) {
		AnalyticsReporter.context = context;
		locationInfo = new LocationInfoBean(context);
	}

	/**
	 * Sends a category-keyed event carrying location and slot name, then logStateEvent sends a
	 * slot-keyed one; getSpec() must not return null.
	 */
	public static void reportStateEvent(AdProvider provider) {
		String eventName = getCategoryName(provider.getSpec().getSubtype())
				+ XorDecoder.decode("");

		Map<String, String> properties = new HashMap<String, String>();
		properties.put(XorDecoder.decode(""), locationInfo.getLocation());
		properties.put(XorDecoder.decode(""),
				getEventName(provider.getSlot()));

		// Activate event report
		MobclickAgent.onEvent(context, eventName, properties);

		logStateEvent(provider, XorDecoder.decode(""));
	}

	/**
	 * Like reportStateEvent, but message is also stored in the first event's properties.
	 */
	public static void reportStateEventWithMessage(AdProvider provider,
			String message) {
		String eventName = getCategoryName(provider.getSpec().getSubtype())
				+ XorDecoder.decode("");

		Map<String, String> properties = new HashMap<String, String>();
		properties.put(XorDecoder.decode(""), locationInfo.getLocation());
		properties.put(XorDecoder.decode(""), message);
		properties.put(XorDecoder.decode(""),
				getEventName(provider.getSlot()));

		// Activate event report
		MobclickAgent.onEvent(context, eventName, properties);

		logStateEvent(provider, XorDecoder.decode(""));
	}

	/**
	 * Logs the name at error level, then sends it with the location as its only property.
	 */
	public static void reportNamedEvent(String eventName) {
		// Activate event report
		Log.e(TAG, eventName);
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(XorDecoder.decode(""),
				locationInfo.getLocation());
		MobclickAgent.onEvent(context, eventName, properties);
	}

	/**
	 * value is both appended to the logged line and stored as a property.
	 */
	public static void reportNamedEventWithValue(String eventName, String value) {
		Log.e(TAG, eventName + XorDecoder.decode("")
				+ value);
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(XorDecoder.decode(""), value);
		properties.put(XorDecoder.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(context, eventName, properties);
	}

	/**
	 * The flag property is added only when flag is true; a false flag sends just the location,
	 * though the log line still shows false.
	 */
	public static void reportNamedEventWithFlag(String eventName, boolean flag) {
		Log.e(TAG, eventName + XorDecoder.decode("")
				+ flag);
		Map<String, String> properties = new HashMap<String, String>();
		if (flag) {
			properties.put(XorDecoder.decode(""), flag + "");
		}
		properties.put(XorDecoder.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(context, eventName, properties);
	}

	/**
	 * Same pattern as getEventName for ad categories; unlisted values such as 1, 4 to 7, 10 or
	 * anything above 14 use the default name.
	 */
	public static String getCategoryName(int category) {
		String categoryName = null;
		switch (category) {
		case 0:
			categoryName = XorDecoder.decode("");
			break;

		case 2:
			categoryName = XorDecoder.decode("");
			break;

		case 3:
			categoryName = XorDecoder.decode("");
			break;

		case 8:
			categoryName = XorDecoder.decode("");
			break;

		case 9:
			categoryName = XorDecoder.decode("");
			break;

		case 11:
			categoryName = XorDecoder.decode("");
			break;

		case 12:
			categoryName = XorDecoder.decode("");
			break;

		case 13:
			categoryName = XorDecoder.decode("");
			break;

		case 14:
			categoryName = XorDecoder.decode("");
			break;

		default:
			categoryName = XorDecoder.decode("");
			break;
		}
		return categoryName;
	}

	/**
	 * Builds and sends the same name as reportEvent, in the same way.
	 */
	public static void reportCategoryEvent(int slot, int category, int kind) {
		reportNamedEvent(getEventName(slot)
		+ XorDecoder.decode("")
		+ getCategoryName(category)
		+ XorDecoder.decode("")
		+ getSourceName(kind)
		+ XorDecoder.decode("")
		+ XorDecoder.decode(""));
	}

	/**
	 * The extra property is added, with an empty value, only when hasNotBeenShown() returns false.
	 */
	public static void reportOptionalEvent(AdProvider provider) {
		String eventName = getCategoryName(provider.getSpec().getSubtype())
				+ XorDecoder.decode("");
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(XorDecoder.decode(""), locationInfo.getLocation());
		if (!provider.hasNotBeenShown()) {
			properties.put(XorDecoder.decode(""), "");
		}
		properties.put(XorDecoder.decode(""),
				getEventName(provider.getSlot()));

		// Activate event report
		MobclickAgent.onEvent(context, eventName, properties);

		logStateEvent(provider, XorDecoder.decode(""));
	}

	/**
	 * Sends a second event named by the slot name plus suffix, with location and category name as
	 * properties, and logs that name.
	 */
	private static void logStateEvent(AdProvider provider, String suffix) {
		String rightError = getEventName(provider.getSlot())
				+ suffix;
		Log.e(TAG, rightError);
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(XorDecoder.decode(""), locationInfo.getLocation());
		properties.put(XorDecoder.decode(""), getCategoryName(provider
				.getSpec().getSubtype()));
		MobclickAgent.onEvent(context, rightError, properties);
	}

	/**
	 * Sources 1 to 4 have their own names; 0, negatives and anything above 4 share the default.
	 */
	public static String getSourceName(int source) {
		String sourceName = null;
		switch (source) {
		case 1:
			sourceName = XorDecoder.decode("");
			break;
		case 2:
			sourceName = XorDecoder.decode("");
			break;
		case 3:
			sourceName = XorDecoder.decode("");
			break;
		case 4:
			sourceName = XorDecoder.decode("");
			break;

		default:
			sourceName = XorDecoder.decode("");
			break;
		}
		return sourceName;
	}

	/**
	 * Builds the same joined name as reportEvent but only logs it; it reads neither context nor
	 * locationInfo, so it works before init.
	 */
	public static void logEvent(int slot, int category, int kind) {
		String error = getEventName(slot)
				+ XorDecoder.decode("")
				+ getCategoryName(category)
				+ XorDecoder.decode("")
				+ getSourceName(kind)
				+ XorDecoder.decode("")
				+ XorDecoder.decode("");
		Log.e(TAG, error);
	}

	/**
	 * Same shape as reportStateEvent, with its own decoded suffixes for both event names.
	 */
	public static void reportCompletedEvent(AdProvider provider) {
		String eventName = getCategoryName(provider.getSpec().getSubtype())
				+ XorDecoder.decode("");
		Map<String, String> properties = new HashMap<String, String>();
		properties.put(XorDecoder.decode(""), locationInfo.getLocation());
		properties.put(XorDecoder.decode(""),
				getEventName(provider.getSlot()));

		// Activate event report
		MobclickAgent.onEvent(context, eventName, properties);

		logStateEvent(provider, XorDecoder.decode(""));
	}
}
