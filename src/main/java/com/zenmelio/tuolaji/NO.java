/*
 * Viewer for a list of image URLs passed in the intent, extending BA and using its pager, the
 * current view's bitmap, and its share and collection buttons. position tracks the shown index.
 * initCollection takes a file name from the URL's last path segment and, when that file already
 * exists in Constant.SAVE_PATH, marks the collection button as done and unclickable. Sharing,
 * saving and wallpaper setting run on worker threads. These report back through Constant message
 * codes to a main-thread Handler, which shows toasts and refreshes the collection button after a
 * save. Arrow buttons and swipes both update position and rerun initCollection.
 */
package com.zenmelio.tuolaji;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.mydapter.NAdapter;
import com.zenmelio.tuolaji.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressLint("ParserError")
public class NO extends BA {
    private NAdapter adapter;
    private int position;
    private String fileName;
    private List<String> imageUrls;
    /**
     * Written by the wallpaper worker thread with the bitmap it is about to set.
     */
    private Bitmap bitMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectionLayout.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Defaults to the first URL when no position was passed.
        position = intent.getIntExtra("position", 0);
        // The URLs come from the string-array extra under "list"; every value position takes must
        // be a valid index in it.
        imageUrls = intent.getStringArrayListExtra("list");
        adapter = new NAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // Runs after the pager is positioned so the button reflects the starting image.
        initCollection();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                NO.this.position = page;
                // Re-enables share on every page change; nothing in this class disables it.
                shareImage.setClickable(true);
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

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_overview_share:
                Toast.makeText(this, R.string.sharing, Toast.LENGTH_SHORT).show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The share copy goes to the app's external cache directory. Its name is
                        // the part of the URL after the last slash: "a/b/c.jpg" gives "c.jpg", and
                        // a URL with no slash is used whole. The name is read when the thread
                        // runs, so it follows the page shown at that moment.
                        File pathshare = getExternalCacheDir();
                        File share = new File(pathshare, imageUrls.get(position)
                                .substring(imageUrls.get(position)
                                        .lastIndexOf("/") + 1));
                        try (FileOutputStream outFileShare = new FileOutputStream(share)) {
                            // If the page image has not loaded yet, this bitmap may be null.
                            // compress then throws, which is caught by the generic handler and
                            // reported as a loading error; the stream is closed either way.
                            Bitmap bitmap = viewPager.mCurrentView.paperBitmap;
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outFileShare);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(Constant.LOADING_NOT_FINISHED);
                            return;
                        } catch (Exception e) {
                            handler.sendEmptyMessage(Constant.LOADING_ERROR);
                            return;
                        }
                        // The stream has been closed by the try block by now, so the chooser
                        // shares a fully written PNG; it is started from this worker thread.
                        Uri picUri = Uri.fromFile(share);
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
                    }
                }).start();

                break;
            case R.id.iv_overview_collection:
                if (Utils.sdCardExist()) {
                    // The saving toast is queued through the handler before the name and bitmap
                    // are read.
                    handler.sendEmptyMessage(Constant.SAVING);
                    // The name and the bitmap are both taken from the page shown at the tap, so a
                    // swipe during the save cannot mix two pages.
                    fileName = imageUrls.get(position).substring(
                            imageUrls.get(position).lastIndexOf("/") + 1);
                    final File file = new File(Constant.SAVE_PATH, fileName);
                    final Bitmap bitmap = viewPager.mCurrentView.paperBitmap;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // mkdir creates only the last directory of SAVE_PATH, so its parent
                            // must already exist; otherwise opening the file fails with an
                            // IOException and the catch reports DOWN_ERROR.
                            File directoryFile = new File(Constant.SAVE_PATH);
                            if (!directoryFile.exists()) {
                                directoryFile.mkdir();
                            } else if (!directoryFile.isDirectory()) {
                                directoryFile.mkdir();
                            }
                            try (FileOutputStream outFile = new FileOutputStream(file)) {
                                // PNG is lossless and ignores the quality argument, so 0 here and
                                // 100 in the share copy give the same image.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 0,
                                        outFile);
                                // Sent before the stream closes, but the file already exists, so
                                // the handler's initCollection sees the image as saved.
                                handler.sendEmptyMessage(Constant.DOWN_SUCCESSFUL);
                            } catch (Exception e) {
                                // A failed save removes the partial file, so initCollection does
                                // not mark the image as saved. An I/O error is a failed save; a
                                // null bitmap means the image has not loaded yet.
                                file.delete();
                                handler.sendEmptyMessage(e instanceof IOException ? Constant.DOWN_ERROR
                                        : Constant.LOADING_NOT_FINISHED);
                            }
                        }
                    }).start();
                } else
                    Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_overview_papersetting:
                Toast.makeText(this, R.string.paper_setting, Toast.LENGTH_SHORT).show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A page whose bitmap is still null is reported as a wallpaper error
                        // without calling setWallpaper.
                        bitMap = viewPager.mCurrentView.paperBitmap;
                        if (bitMap == null) {
                            handler.sendEmptyMessage(Constant.PAPER_SETTING_ERROR);
                            return;
                        }
                        try {
                            setWallpaper(bitMap);
                            handler.sendEmptyMessage(Constant.PAPER_SETTING_OK);
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(Constant.PAPER_SETTING_ERROR);
                        }
                    }
                }).start();
                break;
            case R.id.iv_overview_left:
                if (position == 0) {
                    Toast.makeText(this, R.string.first_page, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    position--;
                    // initCollection recomputes the same name; setCurrentItem then fires
                    // onPageSelected, which sets the same position and runs initCollection again.
                    fileName = imageUrls.get(position).substring(
                            imageUrls.get(position).lastIndexOf("/") + 1);
                    initCollection();
                    viewPager.setCurrentItem(position);
                }
                break;
            case R.id.iv_overview_right:
                if (position == imageUrls.size() - 1) {
                    Toast.makeText(this, R.string.last_page,
                            Toast.LENGTH_SHORT).show();
                } else {
                    position++;
                    fileName = imageUrls.get(position).substring(
                            imageUrls.get(position).lastIndexOf("/") + 1);
                    initCollection();
                    viewPager.setCurrentItem(position);
                }
                break;
            case R.id.options_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so every toast runs
     * there; codes with no case are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.SHARING_ERROR:
                    Toast.makeText(NO.this, R.string.share_error, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case Constant.PAPER_SETTING_OK:
                    Toast.makeText(NO.this, R.string.paper_setting_successful,
                            Toast.LENGTH_SHORT).show();
                    break;
                case Constant.PAPER_SETTING_ERROR:
                    Toast.makeText(NO.this, R.string.paper_setting_error, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case Constant.DOWN_SUCCESSFUL:
                    // Refreshes the button so the image just saved shows collection_down and
                    // cannot be saved again.
                    initCollection();
                    Toast.makeText(NO.this, R.string.save_successfully, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case Constant.DOWN_ERROR:
                    Toast.makeText(NO.this, R.string.save_failed, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case Constant.LOADING_NOT_FINISHED:
                    Toast.makeText(NO.this, R.string.LOADING_NOT_FINISHED, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case Constant.LOADING_ERROR:
                    Toast.makeText(NO.this, R.string.LOADING_ERROR, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case Constant.SAVING:
                    Toast.makeText(NO.this, R.string.saving, Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    };

    private void initCollection() {
        fileName = imageUrls.get(position).substring(
                imageUrls.get(position).lastIndexOf("/") + 1);
        // Same path as the new File(SAVE_PATH, fileName) used when saving, so a saved image is
        // found here.
        if (Utils.fileExist(Constant.SAVE_PATH + File.separator + fileName)) {
            // Made unclickable so an image already saved cannot be saved a second time through
            // this button.
            collectionImage.setClickable(false);
            collectionImage.setImageResource(R.drawable.collection_down);
        } else {
            collectionImage.setClickable(true);
            collectionImage.setImageResource(R.drawable.collection);
        }
    }
}
