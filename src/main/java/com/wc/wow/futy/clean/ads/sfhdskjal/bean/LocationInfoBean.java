/*
 * Loads a JSON location record that is stored as a string in the location preferences and exposes
 * one field of it. getLocation falls back to the device country code when that field is empty.
 */
package com.wc.wow.futy.clean.ads.sfhdskjal.bean;

import android.content.Context;

import com.wc.wow.futy.clean.ads.prefs.Keys;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.coomom.util.DeviceInfo;
import com.wc.wow.futy.clean.coomom.util.FormatUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable {
	private JSONObject locationJson;

	public LocationInfoBean(Context context) {
		String keyStr = XorDecoder.decode("");
		String location = (String) AppInfoUtils.getPrefValue(context.getApplicationContext(), Keys.locationPrefsName, keyStr, String.class, "");
		// An empty preference, or one that is not valid JSON, leaves locationJson null, and then
		// getLocationField returns its default.
		if (location != null && location.length() > 0) {
			try {
				locationJson = new JSONObject(location);
			} catch (Exception e) {
				locationJson = null;
			}
		}
	}

	public String getLocation() {
		String locationField = getLocationField();
		return FormatUtils.isEmpty(locationField) ? DeviceInfo.getCountryCode() : locationField;
	}

	public String getLocationField() {
		String keyStr = XorDecoder.decode("");
		String valueStr = XorDecoder.decode("");
		// The decoded default is returned when the JSON is absent, lacks the key, or getString
		// throws.
		String result = valueStr;
		try {
			if (locationJson != null && locationJson.has(keyStr)) {
				result = locationJson.getString(keyStr);
			}
		} catch (Exception e) {
		}
		return result;
	}
}
