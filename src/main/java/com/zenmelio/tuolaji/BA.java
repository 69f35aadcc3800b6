/*
 * Base screen for the full-size image viewers. It inflates the home_options layout, wires the
 * back, pager, arrow, share, wallpaper, delete and collection controls to one click handler, and
 * fills the ad strip through Guanggao. The delete and collection rows start hidden. Subclasses
 * override onClick and show the rows they need after calling super.onCreate, because the fields
 * are only set there.
 */
package com.zenmelio.tuolaji;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenmelio.tuolaji.util.Guanggao;

@SuppressWarnings("deprecation")
public class BA extends Activity implements View.OnClickListener {
	public ImageView backImage;
	public GalleryViewPager viewPager;

	protected RelativeLayout deleteLayout;
	protected RelativeLayout collectionLayout;
	protected ImageView leftImage;
	protected ImageView shareImage;
	protected ImageView paperSettingImage;
	protected ImageView rightImage;
	protected ImageView deleteImage;
	protected ImageView collectionImage;
	private LinearLayout adsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_options);
		initView();
		// initView has already run here, so every view field is set before any subclass code that
		// follows super.onCreate.
		initAd();
	}

	private void initAd() {
		Guanggao.initAD(getApplicationContext(),
				(LinearLayout) findViewById(R.id.ll_ad));
	}

	private void initView() {
		backImage = (ImageView) findViewById(R.id.options_back);
		viewPager = (GalleryViewPager) findViewById(R.id.options_pager);
		deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
		collectionLayout = (RelativeLayout) findViewById(R.id.rl_collection);

		leftImage = (ImageView) findViewById(R.id.iv_overview_left);
		shareImage = (ImageView) findViewById(R.id.iv_overview_share);
		paperSettingImage = (ImageView) findViewById(R.id.iv_overview_papersetting);
		rightImage = (ImageView) findViewById(R.id.iv_overview_right);

		// The delete and collection icons are looked up inside their own row layouts rather than
		// the whole window.
		deleteImage = (ImageView) deleteLayout
				.findViewById(R.id.iv_overview_delete);
		collectionImage = (ImageView) collectionLayout
				.findViewById(R.id.iv_overview_collection);

		backImage.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		paperSettingImage.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		collectionImage.setOnClickListener(this);
		// Both rows start hidden; a subclass such as HO turns collectionLayout back on after
		// super.onCreate.
		deleteLayout.setVisibility(View.GONE);
		collectionLayout.setVisibility(View.GONE);
	}

	/**
	 * Empty here, so clicks do nothing until a subclass overrides this and switches on the view
	 * id.
	 */
	@Override
	public void onClick(View v) {
	}
}
