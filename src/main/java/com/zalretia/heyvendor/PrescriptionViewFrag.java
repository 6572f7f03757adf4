/*
 * Shows one prescription image as a fragment page, handing its URL to MtDrawableManager, which
 * fills the ImageView once the bitmap arrives.
 */
package com.zalretia.heyvendor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvoto.delivery.R;
import com.mt.mtframework.MtDrawableManager;

/**
 * One page of the prescription pager: the image at the given URL.
 */
public class PrescriptionViewFrag extends Fragment {

	String path;
	int position;

	public PrescriptionViewFrag(String path, int position) {
		this.path = path;
		this.position = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout's root must be an ImageView or the cast fails. attachToRoot is false because
		// the fragment's container attaches the returned view.
		ImageView image = (ImageView) inflater.inflate(R.layout.prescription_view, container, false);
		MtDrawableManager.getInstance().fetchBitmapOnThread(path, image);
		return image;
	}
}
