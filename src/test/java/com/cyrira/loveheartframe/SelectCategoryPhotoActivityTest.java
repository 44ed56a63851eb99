/*
 * Runs the category screen on the Card folder, where row 0 is open, row 1 is locked and row 2
 * picks the user's own photo. Helpers reach rows inside the ScrollView's single child, open a row
 * by tapping its picture, and read the grid and title that replace the list. Tests follow opening
 * a row, unlocking by reward and by the add-more tile, the extras sent to the editor, a download
 * from a local server, and the scrapbook style, where rows skip the lock and go to the picker.
 */
package com.cyrira.loveheartframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

import w2.ScrapbookParser;

public class SelectCategoryPhotoActivityTest extends AppTestBase {
    private static SelectCategoryPhotoActivity cards(int photoStyle) {
        return start(SelectCategoryPhotoActivity.class, intent(SelectCategoryPhotoActivity.class)
                .putExtra("Folder", "Card").putExtra("CategoryName", "Card").putExtra("PhotoStyle", photoStyle));
    }

    private static View row(SelectCategoryPhotoActivity cards, int index) {
        // A ScrollView holds a single child, so the rows are that child's children, in list order.
        return ((ViewGroup) ((ScrollView) cards.findViewById(R.id.listCategory)).getChildAt(0)).getChildAt(index);
    }

    private static void open(SelectCategoryPhotoActivity cards, int index) {
        row(cards, index).findViewById(R.id.categoryImage).performClick();
    }

    private static GridView grid(SelectCategoryPhotoActivity cards) {
        return (GridView) cards.findViewById(R.id.galleryGridView);
    }

    private static String title(SelectCategoryPhotoActivity cards) {
        return ((TextView) cards.findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void listShowsNamesPicturesAndLocksWithoutAdRows() {
        SelectCategoryPhotoActivity cards = cards(1);
        // Exactly three rows, with none added for ads.
        assertEquals(3, ((ViewGroup) row(cards, 0).getParent()).getChildCount());
        String[] names = {"Love cards", "Heart cards", "Your own photo"};
        int[] locks = {View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) row(cards, i).findViewById(R.id.categoryName)).getText().toString());
            assertEquals(locks[i], row(cards, i).findViewById(R.id.category_lock).getVisibility());
        }
    }

    @Test
    public void openCategoryShowsGridThenBackToListThenHome() {
        SelectCategoryPhotoActivity cards = cards(1);
        open(cards, 0);
        // Two open pictures, then one add-more tile.
        assertEquals(3, grid(cards).getAdapter().getCount());
        assertEquals(ASSET + "Card/Card1.png", grid(cards).getAdapter().getItem(0));
        assertEquals("Love cards", title(cards));
        back(cards);
        assertEquals(View.GONE, grid(cards).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.listCategory).getVisibility());
        // Back from the grid restores the list and the folder's title.
        assertEquals("Card", title(cards));
        back(cards);
        assertTrue(next(cards, HomeActivity.class).getBooleanExtra("GoHome", false));
    }

    @Test
    public void lockedCategoryOpensAfterReward() {
        SelectCategoryPhotoActivity cards = cards(1);
        open(cards, 1);
        assertTrue(cards.popup.isShowing());
        View popup = cards.popup.getContentView();
        assertEquals("Watch a video to unlock Heart cards",
                ((TextView) popup.findViewById(R.id.rewardTitle)).getText().toString());
        // The reward popup previews 4 pictures, the same number the grid shows once unlocked.
        assertEquals(4, ((GridView) popup.findViewById(R.id.rewardGrid)).getAdapter().getCount());
        watchReward(cards);
        assertEquals(null, cards.popup);
        assertEquals(View.GONE, row(cards, 1).findViewById(R.id.category_lock).getVisibility());
        assertEquals(View.VISIBLE, grid(cards).getVisibility());
        assertEquals(4, grid(cards).getAdapter().getCount());
        // The unlock is kept in unlockStore under Heart2 with a count of 4.
        assertEquals(4, cards.unlockStore.getCount("Heart2"));
        back(cards);
        open(cards, 1);
        // Once unlocked, the row opens its grid directly, with no popup.
        assertNull(cards.popup);
        assertEquals(View.VISIBLE, grid(cards).getVisibility());
    }

    @Test
    public void addMoreTileUnlocksMoreAndKeepsThem() {
        SelectCategoryPhotoActivity cards = cards(1);
        open(cards, 0);
        grid(cards).performItemClick(null, 2, 2);
        // The add-more popup previews 2 pictures.
        assertEquals(2, ((GridView) cards.popup.getContentView().findViewById(R.id.rewardGrid)).getAdapter().getCount());
        watchReward(cards);
        assertEquals(4, grid(cards).getAdapter().getCount());
        // A count of 4 with Card4.png at index 3 means the open pictures are followed by the new
        // ones and no tile follows.
        assertEquals(ASSET + "Card/Card4.png", grid(cards).getAdapter().getItem(3));
        // A new screen still shows 4, so the unlock was stored.
        cards = cards(1);
        open(cards, 0);
        assertEquals(4, grid(cards).getAdapter().getCount());
    }

    @Test
    public void pictureOpensEditor() {
        SelectCategoryPhotoActivity cards = cards(1);
        open(cards, 0);
        grid(cards).performItemClick(null, 0, 0);
        Intent editor = next(cards, MainActivity.class);
        // CategoryFolder is the screen's folder, while Folder and CategoryName belong to the
        // opened row.
        assertEquals("Card", editor.getStringExtra("CategoryFolder"));
        assertEquals("Heart1", editor.getStringExtra("Folder"));
        assertEquals("Love cards", editor.getStringExtra("CategoryName"));
        assertEquals(1, editor.getIntExtra("PhotoStyle", -1));
        assertArrayEquals(new String[]{ASSET + "Card/Card1.png"}, editor.getStringArrayExtra("SelectedImages"));
    }

    @Test
    public void remotePictureOpensEditorAfterDownload() throws Exception {
        // The server answers every path with Card2.png, so any path works; the last segment gives
        // the downloaded file its name.
        String url = serve("Card/Card2.png") + "cards/Remote.png";
        final SelectCategoryPhotoActivity cards = cards(1);
        open(cards, 0);
        ((ScrapbookParser) ((CategoryItemClickListener) grid(cards).getOnItemClickListener()).displayItems.get(0)).imageUrl = url;
        grid(cards).performItemClick(null, 0, 0);
        // The download runs off the main thread, so this waits until the editor start is queued.
        idleUntil(() -> shadowOf(cards).peekNextStartedActivity() != null);
        String path = next(cards).getStringArrayExtra("SelectedImages")[0];
        assertTrue(path.endsWith("Remote.png"));
        // The downloaded file must be as long as the asset the server sent.
        assertEquals(cards.getAssets().open("Card/Card2.png").available(), new File(path).length());
    }

    @Test
    public void emptyKeyCategoryPicksLocalPhoto() {
        SelectCategoryPhotoActivity cards = cards(1);
        // Row 2 has an empty key, so it opens the picker for one photo instead of a grid.
        open(cards, 2);
        assertEquals(1, picker().maxSelectNum);
        pick("/sdcard/a.jpg");
        Intent editor = next(cards, MainActivity.class);
        assertTrue(editor.getBooleanExtra("IS_SELECT_LOCAL", false));
        assertEquals(0, editor.getIntExtra("ExtraSetting", -1));
    }

    @Test
    public void scrapbookCategoryPicksPhotosUnderItsMask() {
        SelectCategoryPhotoActivity cards = cards(6);
        // In scrapbook style the second row shows no lock.
        assertEquals(View.GONE, row(cards, 1).findViewById(R.id.category_lock).getVisibility());
        open(cards, 0);
        // Rows here go straight to the picker, and the editor gets the row's folder as MASK_INDEX,
        // with FreeStyleBg as the background folder.
        pick("/sdcard/a.jpg", "/sdcard/b.jpg");
        Intent editor = next(cards);
        assertEquals(6, editor.getIntExtra("PhotoStyle", -1));
        assertEquals(13, editor.getIntExtra("ExtraSetting", -1));
        assertEquals("Heart1", editor.getStringExtra("MASK_INDEX"));
        assertEquals("FreeStyleBg", editor.getStringExtra("Folder"));
    }
}
