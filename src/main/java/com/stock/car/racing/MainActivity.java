/*
 * Lists the titles from the main_items string array as rows in a RecyclerView, and a tap on a row
 * passes the row's adapter position to openItem. openItem first asks the shared interstitial
 * helper to show an ad. It then starts the gallery for position 0 and the website screen for 1,
 * and runs the store link object's intent for any other position. The layout, the analytics type
 * and the title come through the AndromoActivity hooks.
 */
package com.stock.car.racing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The main screen: lists the app's items and opens the one tapped.
 */
public class MainActivity extends AndromoActivity
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// super.onCreate calls setContentView and installs the toolbar, so the title and the list
		// can only be set or found after this call.
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.app_name);
		final DetachingRecyclerView list = findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(new ItemAdapter(getResources().getStringArray(R.array.main_items)));
	}

	/**
	 * Asks for an interstitial first, then opens the item at position.
	 */
	void openItem(final int position)
	{
		AdHelper.getInterstitialHelper().show(this);
		switch (position)
		{
			case 0:
				startActivity(new Intent(this, Gallery161683_Content.class));
				break;
			case 1:
				startActivity(new Intent(this, Website_1629215907_fb894ac641.class));
				break;
			default:
				new Googleplay_1629216308_168b303437().runIntent(this);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Main";
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_main);
	}

	final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		private final String[] titles;

		ItemAdapter(final String[] titles)
		{
			this.titles = titles;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
		{
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item, parent, false);
			// RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. The
			// listener reads the holder's position at tap time, so a recycled row opens the item
			// it shows now.
			final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					openItem(holder.getAdapterPosition());
				}
			});
			return holder;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
		{
			((TextView)holder.itemView).setText(titles[position]);
		}

		@Override
		public int getItemCount()
		{
			return titles.length;
		}
	}
}
