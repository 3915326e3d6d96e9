package com.evtavio.mobile.widgets;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child once and keeps it with the row.
 */
public class ViewHolder {
	@SuppressWarnings("unchecked")
	public static View findViewById(View row, int id) {
		SparseArray<View> holder = (SparseArray<View>) row.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			row.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = row.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}
}
