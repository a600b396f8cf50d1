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
        ArrayList arraylist = new ArrayList();
        SharedPreferences sharedpreferences = null;
        if(context instanceof Activity)
            sharedpreferences = ((WowCleanApplication)((Activity)context).getApplication()).getPreferences();
        else
        if(context instanceof Service)
            sharedpreferences = context.getSharedPreferences(XorDecoder.decode(""), Context.MODE_PRIVATE);
        String string = sharedpreferences.getString(XorDecoder.decode(""), XorDecoder.decode(""));
        if(!string.equals(XorDecoder.decode(""))) {
            try {
                JSONArray array = new JSONArray(string);
                for(int i = 0; i < array.length(); i++) {
                    CleanOptions options = new CleanOptions();
                    options.summary = array.getJSONObject(i).optString(XorDecoder.decode(""));
                    options.label = array.getJSONObject(i).optString(XorDecoder.decode(""));
                    options.checked = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    options.autoSelect = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    options.disabled = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    options.expandable = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    options.scanning = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    options.dirty = array.getJSONObject(i).optBoolean(XorDecoder.decode(""));
                    if(array.getJSONObject(i).opt(XorDecoder.decode("")) != null) {
                        JSONArray jsonarray = (JSONArray)array.getJSONObject(i).get(XorDecoder.decode(""));
                        ArrayList arraylist1 = new ArrayList();
                        for(int j = 0; j < jsonarray.length(); j++)
                            if(!TextUtils.isEmpty(jsonarray.optString(j)))
                                arraylist1.add(jsonarray.optString(j));

                        options.children = arraylist1;
                    }
                    arraylist.add(options);
                }

            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        return arraylist;
    }
}
