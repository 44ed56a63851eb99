/*
 * Shows one folder's photos in a three-column grid, limited to the unlocked count unless the user
 * is premium. When photos stay hidden, an add-more tile opens a reward dialog that unlocks 10
 * more. loadPhotos reads the full list once into photos, and loadPhotoGrid rebuilds the grid from
 * it at start and after each unlock. A pick goes to MainActivity through launchMainWithImage, and
 * the activity finishes.
 */
package com.cyrira.loveheartframe;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import b3.FontUtils;
import b3.StoreLauncher;

import java.util.ArrayList;
import java.util.Random;

import u2.PhotoGridAdapter;

import w2.Callback;
import w2.ScrapbookParser;

public class SelectPhotoActivity extends BaseActivity {

    /**
     * The full folder list; the grid shows a prefix of it, and showDownloadMore counts from it.
     */
    ArrayList<ScrapbookParser> photos;

    /**
     * The category name sent on is read from the title view that loadPhotos filled.
     */
    final void launchMainWithImage(String category, String photo) {
		TextView txtTitle = findViewById(R.id.txtTitle);

		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.putExtra("Folder", category);
		mainIntent.putExtra("CategoryName", txtTitle.getText().toString());
		mainIntent.putExtra("PhotoStyle", getIntent().getExtras().getInt("PhotoStyle"));
		mainIntent.putExtra("SelectedImages", new String[]{photo});
		startActivity(mainIntent);
		finish();
	}

	private void loadPhotoGrid(String category) {
		int defaultPhotoCount = getResources()
				.getInteger(getResources().getIdentifier(category, "integer", getPackageName()));
		final int unlockPhotoCount = Math.max(unlockStore.getCount(category), defaultPhotoCount);
		// For non-premium users the count is not capped here. showDownloadMore caps what it saves
		// at the list size, but the resource default must not exceed the list size, or subList
		// throws.
		final int realShowPhotoCount = isPremium() ? photos.size() : unlockPhotoCount;

		final ArrayList<ScrapbookParser> items = new ArrayList<>(photos.subList(0, realShowPhotoCount));
		//add one button add more photo
		if (items.size() < photos.size()) {
			ScrapbookParser moreItem = new ScrapbookParser();
			moreItem.thumbUrl = "file:///android_asset/Shape/btn_addmore.png";
			moreItem.imageUrl = "file:///android_asset/Shape/btn_addmore.png";
			items.add(moreItem);
		}

		GridView grSticker = findViewById(R.id.galleryGridView);
		grSticker.setVisibility(View.VISIBLE);

		int margin = (int) (StoreLauncher.density(this) * 10);
		grSticker.setHorizontalSpacing(margin);
		grSticker.setVerticalSpacing(margin);
		int itemWH = (getResources().getDisplayMetrics().widthPixels - 20) / 3;
		grSticker.setAdapter(
				new PhotoGridAdapter(this,
						ScrapbookParser.toItems(items),
						new AbsListView.LayoutParams(itemWH, itemWH),
						0,
						false));

		grSticker.setOnItemClickListener(new PhotoItemClickListener(this, items, category));
	}

	private void loadPhotos() {
		String category = getIntent().getExtras().getString("Folder");
		TextView txtTitle = findViewById(R.id.txtTitle);
		FontUtils.setFont(txtTitle, this);
		txtTitle.setText(getIntent().getExtras().getString("CategoryName"));
		photos = ScrapbookParser.load(this, category + ".xml");
		loadPhotoGrid(category);
    }

    final void showDownloadMore(final String category, String categoryName, final ArrayList<ScrapbookParser> currentItems) {
        String title = getIntent().getExtras().getInt("PhotoStyle") == 1
                ? getResources().getString(R.string.card_download_more)
                : getResources().getString(R.string.frame_download_more);
        title = String.format(title, categoryName);

        final int defaultPhotoCount = getResources()
                .getInteger(getResources().getIdentifier(category, "integer", getPackageName()));
        final int unlockPhotoCount = Math.max(unlockStore.getCount(category), defaultPhotoCount);
        // Capped with min here; for example, 40 photos and 20 unlocked previews photos 20 to 29
        // and later saves 30.
        final int realShowPhotoCount = isPremium() ? currentItems.size() : Math.min(currentItems.size(), unlockPhotoCount);

        final int amount = 10;

        final ArrayList<ScrapbookParser> lockItems = new ArrayList<>(currentItems.subList(realShowPhotoCount, Math.min(realShowPhotoCount + amount, currentItems.size())));
        showRewardDialog(title, ScrapbookParser.toItems(lockItems), new Callback() {
            @Override
            public void onComplete() {
                //Unlock the category
                final int unlockedPhotoCount = Math.min(realShowPhotoCount + amount, currentItems.size());
                unlockStore.setCount(category, unlockedPhotoCount);
                unlockStore.save();

                // Rebuilds the grid and listener from photos so the new count and tile take
                // effect.
                loadPhotoGrid(category);

                logEvent("video_reward", "type", "select_photo_more");

            }
        });
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_photo);

		setupCommonViews();
		loadPhotos();
        // nextInt(12) is uniform over 0 to 11, so the interstitial shows on about 1 in 12 opens.
        if (new Random().nextInt(12) == 2) {
			showInterstitial();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press with a popup open only closes the popup; otherwise it goes home with
			// GoHome.
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
				popup = null;
			} else {
				Intent mainIntent = new Intent(this, HomeActivity.class);
				mainIntent.putExtra("GoHome", true);
				startActivity(mainIntent);
				finish();
			}

			// Returning true stops the default back handling from also running.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
