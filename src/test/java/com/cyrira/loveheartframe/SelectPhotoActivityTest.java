/*
 * Robolectric tests that start SelectPhotoActivity with the SingleHeartFrame extras and check its
 * frame grid: what it shows for free and premium users, how the add-more tile and its rewarded
 * unlock change it, what the editor intent carries, how remote frames download, and what back
 * does. Each test builds its own activity through frames(), and one test starts a second activity
 * to check that an unlock lasts.
 */
package com.cyrira.loveheartframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cyrira.stubs.Billing;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SelectPhotoActivityTest extends AppTestBase {
    /**
     * Asset path of the tile that the grid puts after the frames.
     */
    private static final String ADD_MORE = ASSET + "Shape/btn_addmore.png";

    private static SelectPhotoActivity frames() {
        // frameOpensEditor expects these three extras to reach MainActivity with the same values.
        return start(SelectPhotoActivity.class, intent(SelectPhotoActivity.class).putExtra("Folder", "SingleHeartFrame")
                .putExtra("CategoryName", "Single Art Frame").putExtra("PhotoStyle", 0));
    }

    private static GridView grid(SelectPhotoActivity frames) {
        return (GridView) frames.findViewById(R.id.galleryGridView);
    }

    @Test
    public void gridShowsUnlockedFramesThenOneAddMoreTile() {
        GridView grid = grid(frames());
        // Three items: the frames at indexes 0 and 1, then the add-more tile at index 2, the last
        // one.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(ASSET + "Frame/Frame1.png", grid.getAdapter().getItem(0));
        assertEquals(ADD_MORE, grid.getAdapter().getItem(2));
    }

    @Test
    public void premiumUsersSeeEveryFrameAndNoBanner() {
        Billing.setPremium(true);
        SelectPhotoActivity frames = frames();
        // Premium gives four items, one more than a free user's three, and index 0 is still
        // Frame1.
        assertEquals(4, grid(frames).getAdapter().getCount());
        assertEquals(ASSET + "Frame/Frame1.png", grid(frames).getAdapter().getItem(0));
        // An empty adContainer means no banner view was added to it.
        assertEquals(0, ((ViewGroup) frames.findViewById(R.id.adContainer)).getChildCount());
    }

    @Test
    public void addMoreUnlocksMoreFramesAndKeepsThem() {
        SelectPhotoActivity frames = frames();
        // Position 2 is the add-more tile, so the click opens the popup.
        grid(frames).performItemClick(null, 2, 2);
        assertTrue(frames.popup.isShowing());
        watchReward(frames);
        // After the reward, the grid grows from 3 to 4 items, with Frame4 at index 3.
        assertEquals(4, grid(frames).getAdapter().getCount());
        assertEquals(ASSET + "Frame/Frame4.png", grid(frames).getAdapter().getItem(3));
        // A newly started activity also shows four items, so the unlock outlives the activity that
        // earned it.
        assertEquals(4, grid(frames()).getAdapter().getCount());
    }

    @Test
    public void frameOpensEditor() {
        SelectPhotoActivity frames = frames();
        grid(frames).performItemClick(null, 0, 0);
        Intent editor = next(frames, MainActivity.class);
        assertEquals("SingleHeartFrame", editor.getStringExtra("Folder"));
        assertEquals("Single Art Frame", editor.getStringExtra("CategoryName"));
        assertEquals(0, editor.getIntExtra("PhotoStyle", -1));
        // SelectedImages is a one-element array holding the clicked frame's path.
        assertArrayEquals(new String[]{ASSET + "Frame/Frame1.png"}, editor.getStringArrayExtra("SelectedImages"));
    }

    @Test
    public void remoteFrameAndItsNameAreDownloadedBeforeEditor() throws Exception {
        // The length check below compares the download with the Frame/Frame2.png asset, so the
        // test expects the served URLs to return that file's bytes.
        String base = serve("Frame/Frame2.png");
        final SelectPhotoActivity frames = frames();
        frames.photos.get(0).imageUrl = base + "frames/Remote.png";
        // The name field is also set to a URL, and the test expects it to be downloaded as well.
        frames.photos.get(0).name = base + "frames/Inside.png";
        grid(frames).performItemClick(null, 0, 0);
        // The download finishes asynchronously, so the test idles until an activity has been
        // started.
        idleUntil(() -> shadowOf(frames).peekNextStartedActivity() != null);
        File frame = new File(next(frames).getStringArrayExtra("SelectedImages")[0]);
        // The saved file keeps the last segment of the URL, and the name download sits in the same
        // folder as Inside.png.
        assertEquals("Remote.png", frame.getName());
        assertEquals(frames.getAssets().open("Frame/Frame2.png").available(), frame.length());
        assertTrue(new File(frame.getParent(), "Inside.png").exists());
    }

    @Test
    public void failedDownloadOpensNoEditor() throws Exception {
        SelectPhotoActivity frames = frames();
        frames.photos.get(0).imageUrl = serve("Frame/Frame2.png") + "frames/Gone.png";
        // The server stops before the click, so the download must fail.
        server.stop(0);
        grid(frames).performItemClick(null, 0, 0);
        // The test waits until the latest dialog has closed, then expects that no editor was
        // started.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(frames));
    }

    @Test
    public void backClosesPopupWithoutUnlockThenGoesHome() {
        SelectPhotoActivity frames = frames();
        grid(frames).performItemClick(null, 2, 2);
        back(frames);
        // The first back press only clears the popup: nothing is started and the grid stays at
        // three items.
        assertNull(frames.popup);
        assertNull(next(frames));
        assertEquals(3, grid(frames).getAdapter().getCount());
        back(frames);
        // A second back press starts HomeActivity with GoHome set to true.
        assertTrue(next(frames, HomeActivity.class).getBooleanExtra("GoHome", false));
    }
}
