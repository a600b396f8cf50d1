/*
 * Binds a list of AppInfo entries to rows that show the icon, the label and the formatted size,
 * each with an uninstall control. Rows are recycled through a ViewHolder kept as the view's tag.
 * Tapping the control logs an analytics event carrying a location value, then starts an Activity
 * whose data URI ends with the row's package name. The list is held by reference, so the owner
 * changes it and then calls notifyDataSetChanged.
 */
package com.wc.wow.futy.clean.sowarager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.sfhdskjal.bean.LocationInfoBean;
import com.wc.wow.futy.clean.ads.core.util.XorDecoder;
import com.wc.wow.futy.clean.coomom.ActionKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
	/**
	 * The same List instance the caller passed in, not a copy, so the caller's clear/addAll calls
	 * change what is shown.
	 */
	public List<AppInfo> apps;
	LayoutInflater inflater = null;
	public static List<Integer> ids = null;
	private Context context;

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView size;
		TextView uninstallButton;
	}

	public AppListAdapter(Context context, List<AppInfo> apps) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		ids = new ArrayList<Integer>();
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end, so getView checks for null before binding.
		return position >= getCount() ? null : apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and the child views are looked up only for a new row; a recycled
		// row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_software, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.name = (TextView) convertView.findViewById(R.id.app_name);
			holder.size = (TextView) convertView.findViewById(R.id.app_size);
			holder.uninstallButton = (TextView) convertView
					.findViewById(R.id.riple_uninstall);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppInfo appInfo = (AppInfo) getItem(position);
		if (appInfo != null) {
			holder.icon.setImageDrawable(appInfo.getIcon());
			holder.name.setText(appInfo.getLabel());
			if (appInfo.isInternalStorage()) { // internal storage
				holder.size.setText(SizeFormatter.format(appInfo.getSize()));
			} else {// external storage
				holder.size.setText(SizeFormatter.format(appInfo.getSize()));
			}
		}
		// The listener is replaced on every bind, so a recycled row acts on the AppInfo it now
		// shows rather than the one it was first built for.
		holder.uninstallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LocationInfoBean locationInfoBean = new LocationInfoBean(v.getContext());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(XorDecoder.decode(""), locationInfoBean.getLocation());
				MobclickAgent.onEvent(v.getContext(), ActionKeys.actionUninstallClick, map);

				Intent i = new Intent();
				i.setAction(XorDecoder.decode(""));

				// Intent.setAction replaces the earlier action, so only this second action is
				// sent.
				i.setAction(
						XorDecoder.decode(""));
				i.addCategory(XorDecoder.decode(""));
				i.setData(Uri.parse(
						XorDecoder.decode("")
								+ appInfo.getPackageName()));
				// Starts from the Context given to the constructor, which UserActivity supplies as
				// itself.
				context.startActivity(i);
			}
		});
		return convertView;
	}
}
