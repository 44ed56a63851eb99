/*
 * Drives the editor (MainActivity) with intents built the way the other screens build them, always
 * with CategoryName Love. Helpers read an ImageView's bitmap, the photos group and the art grid.
 * They also count stickers, assuming the photo area's first two children are the photos group and
 * the overlay. Tests cover three ways to name an image, frames and scrapbook masks as the overlay,
 * art and message stickers, reward unlocks that persist into a new editor, saving into the folder
 * that SavedPhotosActivity lists, and the order in which the back key acts.
 */
package com.cyrira.loveheartframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import b3.PhotoUtils;
import b3.StoreLauncher;

import com.cyrira.components.IconTextSmartTab;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
    private static final String PHOTO = ASSET + "FreeStyleBg/Large/FreeStyleBg01.png";

    private static MainActivity editor(Intent intent) {
        // Every editor gets CategoryName Love, which the reward titles below repeat.
        return start(MainActivity.class, intent.putExtra("CategoryName", "Love"));
    }

    private static MainActivity editor(int photoStyle, String... images) {
        return editor(intent(MainActivity.class).putExtra("PhotoStyle", photoStyle).putExtra("SelectedImages", images));
    }

    private static Bitmap shown(View image) {
        // Throws ClassCastException unless the view is an ImageView holding a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    private static byte[] asset(String name) throws Exception {
        return RuntimeEnvironment.getApplication().getAssets().open(name).readAllBytes();
    }

    private static ViewGroup photos(MainActivity editor) {
        return (ViewGroup) editor.findViewById(R.id.photos);
    }

    private static GridView art(MainActivity editor) {
        return (GridView) editor.findViewById(R.id.artGrid);
    }

    /** The photo area holds the photos, the overlay, then one view a sticker. */
    private static int stickers(MainActivity editor) {
        // Subtracts the photos group and the overlay; for example, 3 children mean 1 sticker.
        return ((ViewGroup) editor.findViewById(R.id.photoArea)).getChildCount() - 2;
    }

    @Test
    public void opensWithFilePathMediaStoreIdAndAssetUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "photo.png");
        // Writing an asset's bytes to a real file exercises the file-path route.
        Files.write(file.toPath(), asset("Frame/Frame1.png"));
        // Registers a stream for media store id 7, so the string "7" resolves through the content
        // resolver.
        shadowOf(context.getContentResolver()).registerInputStream(ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7), new ByteArrayInputStream(asset("Art/Art1.png")));
        MainActivity editor = editor(3, file.getPath(), "7", PHOTO);
        assertEquals("Love", ((TextView) editor.findViewById(R.id.txtTitle)).getText().toString());
        // Each child keeps the position it had in SelectedImages, and its width shows which source
        // was decoded.
        assertEquals(160, shown(photos(editor).getChildAt(0)).getWidth());
        assertEquals(64, shown(photos(editor).getChildAt(1)).getWidth());
        assertEquals(320, shown(photos(editor).getChildAt(2)).getWidth());
    }

    @Test
    public void frameLiesOverThePhotoThatAddPhotoPicks() {
        MainActivity editor = editor(0, ASSET + "Frame/Frame1.png");
        assertEquals(160, shown(editor.findViewById(R.id.overlay)).getWidth());
        // In frame style the photos group stays empty until Add photo picks one, with a limit of
        // 1.
        assertEquals(0, photos(editor).getChildCount());
        tap(editor, "Add photo");
        assertEquals(1, picker().maxSelectNum);
        pick(PHOTO);
        assertEquals(320, shown(photos(editor).getChildAt(0)).getWidth());
    }

    @Test
    public void scrapbookMaskComesFromIndexOrItemName() throws Exception {
        // MASK_INDEX is an int here and an item-name string below; both must select a mask from
        // ArtScrapbook.
        MainActivity editor = editor(intent(MainActivity.class).putExtra("PhotoStyle", 6)
                .putExtra("SelectedImages", new String[]{PHOTO}).putExtra("MASK_INDEX", 12));
        Bitmap heart12 = BitmapFactory.decodeStream(editor.getAssets().open("ArtScrapbook/Heart12.png"));
        // sameAs compares the pixels, so the overlay must match the asset exactly.
        assertTrue(shown(editor.findViewById(R.id.overlay)).sameAs(heart12));
        editor = editor(intent(MainActivity.class).putExtra("PhotoStyle", 6)
                .putExtra("SelectedImages", new String[]{PHOTO}).putExtra("MASK_INDEX", "Heart5"));
        Bitmap heart5 = BitmapFactory.decodeStream(editor.getAssets().open("ArtScrapbook/Heart5.png"));
        assertTrue(shown(editor.findViewById(R.id.overlay)).sameAs(heart5));
        assertEquals(1, photos(editor).getChildCount());
    }

    @Test
    public void artTapAddsSticker() {
        MainActivity editor = editor(3, PHOTO);
        // Clicks with a null view; position 0 is an open art item.
        art(editor).performItemClick(null, 0, 0);
        assertEquals(1, stickers(editor));
    }

    @Test
    public void artAddMoreUnlocksTenMoreAndKeepsThem() {
        MainActivity editor = editor(3, PHOTO);
        // Four open items and the add-more tile.
        assertEquals(5, art(editor).getAdapter().getCount());
        // Position 4 is the add-more tile, which opens the reward popup and adds no sticker.
        art(editor).performItemClick(null, 4, 4);
        assertEquals(0, stickers(editor));
        assertEquals("Watch a video for more Love frames", ((TextView) editor.popup.getContentView()
                .findViewById(R.id.rewardTitle)).getText().toString());
        watchReward(editor);
        // 4 open items plus 10 unlocked ones plus the tile give 15.
        assertEquals(15, art(editor).getAdapter().getCount());
        // A new editor also shows 15, so the unlock is stored and not kept only in this screen.
        assertEquals(15, art(editor(3, PHOTO)).getAdapter().getCount());
    }

    @Test
    public void lockedMessageTabOpensAfterRewardAndMessagesBecomeStickers() {
        MainActivity editor = editor(3, PHOTO);
        IconTextSmartTab tabs = (IconTextSmartTab) editor.findViewById(R.id.messageTabs);
        // Tab 1 is the locked Kiss tab, while tab 0 is open.
        View kiss = tabs.getTabViews().get(1);
        assertEquals(View.GONE, tabs.getTabViews().get(0).findViewById(R.id.image_lock).getVisibility());
        assertEquals(View.VISIBLE, kiss.findViewById(R.id.image_lock).getVisibility());
        GridView page = (GridView) tabs.getViewPager().getChildAt(1);
        // A locked page shows no items.
        assertEquals(0, page.getAdapter().getCount());
        kiss.performClick();
        assertEquals("Watch a video to unlock the Kiss messages", ((TextView) editor.popup.getContentView()
                .findViewById(R.id.rewardTitle)).getText().toString());
        watchReward(editor);
        assertEquals(View.GONE, kiss.findViewById(R.id.image_lock).getVisibility());
        // The page is read from the pager again after the reward, and now holds 3 messages.
        assertEquals(3, ((GridView) tabs.getViewPager().getChildAt(1)).getAdapter().getCount());
        ((GridView) tabs.getViewPager().getChildAt(1)).performItemClick(null, 2, 2);
        // Tapping a message adds it as a sticker, just as art does.
        assertEquals(1, stickers(editor));
    }

    @Test
    public void saveWritesPictureThatSavedPhotosLists() {
        MainActivity editor = editor(3, PHOTO);
        art(editor).performItemClick(null, 0, 0);
        tap(editor, "Save");
        String folder = StoreLauncher.getSaveFolder(editor);
        assertEquals(1, PhotoUtils.listPhotos(folder).size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to " + folder));
        Bitmap saved = BitmapFactory.decodeFile(PhotoUtils.listPhotos(folder).get(0));
        // The saved picture is as wide as the photo area, so the area is rendered rather than the
        // whole screen.
        assertEquals(editor.findViewById(R.id.photoArea).getWidth(), saved.getWidth());
        SavedPhotosActivity grid = start(SavedPhotosActivity.class, intent(SavedPhotosActivity.class));
        // A new SavedPhotosActivity lists exactly the one saved file.
        assertEquals(1, ((GridView) grid.findViewById(R.id.galleryGridView)).getAdapter().getCount());
    }

    @Test
    public void backClosesPopupThenGoesHome() {
        MainActivity editor = editor(3, PHOTO);
        // The add-more tile opens the popup, so the first back has something to close.
        art(editor).performItemClick(null, 4, 4);
        back(editor);
        assertNull(editor.popup);
        back(editor);
        // The second back starts home with GoHome true, which skips the launch ad there.
        assertTrue(next(editor, HomeActivity.class).getBooleanExtra("GoHome", false));
    }
}
