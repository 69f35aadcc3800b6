/*
 * Viewer for images already saved under Constant.SAVE_PATH, extending BA and using the viewPager
 * and deleteLayout it inherits. The file names from Utils.getFilesPath back an MPAdapter. position
 * tracks the shown index and is kept in step by both swipes and the arrow buttons. Taps set the
 * shown page's bitmap as wallpaper, share the saved file, step one page left or right with a toast
 * at either end, or delete the shown file, closing the screen once none remain.
 */
package com.zenmelio.tuolaji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.mydapter.MPAdapter;
import com.zenmelio.tuolaji.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MO extends BA {
    private MPAdapter managePageAdapter;
    /**
     * Bare file names; each is resolved against Constant.SAVE_PATH when shared or deleted.
     */
    private ArrayList<String> images;
    private int position;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deleteLayout.setVisibility(View.VISIBLE);
        images = Utils.getFilesPath(Constant.SAVE_PATH);
        // Starts at index 0 when the caller passed no position.
        position = getIntent().getIntExtra("position", 0);
        managePageAdapter = new MPAdapter(this, images);
        viewPager.setAdapter(managePageAdapter);
        viewPager.setCurrentItem(position);
        // Swipes keep position in step with the page, as the arrow buttons do.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                position = page;
            }
        });
    }

    /**
     * setWallpaper is deprecated, hence the suppression; here it runs on the main thread.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_overview_papersetting:
                Toast.makeText(this, R.string.paper_setting, Toast.LENGTH_SHORT).show();
                // Uses the bitmap of the page currently shown.
                Bitmap paperBitmap = viewPager.mCurrentView.paperBitmap;
                try {
                    setWallpaper(paperBitmap);
                    Toast.makeText(this, R.string.paper_setting_successful, Toast.LENGTH_SHORT)
                            .show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.paper_setting_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.options_back:
                finish();
                break;
            case R.id.iv_overview_share:
                Toast.makeText(this, R.string.sharing, Toast.LENGTH_SHORT).show();
                fileName = images.get(position);
                File pic = new File(Constant.SAVE_PATH, fileName);
                // A file: Uri pointing straight at the saved copy; no temporary copy is made for
                // sharing.
                Uri picUri = Uri.fromFile(pic);
                // create a new intent
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("image/*");
                myIntent.putExtra(Intent.EXTRA_STREAM, picUri);
                myIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                myIntent.putExtra(Intent.EXTRA_TEXT,
                        (getString(R.string.share_subject) +
                                "https://play.google.com/store/apps/details?id=" +
                                getPackageName()));
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(myIntent, getTitle()));
                break;
            case R.id.iv_overview_left:
                if (position == 0) {
                    Toast.makeText(this, R.string.first_page, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    position--;
                    viewPager.setCurrentItem(position);
                }
                break;
            case R.id.iv_overview_right:
                // With three images the last index is 2, so a tap there only shows the last-page
                // toast.
                if (position == images.size() - 1) {
                    Toast.makeText(this, R.string.last_page,
                            Toast.LENGTH_SHORT).show();
                } else {
                    position++;
                    viewPager.setCurrentItem(position);
                }
                break;
            case R.id.iv_overview_delete:
                // Clamps an index left past the end of a list that has shrunk.
                if (position >= images.size()) {
                    position = images.size() - 1;
                }
                fileName = images.get(position);
                // Deleting the last image wraps the view to the first. Example: with [a, b, c] at
                // index 2, c is chosen, position becomes 0 and the pager shows a; after removal
                // the list is [a, b]. Deleting b at index 1 instead keeps index 1, which then
                // shows c.
                if (position == images.size() - 1) {
                    position = 0;
                }
                if (position >= 0) {
                    viewPager.setCurrentItem(position);
                }
                File file = new File(Constant.SAVE_PATH, fileName);
                file.delete();
                // Removes by value, taking out the first entry equal to the name.
                images.remove(fileName);
                if (images.size() == 0) {
                    // With no images left the viewer closes rather than showing an empty pager.
                    finish();
                } else {
                    managePageAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
