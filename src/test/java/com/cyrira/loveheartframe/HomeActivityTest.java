/*
 * Checks the home screen by following each button's tap to the picker or to the next screen and
 * pinning the intent extras it sends. pickFrom chains a new home screen, the tap, the picker check
 * and the pick, and then expects the editor's intent, so buttons that skip the picker are tested
 * step by step. Other tests cover the launch dialog, the button colour while the picker is open,
 * the saved-photos toast, store links with and without a store app, and the order in which the
 * back key acts.
 */
package com.cyrira.loveheartframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import b3.StoreLauncher;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTestBase {
    private HomeActivity home() {
        return start(HomeActivity.class, intent(HomeActivity.class));
    }

    /** Taps the button, picks in the picker it opened (max photos at most), returns the editor's intent. */
    private Intent pickFrom(String button, int max, Object... choices) {
        HomeActivity home = home();
        tap(home, button);
        // The picker screen must start before the editor; this call consumes its intent, so the
        // following next reads the editor's.
        next(home, PictureSelectorSupporterActivity.class);
        // maxSelectNum comes from the picker configuration this tap set up.
        assertEquals(max, picker().maxSelectNum);
        pick(choices);
        return next(home, MainActivity.class);
    }

    private static void assertStyle(int photoStyle, int extraSetting, Intent editor) {
        // A default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(photoStyle, editor.getIntExtra("PhotoStyle", -1));
        assertEquals(extraSetting, editor.getIntExtra("ExtraSetting", -1));
    }

    private static int colour(View view) {
        // Fails with ClassCastException unless the background is a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startShowsButtonsTitleFontPreviewAndLaunchAd() {
        HomeActivity home = home();
        assertNotNull(find(home.getWindow().getDecorView(), "Heart Cascading"));
        Typeface font = ((TextView) home.findViewById(R.id.txtTitle)).getTypeface();
        // The title must have its own typeface, not null and not the default one.
        assertTrue(font != null && font != Typeface.DEFAULT);
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.framePreview)).getChildCount());
        // The launch ad dialog shows on a plain start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back from another screen (GoHome) skips the launch ad.
        int shown = ShadowDialog.getShownDialogs().size();
        start(HomeActivity.class, intent(HomeActivity.class).putExtra("GoHome", true));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void photoEditorPicksOnePhoto() {
        Intent editor = pickFrom("Photo Editor", 1, "/sdcard/a.jpg");
        assertStyle(3, 0, editor);
        // The single path arrives unchanged as the only selected image.
        assertArrayEquals(new String[]{"/sdcard/a.jpg"}, editor.getStringArrayExtra("SelectedImages"));
    }

    @Test
    public void photoGridPicksUpToNine() {
        Intent editor = pickFrom("Photo Grid", 9, "/sdcard/a.jpg", 42L);
        assertEquals(2, editor.getIntExtra("PhotoStyle", -1));
        // A media store id is passed on as its decimal string, so 42L becomes "42", next to plain
        // paths in pick order.
        assertArrayEquals(new String[]{"/sdcard/a.jpg", "42"}, editor.getStringArrayExtra("SelectedImages"));
    }

    @Test
    public void heartScrapbookSendsFreeStyleFolder() {
        Intent editor = pickFrom("Heart Scrapbook", 9, "/sdcard/a.jpg");
        assertStyle(6, 10, editor);
        assertEquals("FreeStyleBg", editor.getStringExtra("Folder"));
        assertFalse(editor.hasExtra("MASK_INDEX"));
    }

    @Test
    public void newHeartSendsMaskIndexFromArtScrapbook() {
        Intent editor = pickFrom("New Heart 6", 9, "/sdcard/a.jpg");
        assertStyle(6, 13, editor);
        // The mask index sent for this button is pinned to 17.
        assertEquals(17, editor.getIntExtra("MASK_INDEX", -1));
    }

    @Test
    public void heartCascadingPicksOnePhoto() {
        assertStyle(3, 14, pickFrom("Heart Cascading", 1, "/sdcard/a.jpg"));
    }

    @Test
    public void artCollagePicksUpToFour() {
        Intent editor = pickFrom("Art Collage", 4, "/sdcard/a.jpg", "/sdcard/b.jpg");
        assertEquals(8, editor.getIntExtra("PhotoStyle", -1));
        // CategoryName carries the button's own text.
        assertEquals("Art Collage", editor.getStringExtra("CategoryName"));
    }

    @Test
    public void freeStyleOpensEditorWithoutPicker() {
        HomeActivity home = home();
        tap(home, "Free Style");
        Intent editor = next(home, MainActivity.class);
        assertEquals(10, editor.getIntExtra("PhotoStyle", -1));
        // Free Style opens the editor with the first bundled background as its only image.
        assertArrayEquals(new String[]{ASSET + "FreeStyleBg/Large/FreeStyleBg01.png"},
                editor.getStringArrayExtra("SelectedImages"));
    }

    @Test
    public void cancelledPickRestoresInactiveColour() {
        HomeActivity home = home();
        View button = tap(home, "Photo Editor");
        // The tapped button turns active while the picker is open; onCancel then restores the
        // fixed inactive colour and leaves the home screen open.
        assertEquals(ContextCompat.getColor(home, R.color.home_button_active), colour(button));
        picker().onResultCallListener.onCancel();
        assertEquals(Color.parseColor("#ecebeb"), colour(button));
        assertFalse(home.isFinishing());
    }

    @Test
    public void cardOpensCategoryScreen() {
        HomeActivity home = home();
        tap(home, "Card");
        Intent card = next(home, SelectCategoryPhotoActivity.class);
        assertEquals("Card", card.getStringExtra("Folder"));
    }

    @Test
    public void frameButtonsOpenFrameScreen() {
        HomeActivity home = home();
        tap(home, "Single Art Frame");
        Intent frames = next(home, SelectPhotoActivity.class);
        assertEquals("SingleHeartFrame", frames.getStringExtra("Folder"));
        assertEquals(0, frames.getIntExtra("PhotoStyle", -1));
        // The "text on" buttons send the title of their second child.
        home = home();
        tap(home, "Text on Romantic Photo");
        frames = next(home);
        assertEquals("RomanticPhoto", frames.getStringExtra("Folder"));
        assertEquals(1, frames.getIntExtra("PhotoStyle", -1));
        // Here CategoryName is a CharSequence extra, so it is read with getCharSequenceExtra.
        assertEquals("Text on Romantic Photo", frames.getCharSequenceExtra("CategoryName").toString());
    }

    @Test
    public void savedPhotosOpensOnlyWithPhotos() throws Exception {
        HomeActivity home = home();
        tap(home, "Saved Photos");
        assertEquals("No saved photos yet", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
        // An empty file named Photo_1.png in the save folder is enough for a new home screen to
        // open the list.
        assertTrue(new File(StoreLauncher.getSaveFolder(home), "Photo_1.png").createNewFile());
        home = home();
        tap(home, "Saved Photos");
        next(home, SavedPhotosActivity.class);
    }

    @Test
    public void storeButtonsOpenStorePages() {
        HomeActivity home = home();
        tap(home, "Cookie Star");
        // Each tap sends a market: URI, and next consumes them in tap order.
        assertEquals("market://details?id=com.samplegames.cookiestar", next(home).getDataString());
        tap(home, "Free Apps");
        assertEquals("market://search?q=pub:SampleStudio", next(home).getDataString());
        tap(home, "Free Games");
        assertEquals("market://search?q=pub:SampleGames", next(home).getDataString());
        // With no store app, the store's web page opens in the browser.
        shadowOf(home.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // The browser handles ACTION_VIEW in the DEFAULT category, for https only.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
        tap(home, "Love GIF");
        assertEquals("https://play.google.com/store/apps/details?id=com.samplestudio.lovegifpicture",
                next(home).getDataString());
    }

    @Test
    public void backClosesPopupThenClearsPreview() {
        HomeActivity home = home();
        // Opens the reward popup directly, with an empty list and no callback.
        home.showRewardDialog("Offer", new ArrayList<String>(), null);
        // The first back only closes the popup and leaves the preview's three children; the second
        // back clears the preview.
        back(home);
        assertNull(home.popup);
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.framePreview)).getChildCount());
        back(home);
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.framePreview)).getChildCount());
    }
}
