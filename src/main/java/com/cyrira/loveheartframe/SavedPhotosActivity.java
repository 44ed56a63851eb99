/*
 * Shows the photos in the app's save folder as a grid of square thumbnails and opens a tapped one
 * in DetailActivity. onCreate builds the grid after setupCommonViews, then shows an interstitial
 * to non-premium users with a one-in-eight chance. Tapping a photo and pressing back both finish
 * this screen; back also restarts HomeActivity with GoHome set.
 */
package com.cyrira.loveheartframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import b3.FontUtils;
import b3.PhotoUtils;
import b3.StoreLauncher;

import u2.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.Random;

public class SavedPhotosActivity extends BaseActivity {
    private Activity activity;
    private ArrayList<String> savedPaths;

    private void setupGrid() {
        // Load photos
        TextView txtTitle = findViewById(R.id.txtTitle);
        FontUtils.setFont(txtTitle, this);
        savedPaths = PhotoUtils.listPhotos(StoreLauncher.getSaveFolder(this));

        GridView gride_photos = findViewById(R.id.galleryGridView);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = 5;
        // Each cell gets a third of the width left after four 5-pixel gaps. A screen 1080 pixels
        // wide gives (1080 - 20) / 3 = 353 after integer division.
        int imageWidth = (screenWidth - 4 * padding) / 3;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(imageWidth, imageWidth);
        PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(this, savedPaths, layoutParams,
                R.drawable.image_border, false);
        gride_photos.setAdapter(photoGridAdapter);
        gride_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter position indexes straight into savedPaths. The guard does nothing
                // when the list is null or empty.
                if (savedPaths != null && !savedPaths.isEmpty()) {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("ImagePath", savedPaths.get(position));
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photos);
        setupCommonViews();
        activity = this;
        setupGrid();
        if (!isPremium()) {
            Random random = new Random();
            // nextInt(8) yields 0 to 7, so only the value 2, one draw in eight, shows the ad.
            int rand = random.nextInt(8);
            if (rand == 2) {
                showInterstitial();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // GoHome makes HomeActivity skip both of its startup steps.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("GoHome", true);
            this.startActivity(intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
