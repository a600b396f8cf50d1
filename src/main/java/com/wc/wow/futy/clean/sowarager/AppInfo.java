/*
 * Holds one installed package's details as filled in by a package scan: name, label, icon,
 * combined size, and flags for user-installed and internal storage. Values enter only through
 * setters. Only size, icon, label, package name and the storage flag have readers, so versionName,
 * uid and userApp are set but never read back here.
 */
package com.wc.wow.futy.clean.sowarager;

import android.graphics.drawable.Drawable;

public class AppInfo {

	private String packageName;
	private String label;
	private Drawable icon;
	/**
	 * Sum of cache, code and data bytes, written by a stats callback that may run after the scan
	 * has finished; it stays 0 until that callback arrives.
	 */
	private long size;
	private boolean userApp;
	private boolean internalStorage;
	private String versionName;
	private int uid;

	public long getSize() {
		return size;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setInternalStorage(boolean internalStorage) {
		this.internalStorage = internalStorage;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setUserApp(boolean userApp) {
		this.userApp = userApp;
	}

	public String getLabel() {
		return label;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isInternalStorage() {
		return internalStorage;
	}

}
