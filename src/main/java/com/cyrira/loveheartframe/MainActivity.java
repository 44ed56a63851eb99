/*
 * Runs the photo editor. onCreate reads the intent extras, where the images, PhotoStyle,
 * IS_SELECT_LOCAL and an optional MASK_INDEX decide what fills the overlay and what fills the
 * photos row. loadBitmap decodes pictures from file paths, media store ids or asset URLs. The art
 * grid shows the unlocked items plus an add-more tile and hands taps to a StickerCallback. Message
 * tabs come from Message.xml, with lock flags in an array shared with UnlockCallback. Each sticker
 * joins both the stickers list and the photo area.
 */
package com.cyrira.loveheartframe;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import b3.FontUtils;
import b3.PhotoUtils;
import b3.StoreLauncher;

import com.cyrira.components.IconTextSmartTab;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import u2.PhotoGridAdapter;

import w2.MessageEntry;
import w2.OnPickListener;
import w2.ScrapbookParser;
import w2.Sticker;

import y2.TabUtils;

/**
 * The editor: the picked photos, the frame, card or scrapbook mask over them, and art and message
 * stickers over all. Save writes the photo area to a PNG in the save folder.
 */
public class MainActivity extends MediaActivity {
    /**
     * Names both the asset list ArtSticker.xml and the UnlockStore key for art unlocks.
     */
    private static final String ART_LIST = "ArtSticker";
    private static final String ADD_MORE = "file:///android_asset/Shape/btn_addmore.png";
    private static final String ASSET = "file:///android_asset/";

    ArrayList<ScrapbookParser> artItems;
    /**
     * The art grid's current items in grid order, so a tap's position indexes it directly; the
     * list may end with the add-more item.
     */
    private ArrayList<ScrapbookParser> shownArt;
    private final List<Sticker> stickers = new ArrayList<>();
    private FrameLayout photoArea;

    /** A file path, a media store id or a file:///android_asset/ URL; null when unreadable. */
    private Bitmap loadBitmap(String path) {
        // An asset URL opens the asset named after its prefix, an all-digit string such as "1234"
        // is a media store image id, and anything else is a file path; decodeStream also gives
        // null for undecodable data.
        try (InputStream in = path.startsWith(ASSET) ? getAssets().open(path.substring(ASSET.length()))
                : path.matches("\\d+") ? getContentResolver().openInputStream(ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(path)))
                : new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A null bitmap leaves its slot empty; each image gets an equal share of the width.
     */
    private void showPhotos(String[] paths) {
        LinearLayout photos = findViewById(R.id.photos);
        photos.removeAllViews();
        for (String path : paths) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(loadBitmap(path));
            photos.addView(image, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Shows the unlocked art items, with the add-more tile when some are left. */
    void refreshStickers() {
        // The larger of the stored unlock count and the free count from resources decides: free 6,
        // unlocked 10 and 20 items shows items 0 to 9 plus the add-more tile.
        int count = Math.max(unlockStore.getCount(ART_LIST), getResources().getInteger(R.integer.ArtSticker));
        // A new list, so appending the add-more item never alters artItems.
        shownArt = new ArrayList<>(artItems.subList(0, Math.min(count, artItems.size())));
        if (shownArt.size() < artItems.size()) {
            ScrapbookParser moreItem = new ScrapbookParser();
            moreItem.thumbUrl = ADD_MORE;
            moreItem.imageUrl = ADD_MORE;
            shownArt.add(moreItem);
        }
        int size = (int) (StoreLauncher.density(this) * 48);
        ((GridView) findViewById(R.id.artGrid)).setAdapter(new PhotoGridAdapter(this,
                ScrapbookParser.toItems(shownArt), new AbsListView.LayoutParams(size, size), 0, false));
    }

    /**
     * New stickers sit centered in the photo area and are also recorded in the given list.
     */
    void addSticker(Bitmap bitmap, List<Sticker> stickers) {
        Sticker sticker = new Sticker(this, bitmap);
        stickers.add(sticker);
        photoArea.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void showPromoDialog(boolean cancelable) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.promo_message)
                .setPositiveButton(R.string.promo_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StoreLauncher.openDeveloperPage(MainActivity.this, "SampleStudio");
                    }
                })
                .setNegativeButton(R.string.close, null)
                .setCancelable(cancelable)
                .show();
    }

    private void setupMessages() {
        final ArrayList<MessageEntry> entries = MessageEntry.load(this, "Message.xml");
        final IconTextSmartTab tab = findViewById(R.id.messageTabs);
        // One lock flag per tab, shared by all the tab listeners and handed to UnlockCallback, so
        // later clicks see any change made to it.
        final boolean[] locked = new boolean[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            final MessageEntry entry = entries.get(i);
            final int index = i;
            GridView page = new GridView(this);
            page.setNumColumns(GridView.AUTO_FIT);
            page.setColumnWidth((int) (StoreLauncher.density(this) * 56));
            page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    addSticker(loadBitmap(entry.items.get(position)), stickers);
                }
            });
            // A zero result from TabUtils.bindPage marks the tab locked.
            locked[i] = TabUtils.bindPage(page, entry) == 0;
            // The first item doubles as the tab icon, so an entry with no items throws here.
            View tabView = tab.addTab(entry.items.get(0), entry.name, page);
            tabView.findViewById(R.id.image_lock).setVisibility(locked[i] ? View.VISIBLE : View.GONE);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A locked tab runs UnlockCallback.onComplete at once instead of switching; an
                    // unlocked one shows its page, whose index equals the tab's.
                    if (locked[index]) {
                        new UnlockCallback(MainActivity.this, entries, index, tab, locked).onComplete();
                    } else {
                        tab.getViewPager().setCurrentItem(index);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle extras = getIntent().getExtras();
        TextView txtTitle = findViewById(R.id.txtTitle);
        FontUtils.setFont(txtTitle, this);
        txtTitle.setText(extras.getString("CategoryName", getString(R.string.app_name)));
        photoArea = findViewById(R.id.photoArea);

        // A frame or card picked in a grid lies over the photo area; add-photo puts the photo
        // beneath it. Every other picture is the user's photo.
        String[] images = extras.getStringArray("SelectedImages");
        int photoStyle = extras.getInt("PhotoStyle");
        ImageView overlay = findViewById(R.id.overlay);
        // Only styles 0 and 1 picked from a grid put images[0] in the overlay; other styles, or
        // local picks, fill the photos row.
        if ((photoStyle == 0 || photoStyle == 1) && !extras.getBoolean("IS_SELECT_LOCAL")) {
            overlay.setImageBitmap(loadBitmap(images[0]));
        } else {
            showPhotos(images);
        }
        // MASK_INDEX is an int from Home, an item name from the category screen.
        if (extras.containsKey("MASK_INDEX")) {
            // String.valueOf handles both forms: 3 gives 3 and "Heart12" gives 12, an index into
            // ArtScrapbook.xml; an index past its end throws.
            int index = PhotoUtils.parseIndex(String.valueOf(extras.get("MASK_INDEX")));
            overlay.setImageBitmap(loadBitmap(ScrapbookParser.load(this, "ArtScrapbook.xml").get(index).imageUrl));
        }

        artItems = ScrapbookParser.load(this, ART_LIST + ".xml");
        final StickerCallback stickerCallback = new StickerCallback(this, ART_LIST);
        ((GridView) findViewById(R.id.artGrid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = shownArt.get(position).imageUrl;
                Bitmap bitmap = loadBitmap(url);
                // The same bitmap fills both bitmap arguments, with the image URL as the name; a
                // tap on the add-more tile arrives here too.
                stickerCallback.onStickerSelected(bitmap, url, stickers, bitmap);
            }
        });
        // Must run after artItems loads; it sets shownArt, which the listener above reads.
        refreshStickers();
        setupMessages();
    }

    public void onAddPhotoClick(View view) {
        // A pick replaces every photo in the row; a cancel changes nothing.
        startPickerWithListener(false, new OnPickListener() {
            @Override
            public void onPicked(String[] paths) {
                showPhotos(paths);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void onSaveClick(View view) {
        // Sized to the photo area in pixels; draw renders the area and all its children as
        // currently displayed.
        Bitmap bitmap = Bitmap.createBitmap(photoArea.getWidth(), photoArea.getHeight(), Bitmap.Config.ARGB_8888);
        photoArea.draw(new Canvas(bitmap));
        File file = new File(StoreLauncher.getSaveFolder(this), "Photo_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, getString(R.string.photo_saved, file.getPath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, R.string.photo_not_saved, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open reward dialog; only when none is showing does it start
            // Home with GoHome set and finish.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
                popup = null;
            } else {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("GoHome", true);
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
