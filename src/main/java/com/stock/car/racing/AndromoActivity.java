package com.stock.car.racing;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of every screen: the content view hook, the toolbar, the detail theme overrides, Up to the
 * parent screen, the status bar colour and an analytics event for each screen shown.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/**
	 * Tells whether an activity can offer Up navigation to its parent.
	 */
	public static class NavigationHelper
	{
		/**
		 * The parent is reachable when the activity names a parent class other than its own.
		 */
		public boolean isParentReachable(final AndromoActivity activity, final String style)
		{
			final String[] parents = activity.getParentClassNamesArray();
			return parents.length > 0 && !parents[0].equals(activity.getClass().getName());
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		if (isDetailActivity())
			getTheme().applyStyle(getDetailOverridesResId(), true);
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled())
		{
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
		if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		AnalyticsHelper.trackEvent(getActivityTypeForAnalytics(), "View", getActivityTitleForAnalytics());
	}

	/**
	 * Up opens the first parent class, above whatever it already has on the back stack.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		if (item.getItemId() == android.R.id.home && isParentReachable())
		{
			final Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(final int resId)
	{
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle(resId);
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected int getDetailOverridesResId()
	{
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean getHandleCustomWindowColor()
	{
		return true;
	}

	public String[] getParentClassNamesArray()
	{
		return new String[0];
	}

	protected boolean isDetailActivity()
	{
		return false;
	}

	protected boolean isParentReachable()
	{
		return false;
	}

	protected boolean isToolbarEnabled()
	{
		return true;
	}

	/**
	 * The hook for screens that load their ads after the content.
	 */
	public void onDelayedAdLoad()
	{
	}
}
