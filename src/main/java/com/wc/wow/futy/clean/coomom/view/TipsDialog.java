/*
 * Shows a dialog that lists the app settings still switched off, lets the user tick the ones to
 * turn on, and turns them on when the apply button is pressed. show() fills the adapter from
 * AppPrefs only when it is empty, and opens the window only if at least one tip remains, so with
 * every setting on the dialog never appears. The close, apply and lock buttons all end in
 * cancel(). Both cancel and dismiss, and their callbacks, empty the adapter, so each later show()
 * rebuilds the list from the current preferences.
 */
package com.wc.wow.futy.clean.coomom.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wc.wow.futy.clean.R;
import com.wc.wow.futy.clean.ads.prefs.AppPrefs;
import com.wc.wow.futy.clean.coomom.model.Toggle;
import com.wc.wow.futy.clean.coomom.util.AppInfoUtils;
import com.wc.wow.futy.clean.lock.manager.LockManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TipsDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
		View.OnClickListener {

	/**
	 * Created in initViews, so it is non-null for the dialog's whole life; its item list is the
	 * only state shared by show, applySelections and the clear paths.
	 */
	private TipsAdapter adapter;
	/**
	 * Holds the caller's listener, because the dialog registers itself as Dialog's real cancel
	 * listener and forwards from onCancel.
	 */
	private OnCancelListener cancelListener;
	private OnDismissListener dismissListener;

	public TipsDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, which initViews calls, so this
		// order is required.
		initViews();
	}

	private int dpToPx(int dp) {
		// Rounds to the nearest pixel, e.g. 40dp at density 1.33 gives 53.2 + 0.5 = 53.7,
		// truncated to 53.
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private int getScreenDimension(boolean width) {
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// API 13 and later read DisplayMetrics; older devices fall back to the deprecated
		// getWidth/getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			return width ? outMetrics.widthPixels : outMetrics.heightPixels;
		} else {
			return width ? display.getWidth() : display.getHeight();
		}
	}

	private void initViews() {
		final LayoutInflater inflater = LayoutInflater.from(getContext());

		View view = inflater.inflate(R.layout.layout_main_tips_dialog, null);
		ImageView close = (ImageView) view.findViewById(R.id.bt_cancle);
		final ScrollDisabledListView list = (ScrollDisabledListView) view.findViewById(R.id.lv_tips_content);
		View footer = inflater.inflate(R.layout.layout_main_tips_footer, null);
		TextView apply = (TextView) footer.findViewById(R.id.bt_apply);
		adapter = new TipsAdapter(getContext());
		// The footer is added before setAdapter, which older ListView versions require.
		list.addFooterView(footer);
		list.setAdapter(adapter);
		close.setOnClickListener(this);
		apply.setOnClickListener(this);
		setContentView(view);

		// Calling super bypasses the overridden setters below, so Dialog notifies this object
		// while the overrides only store the caller's listeners.
		super.setOnDismissListener(this);
		super.setOnCancelListener(this);
		Button lyButton = (Button) view.findViewById(R.id.button_app_ly);
		lyButton.setOnClickListener(this);

	}

	// Lists the recommended settings that are still off; item i + 1 is the action type applySelections() runs
	private void addTips() {
		int[] titles = {R.string.setting_charge_boost, R.string.setting_shortcut, R.string.setting_unlock_clean,
				R.string.setting_notification, R.string.setting_apk_clean};
		// Parallel to titles: index i pairs each title with the preference that decides whether it
		// is listed.
		boolean[] on = {AppPrefs.isKeyguardEnabled(getContext()), AppPrefs.isShortcutEnabled(getContext()),
				AppPrefs.isUnlockCleanEnabled(getContext()), AppPrefs.isNotificationEnabled(getContext()), AppPrefs.isAppCleanEnabled(getContext())};
		for (int i = 0; i < titles.length; i++) {
			if (!on[i]) {
				TipItem item = new TipItem();
				item.title = getContext().getString(titles[i]);
				// The type follows the setting, not the row: if only shortcut and notification are
				// off, rows 0 and 1 carry types 2 and 4.
				item.actionType = i + 1;
				adapter.getItems().add(item);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void clearAdapter() {
		if (adapter != null && adapter.getCount() > 0) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
	}

	// Runs the action of every selected tip, chosen by its action type
	private void applySelections() {
		if (adapter != null) {
			List<TipItem> list = adapter.getItems();
			// Each type is tested on its own, and unchecked items fall through every test.
			for (int i = 0; i < list.size(); i++) {
				TipItem item = list.get(i);
				int type = item.actionType;
				boolean selected = item.checked;
				if (type == 1 && selected) {
					AppPrefs.saveKeyguardEnabled(getContext(), true);
					// Same two steps as applyLockOption: save the flag, then initialize the lock
					// manager.
					LockManager.getInstance().init(getContext());
				}

				if (type == 2 && selected) {
					AppInfoUtils.createShortcutOnce(getContext());
					AppPrefs.saveShortcutEnabled(getContext(), true);
				}
				if (type == 3 && selected) {
					AppPrefs.saveUnlockCleanEnabled(getContext(), true);
				}
				if (type == 4 && selected) {
					// An enabled Toggle is posted on the default EventBus before the preference is
					// saved.
					Toggle toggle = new Toggle();
					toggle.setEnabled(true);
					EventBus.getDefault().post(toggle);
					AppPrefs.saveNotificationEnabled(getContext(), true);
				}
				if (type == 5 && selected) {
					AppPrefs.saveAppCleanEnabled(getContext(), true);
				}
			}
		}
	}

	/**
	 * Enables the lock setting directly, whatever the list checkboxes show.
	 */
	private void applyLockOption() {
		AppPrefs.saveKeyguardEnabled(getContext(), true);
		LockManager.getInstance().init(getContext());
	}

	@Override
	public void cancel() {
		// The adapter is emptied first; Dialog then fires onCancel and onDismiss, whose extra
		// clearAdapter calls do nothing on an empty list.
		clearAdapter();
		super.cancel();
	}

	@Override
	public void dismiss() {
		clearAdapter();
		super.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
		clearAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancle:
			cancel();
			break;
		case R.id.bt_apply:
			// Must run before cancel(), which empties the items; in the other order nothing would
			// be applied.
			applySelections();
			cancel();
			break;
		case R.id.button_app_ly:
			applyLockOption();
			cancel();
			break;
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
		clearAdapter();
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		this.cancelListener = listener;
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	@Override
	public void show() {
		// Refills only an empty list, so an open dialog's ticks are kept.
		if (adapter != null && adapter.getCount() == 0) {
			addTips();
		}
		// If every setting is already on, addTips adds nothing and the dialog stays hidden.
		if (adapter != null && adapter.getCount() > 0) {
			getWindow().setWindowAnimations(R.style.mystyle);
			// The width is set after super.show(), on the window attributes of the shown dialog.
			super.show();
			// Screen width minus a 40dp margin
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = getScreenDimension(true) - dpToPx(40);
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * getItems returns the live list, which addTips fills directly before calling
	 * notifyDataSetChanged itself.
	 */
	private static class TipsAdapter extends BaseAdapter {

		private List<TipItem> items = new ArrayList<TipItem>();
		private LayoutInflater inflater;

		public TipsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public List<TipItem> getItems() {
			return items;
		}

		void setItem(int position, TipItem item) {
			items.set(position, item);
			// Notifies so the toggled checkbox or content visibility is redrawn.
			notifyDataSetChanged();
		}

		/**
		 * Does not notify; clearAdapter does that after calling this.
		 */
		void clear() {
			items.clear();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are inflated once and reused, with their child views cached in a
			// ViewHolder tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_layout_main_tips, parent, false);
				holder = new ViewHolder();
				holder.selectedBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_title);
				holder.showBox = (CheckBox) convertView.findViewById(R.id.cb_show);
				holder.contentView = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TipItem item = items.get(position);
			holder.selectedBox.setChecked(item.checked);
			holder.titleView.setText(item.title);
			int icon = item.iconRes;
			// An iconRes of 0 hides the icon; addTips never sets one, so its rows show none.
			if (icon == 0) {
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(icon);
			}
			holder.showBox.setChecked(item.expanded);
			holder.contentView.setText(item.content);
			holder.contentView.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
			// Listeners are set again on every bind, because a reused row must act on its latest
			// item and position.
			holder.selectedBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores the click if the list has since shrunk below this position, such as
					// after clearAdapter.
					if (getCount() > position) {
						item.checked = !item.checked;
						setItem(position, item);
					}
				}
			});
			holder.showBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getCount() > position) {
						item.expanded = !item.expanded;
						setItem(position, item);
					}
				}
			});
			return convertView;
		}

		private static class ViewHolder {
			CheckBox selectedBox;
			ImageView icon;
			TextView titleView;
			CheckBox showBox;
			TextView contentView;
		}

	}

	/**
	 * checked marks a tip to apply, expanded shows its content text, and actionType is 1 to 5 as
	 * set by addTips.
	 */
	private static class TipItem {
		boolean checked;
		boolean expanded;
		String title, content;
		int iconRes;
		int actionType;
	}

}
