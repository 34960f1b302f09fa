/*
 * Checks the main screen under Robolectric: the three rows and what a tap on each opens, Up from
 * the gallery, and that the list drops its adapter once it is removed from its parent. tap clicks
 * the row view at an adapter position and returns the next intent the activity started, so each
 * tap is checked on its own.
 */
package com.stock.car.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private static Intent tap(final MainActivity activity, final int position)
	{
		final RecyclerView list = (RecyclerView)activity.findViewById(R.id.list);
		// findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
		// rows shown on screen can be tapped this way.
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsTheThreeItemsAndOpensEach()
	{
		final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		final RecyclerView list = (RecyclerView)activity.findViewById(R.id.list);
		assertEquals(3, list.getChildCount());
		assertEquals("Gallery", ((TextView)list.getChildAt(0)).getText().toString());
		assertEquals("Website", ((TextView)list.getChildAt(1)).getText().toString());
		assertEquals("Google Play", ((TextView)list.getChildAt(2)).getText().toString());

		assertEquals(Gallery161683_Content.class.getName(), tap(activity, 0).getComponent().getClassName());
		assertEquals(Website_1629215907_fb894ac641.class.getName(), tap(activity, 1).getComponent().getClassName());
		final Intent store = tap(activity, 2);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The third row runs the store link's intent, a market details link for this package.
		assertEquals("market://details?id=com.stock.car.racing", store.getDataString());
	}

	@Test
	public void upFromTheGalleryReturnsToTheMainScreen()
	{
		final Gallery161683_Content gallery = Robolectric.setupActivity(Gallery161683_Content.class);
		assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		// Up must start the parent that the gallery names and finish the gallery itself.
		assertEquals(MainActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void listDropsItsAdapterWhenDetached()
	{
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final RecyclerView list = (RecyclerView)controller.get().findViewById(R.id.list);
		((ViewGroup)list.getParent()).removeView(list);
		assertNull(list.getAdapter());
	}
}
