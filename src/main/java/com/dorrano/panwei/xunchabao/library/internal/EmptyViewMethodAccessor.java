package com.dorrano.panwei.xunchabao.library.internal;

import android.view.View;

/**
 * Contract which internal {@link android.view.View} implementations follow so that
 * the library can set their Empty View.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * @param emptyView - emptyView to set
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * @param emptyView - emptyView to set
	 */
	public void setEmptyView(View emptyView);

}
