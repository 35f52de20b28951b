package cn.lannerel.order.food.flow.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	/**
	 * Sets the empty view directly, bypassing any overridden setEmptyView().
	 * 
	 * @param newEmptyView
	 *            - The new Empty View
	 */
	void setEmptyViewInternal(View newEmptyView);

	/**
	 * Sets the empty view.
	 * 
	 * @param newEmptyView
	 *            - The new Empty View
	 */
	void setEmptyView(View newEmptyView);

}
