package cn.lannerel.order.food.flow.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout
{

	void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the drawable used in the loading layout.
	 * 
	 * @param imageDrawable
	 *            - Drawable to display
	 */
	void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Set the text to display while the user is pulling.
	 * 
	 * @param pullLabel
	 *            - Label to set
	 */
	void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the text to display when refreshing the data.
	 * 
	 * @param refreshingLabel
	 *            - Label to set
	 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the text to display when the user has released and we are ready to
	 * refresh.
	 * 
	 * @param releaseLabel
	 *            - Label to set
	 */
	void setReleaseLabel(CharSequence releaseLabel);

	void setTextTypeface(Typeface tf);
}
