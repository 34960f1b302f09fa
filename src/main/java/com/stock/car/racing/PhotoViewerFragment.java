/*
 * Builds one gallery page from its arguments bundle, which holds the path, title, caption and
 * whether captions show. Glide loads the photo from the asset URL, and the caption area's
 * visibility is applied without animation when the view is made. setCaptionsVisible writes the new
 * flag back into the arguments, so a view rebuilt later starts in the current state, and it
 * updates the live view when there is one.
 */
package com.stock.car.racing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One gallery page: the photo, loaded from the app's assets, with its title and caption under it.
 */
public class PhotoViewerFragment extends Fragment
{
	private CaptionHelper captionHelper;

	private View captionArea;

	public static PhotoViewerFragment newInstance(final String path, final String title, final String caption,
			final boolean captionsVisible, final CaptionHelper captionHelper)
	{
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		final Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		fragment.setArguments(args);
		// The helper is kept only in a field and not in the bundle, so a fragment that the
		// framework re-creates starts without it.
		fragment.captionHelper = captionHelper;
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final Bundle args = getArguments();
		final View view = inflater.inflate(R.layout.photo_page, container, false);
		Glide.with(this).load("file:///android_asset/" + args.getString("path")).into((ImageView)view.findViewById(R.id.photo));
		((TextView)view.findViewById(R.id.title)).setText(args.getString("title"));
		((TextView)view.findViewById(R.id.caption)).setText(args.getString("caption"));
		captionArea = view.findViewById(R.id.captionArea);
		// A page restored by the pager has lost the helper it was made with.
		if (captionHelper == null)
			captionHelper = CaptionHelper.getInstance(getContext());
		captionHelper.setCaptionVisible(captionArea, args.getBoolean("captionsVisible"), false);
		return view;
	}

	public void setCaptionsVisible(final boolean visible, final boolean animate)
	{
		getArguments().putBoolean("captionsVisible", visible);
		// captionArea is null until onCreateView has run, and the flag saved above takes effect
		// once it does.
		if (captionArea != null)
			captionHelper.setCaptionVisible(captionArea, visible, animate);
	}
}
