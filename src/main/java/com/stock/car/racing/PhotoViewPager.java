package com.stock.car.racing;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gallery's pager. activeView is the page view in use; the gallery resets it when a page is selected.
 */
public class PhotoViewPager extends ViewPager
{
	public View activeView;

	public PhotoViewPager(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}
}
