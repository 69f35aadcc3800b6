/*
 * Full-screen pager over the images in the "jpg" asset folder, starting at the "position" extra,
 * with arrow buttons, saving to Constant.SAVE_PATH, wallpaper setting and sharing. Page swipes and
 * arrow taps both update position and fileName, then call initCollection to mark the save button
 * when a file of that name is already saved. Wallpaper and share work runs on new threads and
 * reports failures through handler, which shows toasts on the main thread.
 */
package com.zenmelio.tuolaji;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.mydapter.PAdapter;
import com.zenmelio.tuolaji.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HO extends BA {
	private PagerAdapter adapter;
	private int position;
	private String[] images;
	private String fileName;
	private Bitmap bitMap;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.PAPER_SETTING_OK:
				Toast.makeText(HO.this, R.string.paper_setting_successful,
						Toast.LENGTH_SHORT).show();
				break;
			case Constant.SHARING_ERROR:
				Toast.makeText(HO.this, R.string.share_error,
						Toast.LENGTH_SHORT).show();
				break;
			case Constant.PAPER_SETTING_ERROR:
				Toast.makeText(HO.this, R.string.paper_setting_error,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must follow super.onCreate, which looks up this layout and hides it.
		collectionLayout.setVisibility(View.VISIBLE);
		try {
			images = getAssets().list("jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.position = getIntent().getIntExtra("position", 0);

		// The index from the home grid is used directly, so it must lie within the "jpg" listing.
		fileName = images[position];
		initCollection();

		adapter = new PAdapter(this, images);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				// Swipes keep position in step with the arrow buttons, which read and change the
				// same field.
				position = page;
				fileName = images[page];
				initCollection();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.options_back:
			finish();
			break;
		case R.id.iv_overview_left:
			// The arrows stop at index 0 here and at images.length - 1 below, with a toast instead
			// of a page change.
			if (position == 0) {
				Toast.makeText(HO.this, R.string.first_page, Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				position--;
			}
			fileName = images[position];
			initCollection();
			viewPager.setCurrentItem(position);
			break;
		case R.id.iv_overview_collection:
			if (!Utils.sdCardExist()) {
				Toast.makeText(HO.this, R.string.no_sdcard, Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				// The image is saved under its asset name, which is the name initCollection checks
				// for.
				fileName = images[position];
				bitMap = getImageFromAssetsFile(fileName);
			}
			if (Utils.storeInSD(bitMap, Constant.SAVE_PATH, fileName)) {
				Toast.makeText(HO.this, R.string.save_successfully,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(HO.this, R.string.save_failed,
						Toast.LENGTH_SHORT).show();
			}
			// Refreshes the button so that a successful save shows it as already saved.
			initCollection();
			break;
		case R.id.iv_overview_papersetting:
			Toast.makeText(HO.this, R.string.paper_setting, Toast.LENGTH_SHORT)
					.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Reads position when the thread runs, so it uses whichever page is current at
					// that moment.
					fileName = images[position];
					bitMap = getImageFromAssetsFile(fileName);
					if (bitMap == null) {
						handler.sendEmptyMessage(Constant.PAPER_SETTING_ERROR);
					} else {
						try {
							setWallpaper(bitMap);
							handler.sendEmptyMessage(Constant.PAPER_SETTING_OK);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(Constant.PAPER_SETTING_ERROR);
						}
					}
				}
			}).start();
			break;
		case R.id.iv_overview_share:
			Toast.makeText(HO.this, R.string.sharing, Toast.LENGTH_SHORT)
					.show();
			new Thread(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					// Writes the bitmap currently shown by mCurrentView as a PNG, under the asset
					// name, into the external cache folder, then shares it as a file URI along
					// with the store link.
					File file = getExternalCacheDir();
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(new File(file,
								images[position]));
					} catch (FileNotFoundException e) {
						handler.sendEmptyMessage(Constant.SHARING_ERROR);
						return;
					}
					viewPager.mCurrentView.paperBitmap.compress(
							Bitmap.CompressFormat.PNG, 100, fos);
					try {
						fos.close();
					} catch (IOException e) {
						handler.sendEmptyMessage(Constant.SHARING_ERROR);
					}
					Uri uri = Uri.fromFile(new File(file, images[position]));
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					intent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.share_subject));
					intent.putExtra(
							Intent.EXTRA_TEXT,
							getString(R.string.sharemsg)
									+ "https://play.google.com/store/apps/details?id="
									+ getPackageName());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, getTitle()));
				}
			}).start();
			break;
		case R.id.iv_overview_right:
			if (position == images.length - 1) {
				Toast.makeText(HO.this, R.string.last_page, Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				position++;
			}
			fileName = images[position];
			initCollection();
			viewPager.setCurrentItem(position);
			break;
		default:
			break;
		}
	}

	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			// Returns null when opening fails, or when decodeStream yields null; the wallpaper
			// thread reports that case as an error.
			InputStream is = am.open("jpg/" + fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}

	private void initCollection() {
		// A page counts as saved when a file of the same name exists in the save folder; the
		// button is then made unclickable and shows the collection_down image.
		if (Utils.fileExist(Constant.SAVE_PATH + File.separator + fileName)) {
			collectionImage.setClickable(false);
			collectionImage.setImageResource(R.drawable.collection_down);
		} else {
			collectionImage.setClickable(true);
			collectionImage.setImageResource(R.drawable.collection);
		}
	}

}
