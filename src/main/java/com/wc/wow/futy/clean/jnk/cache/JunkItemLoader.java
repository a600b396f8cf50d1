/*
 * Rebuilds the list of CleanOptions that was saved as a JSON array string in shared preferences,
 * choosing where to read it by the kind of context. Each array element becomes one option with its
 * text and flag fields and an optional list of child strings. Parsing stops at the first error,
 * which is printed, and the options read before it are still returned.
 */
package com.wc.wow.futy.clean.jnk.cache;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.jnk.bean.CleanOptions;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class JunkItemLoader {
    public static ArrayList loadJunkItems(Context context) {
        ArrayList items = new ArrayList();
        SharedPreferences preferences = null;
        // An Activity reads the application's own preferences, while a Service opens a named
        // private preferences file.
        if(context instanceof Activity)
            preferences = ((WowCleanApplication)((Activity)context).getApplication()).getPreferences();
        else
        if(context instanceof Service)
            preferences = context.getSharedPreferences(XorDecoder.decode(""), Context.MODE_PRIVATE);
        String json = preferences.getString(XorDecoder.decode(""), XorDecoder.decode(""));
        // A stored string equal to the decoded default means nothing was saved, so the empty list
        // is returned.
        if(!json.equals(XorDecoder.decode(""))) {
            try {
                JSONArray array = new JSONArray(json);
                for(int i = 0; i < array.length(); i++) {
                    CleanOptions options = new CleanOptions();
                    // optString and optBoolean return an empty string or false for a missing key,
                    // so absent fields do not stop parsing.
                    options.summary = array.getJSONObject(i).optString(XorDecoder.decode(""));
                    options.label = array.getJSONObject(i).optString(XorDecoder.decode(""));
                    options.checked = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    options.autoSelect = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    options.disabled = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    options.expandable = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    options.scanning = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    options.dirty = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    // Children are read only when the key is present. The cast makes a non-array
                    // value throw, which ends the loop but keeps the options already added.
                    if(array.getJSONObject(i).opt(XorDecoder.decode("")) != null) {
                        JSONArray childArray = (JSONArray)array.getJSONObject(i).get(XorDecoder.decode(""));
                        ArrayList children = new ArrayList();
                        // Empty child entries are skipped, so ["a", "", "b"] yields two children.
                        for(int j = 0; j < childArray.length(); j++)
                            if(!TextUtils.isEmpty(childArray.optString(j)))
                                children.add(childArray.optString(j));

                        options.children = children;
                    }
                    items.add(options);
                }

            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        return items;
    }
}
