/*
 * Lists the categories for one photo style and turns a tap into one of three things: a category
 * photo grid, the device photo picker, or a rewarded unlock. PhotoStyle 6 means scrapbook, whose
 * rows are never locked and whose masks are looked up in ArtScrapbook.xml. Unlock progress is kept
 * in unlockStore per category key, with an integer resource of the same name as the minimum. The
 * activity leaves through MainActivity intents, built either by launchMainWithPhoto for a grid
 * pick or by onPhotosPicked for a picker result, and finishes afterwards.
 */
package com.cyrira.loveheartframe;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import b3.FontUtils;
import b3.StoreLauncher;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import u2.PhotoGridAdapter;

import w2.Callback;
import w2.CategoryItem;
import w2.FileCallback;
import w2.ScrapbookParser;

public class SelectCategoryPhotoActivity extends MediaActivity {

    /**
     * Set from the PhotoStyle extra in loadCategories; every later branch on style reads it.
     */
    private int photoStyle;
    /**
     * Sent to MainActivity from onPhotosPicked: 0 for a plain gallery pick, 10 for a scrapbook
     * category with no mask entry, 13 for one with a mask.
     */
    private int extraSetting = 0;
    /**
     * Set in showScrapbookPhotos; its key becomes MASK_INDEX when extraSetting is 13.
     */
    private CategoryItem selectedCategory;
    /**
     * Stays null unless the style is 6; showScrapbookPhotos returns early while it is null.
     */
    private ArrayList<ScrapbookParser> scrapbookPhotos;

    /**
     * A category counts as locked only when both the stored count and its integer resource are 0;
     * for example, default 0 and stored 10 means unlocked. An empty key marks the picker row and
     * is never locked. Every non-empty key needs an integer resource of the same name, or the
     * resource lookup throws.
     */
    private boolean isCategoryLocked(final CategoryItem category) {
        if (category.key.equals("")) {
            return false;
        }

        final int defaultCount = getResources()
                .getInteger(getResources().getIdentifier(category.key, "integer", getPackageName()));
        final int unlockedCount = Math.max(unlockStore.getCount(category.key), defaultCount);
        return unlockedCount == 0;
    }

    /**
     * Card style 1 uses card strings and every other style uses frame strings. unlocked is true
     * when called from a locked row and false when called from the add-more tile.
     */
    private String getUnlockLabel(boolean unlocked) {
        if (photoStyle == 1) {
            return unlocked ? getResources().getString(R.string.card_unlock)
                    : getResources().getString(R.string.card_download_more);
        } else {
            return unlocked ? getResources().getString(R.string.frame_unlock)
                    : getResources().getString(R.string.frame_download_more);
        }
    }

    /**
     * CategoryFolder is the folder of the category list, while Folder is the tapped category's
     * key. The activity finishes, so Back from the editor does not return here.
     */
    final void launchMainWithPhoto(final String folder, final String photoPath, final CategoryItem category) {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("CategoryFolder", getIntent().getExtras().getString("Folder"));
        mainIntent.putExtra("CategoryName", category.name);
        mainIntent.putExtra("PhotoStyle", photoStyle);

        // In scrapbook style the incoming ExtraSetting is passed through, and the folder also goes
        // out as MASK_INDEX.
        if (photoStyle == 6) {
            mainIntent.putExtra("ExtraSetting", getIntent().getExtras().getInt("ExtraSetting"));
            mainIntent.putExtra("MASK_INDEX", folder);
        }

        mainIntent.putExtra("Folder", folder);
        mainIntent.putExtra("SelectedImages", new String[]{photoPath});
        startActivity(mainIntent);
        finish();
    }

    private void showScrapbookPhotos(CategoryItem category) {
        if (scrapbookPhotos == null) {
            return;
        }

        logEvent("home_activity", "photo", "Scrapbook_" + category.name);
        selectedCategory = category;

        // Looks up this category's mask entry by key; with no entry the picker opens at once with
        // setting 10 and no mask.
        ScrapbookParser sp = ScrapbookParser.find(scrapbookPhotos, category.key);
        if (sp == null) {
            extraSetting = 10;
            startPicker(true);
        } else {
            extraSetting = 13;  // scrapbook with mask
            // An asset mask is used as it is. A remote mask is downloaded first, and the picker
            // only opens from the download callback.
            if (sp.imageUrl.contains("file:///android_asset")) {
                startPicker(true);
            } else {
                downloadFile(sp.imageUrl, new FileCallback() {
                    @Override
                    public void onFileReady(String photoPath) {
                        startPicker(true);
                    }
                });
            }
        }

    }

    private void loadCategories() {
        photoStyle = getIntent().getExtras().getInt("PhotoStyle");

        final String category = getIntent().getExtras().getString("Folder");
        TextView txtTitle = findViewById(R.id.txtTitle);
        FontUtils.setFont(txtTitle, this);
        txtTitle.setText(getIntent().getExtras().getString("CategoryName"));

        // The categories come from an XML file named after the Folder extra.
        ArrayList<CategoryItem> categoryItems = CategoryItem.load(this, category + ".xml");

        ScrollView scrollView = findViewById(R.id.listCategory);
        LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Row height keeps a 937:230 shape across the screen width; for example, 1080 px wide
        // gives 1080 * 230 / 937 = 265 px.
        int height = getResources().getDisplayMetrics().widthPixels * 230 / 937;
        for (final CategoryItem item : categoryItems) {
            // skip the native ads placeholder
            if (item.key.equals("NATIVE_ADS"))
                continue;
            View view = getLayoutInflater().inflate(R.layout.list_category_item, layout, false);
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            final ImageView img = view.findViewById(R.id.categoryImage);
            final TextView txtName = view.findViewById(R.id.categoryName);
            txtName.setText(item.name);

            // The lock icon is set per row when the list is built, and a tap checks the stored
            // count again, so a row unlocked by a reward opens. Scrapbook rows are never locked.
            final boolean needUnlock;
            if (photoStyle == 6) {  // ScrapBook
                needUnlock = false;
            } else {
                needUnlock = isCategoryLocked(item);
            }

            final ImageView ivCategoryLock = view.findViewById(R.id.category_lock);

            Glide.with(this).load(item.thumbUrl)
                    .apply(new RequestOptions()
                            .override(width, height)
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.loading_spinner))
                    .into(img);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // needUnlock alone would keep a row locked after a reward, so the stored count
                    // is checked again on each tap.
                    if (needUnlock && isCategoryLocked(item)) {
                        startRewardUnlock(item, ivCategoryLock);
                    } else {
                        if (photoStyle == 6) {  // Scrapbook
                            showScrapbookPhotos(item);
                        } else {
                            showCategoryGallery(item);
                        }
                    }
                }
            });

            if (needUnlock) {
                // The lock icon is two thirds of the row height, with width in a 116:160 ratio;
                // for a 265 px row that gives 176 px high and 176 * 116 / 160 = 127 px wide.
                ivCategoryLock.getLayoutParams().height = height * 2 / 3;
                ivCategoryLock.getLayoutParams().width = ivCategoryLock.getLayoutParams().height * 116 / 160;
                ivCategoryLock.setVisibility(View.VISIBLE);
            }

            layout.addView(view);
        }

        // Loaded after the rows are built but before any tap can reach showScrapbookPhotos.
        if (photoStyle == 6) {
            // Pre-load the scrapbook file
            scrapbookPhotos = ScrapbookParser.load(this, "ArtScrapbook.xml");
        }
    }

    /**
     * The empty-key row opens the plain picker with setting 0 instead of a grid.
     */
    private void showCategoryGallery(CategoryItem category) {
        if (category.key.equals("")) {
            extraSetting = 0;
            startPicker(false);
            return;
        }

        final int defaultPhotoCount = getResources()
                .getInteger(getResources().getIdentifier(category.key, "integer", getPackageName()));
        final int unlockedPhotoCount = Math.max(unlockStore.getCount(category.key), defaultPhotoCount);
        String folder = category.key;
        final ArrayList<ScrapbookParser> allItems = ScrapbookParser.load(this, folder + ".xml");
        // Shows the first unlocked photos, capped at the list size; for example, 40 photos,
        // default 10 and stored 20 shows 20 photos plus the add-more tile.
        final ArrayList<ScrapbookParser> items = new ArrayList<>(allItems.subList(0, Math.min(allItems.size(), unlockedPhotoCount)));


        // Premium shows the whole list, so the add-more check below adds no tile.
        if (isPremium()) {
            items.clear();
            items.addAll(allItems);
        }

        ((TextView) findViewById(R.id.txtTitle)).setText(category.name);

        //add one button add more photo
        if (items.size() < allItems.size()) {
            // The add-more tile goes at the end of the list and opens the reward dialog. Grid
            // positions index this list.
            ScrapbookParser moreItem = new ScrapbookParser();
            moreItem.thumbUrl = "file:///android_asset/Shape/btn_addmore.png";
            moreItem.imageUrl = "file:///android_asset/Shape/btn_addmore.png";
            items.add(moreItem);
        }

        // The list is hidden rather than removed, so the back key can bring it back.
        findViewById(R.id.listCategory).setVisibility(View.GONE);
        GridView grSticker = findViewById(R.id.galleryGridView);
        grSticker.setVisibility(View.VISIBLE);

        int margin = (int) (StoreLauncher.density(this) * 10);
        grSticker.setHorizontalSpacing(margin);
        grSticker.setVerticalSpacing(margin);
        // Three columns per row; for example, 1080 px gives (1080 - 20) / 3 = 353 px squares.
        int itemWH = (getResources().getDisplayMetrics().widthPixels - 20) / 3;
        grSticker.setAdapter(
                new PhotoGridAdapter(this,
                        ScrapbookParser.toItems(items),
                        new AbsListView.LayoutParams(itemWH, itemWH),
                        0,
                        false));

        // The listener gets both lists: items for tap positions and allItems for the unlock
        // dialog.
        grSticker.setOnItemClickListener(new CategoryItemClickListener(this, items, category, allItems, folder));
    }

    /**
     * Previews the next locked batch and, once the reward completes, unlocks it. The batch is 25
     * photos when nothing is unlocked yet and 10 otherwise; for example, with 40 photos and 20
     * unlocked, photos 20 to 29 are shown. unlockedCount must not exceed imageItems.size(), or
     * subList throws.
     */
    final void showRewardUnlock(final CategoryItem category, final ArrayList<ScrapbookParser> imageItems, final boolean unlocked, final ImageView ivCategoryLock) {
        final String title = String.format(getUnlockLabel(unlocked), category.name);
        final int defaultCount = getResources()
                .getInteger(getResources().getIdentifier(category.key, "integer", getPackageName()));
        final int unlockedCount = Math.max(unlockStore.getCount(category.key), defaultCount);
        final int amount = unlockedCount == 0 ? 25 : 10;

        final ArrayList<ScrapbookParser> lockItems = new ArrayList<>(imageItems.subList(unlockedCount, Math.min(unlockedCount + amount, imageItems.size())));
        showRewardDialog(title, ScrapbookParser.toItems(lockItems), new Callback() {
            @Override
            public void onComplete() {
                //Unlock the category
                final int defaultCount = getResources()
                        .getInteger(getResources().getIdentifier(category.key, "integer", getPackageName()));
                // The count is read again from the store at completion, raised by the batch and
                // capped at the list size; for example, 20 + 10 with only 25 photos saves 25.
                final int unlockedCount = Math.min(
                        Math.max(unlockStore.getCount(category.key), defaultCount) + amount,
                        imageItems.size());
                unlockStore.setCount(category.key, unlockedCount);
                unlockStore.save();

                // Only the locked-row path passes an icon, and only that path hides it.
                if (unlocked && ivCategoryLock != null) {
                    ivCategoryLock.setVisibility(View.GONE);
                }

                // The category is reopened so the newly unlocked photos show at once.
                if (photoStyle == 6) {  // Scrapbook
                    showScrapbookPhotos(category);
                } else {
                    showCategoryGallery(category);
                }

                logEvent("video_reward", "type", "select_category_more");
            }
        });
    }

    /**
     * Loads the full list itself because a locked row has no grid yet, and passes true so the
     * unlock label is used and the row icon is hidden after the reward.
     */
    private void startRewardUnlock(final CategoryItem category, final ImageView ivCategoryLock) {
        ArrayList<ScrapbookParser> imageItems = ScrapbookParser.load(this, category.key + ".xml");
        boolean unlocked = true;
        showRewardUnlock(category, imageItems, unlocked, ivCategoryLock);
    }

    /**
     * Builds the editor intent for a picker result. The extras that vary depend on photoStyle:
     * scrapbook and free style both use the FreeStyleBg folder, and MASK_INDEX is added only for a
     * scrapbook category with a mask. Other styles get only the common extras.
     */
    @Override
    protected void onPhotosPicked(String[] paths) {
        Intent mainIntent = new Intent(this, MainActivity.class);

        mainIntent.putExtra("PhotoStyle", photoStyle);
        mainIntent.putExtra("ExtraSetting", extraSetting);
        mainIntent.putExtra("SelectedImages", paths);
        mainIntent.putExtra("CategoryFolder", getIntent().getExtras().getString("Folder"));

        if (photoStyle == 6) { // ScrapBook
            mainIntent.putExtra("Folder", "FreeStyleBg");
            mainIntent.putExtra("CategoryName", getIntent().getExtras().getString("CategoryName"));
            if (extraSetting == 13) { //ScrapBook
                mainIntent.putExtra("MASK_INDEX", selectedCategory.key);
            }
        } else if (photoStyle == 4) {   // Free Style
            mainIntent.putExtra("Folder", "FreeStyleBg");
            mainIntent.putExtra("CategoryName", "Free Style");
        } else if (photoStyle == 7) {   // Pip
            mainIntent.putExtra("Folder", "PIP");
            mainIntent.putExtra("CategoryName", getString(R.string.home_button_pip));
        } else if (photoStyle == 8) {   // Art Collage
            mainIntent.putExtra("CategoryName", getString(R.string.art_collage));
        } else if (photoStyle == 1) {   // Card
            mainIntent.putExtra("IS_SELECT_LOCAL", true);
        }

        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_category_photo);

        setupCommonViews();
        loadCategories();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes things in layers: an open popup first, then the grid (restoring the list and
        // its title), and otherwise it returns home with GoHome.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
                popup = null;
            } else if (findViewById(R.id.galleryGridView).getVisibility() == View.VISIBLE) {
                findViewById(R.id.galleryGridView).setVisibility(View.GONE);
                findViewById(R.id.listCategory).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getExtras().getString("CategoryName"));
            } else {
                Intent mainIntent = new Intent(this, HomeActivity.class);
                mainIntent.putExtra("GoHome", true);
                startActivity(mainIntent);
                finish();
            }

            // Returning true stops the default back handling from also finishing the activity.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
