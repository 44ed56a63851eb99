/*
 * Checks the saved-photos grid and the detail screen against files written straight into the save
 * folder. saved copies an asset picture under a given name and sets its modification time, so the
 * order depends only on those times. A .txt file checks that files other than pictures are left
 * out. The back key leads from detail to the grid and from the grid to home.
 */
package com.cyrira.loveheartframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import b3.StoreLauncher;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SavedPhotosActivityTest extends AppTestBase {
    /** A picture in the save folder, as the editor writes it. */
    private static File saved(String name, long modified) throws Exception {
        File file = new File(StoreLauncher.getSaveFolder(RuntimeEnvironment.getApplication()), name);
        Files.write(file.toPath(), RuntimeEnvironment.getApplication().getAssets().open("Frame/Frame1.png").readAllBytes());
        // Times are milliseconds since the epoch; only their order matters here.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void gridListsNewestFirstAndOpensDetailThenBackGoesHome() throws Exception {
        File older = saved("Photo_1.png", 1000000);
        saved("Photo_2.png", 2000000);
        // notes.txt is the newest file, yet the grid must not list it.
        saved("notes.txt", 3000000);
        SavedPhotosActivity grid = start(SavedPhotosActivity.class, intent(SavedPhotosActivity.class));
        GridView photos = (GridView) grid.findViewById(R.id.galleryGridView);
        assertEquals(2, photos.getAdapter().getCount());
        // Position 1 holds the older picture, because the newest comes first.
        photos.performItemClick(null, 1, 1);
        Intent detail = next(grid, DetailActivity.class);
        assertEquals(older.getPath(), detail.getStringExtra("ImagePath"));
        // A new grid whose back key is checked on its own.
        grid = start(SavedPhotosActivity.class, intent(SavedPhotosActivity.class));
        back(grid);
        assertTrue(next(grid, HomeActivity.class).getBooleanExtra("GoHome", false));
    }

    @Test
    public void detailShowsPictureAndBackReturnsToGrid() throws Exception {
        File file = saved("Photo_1.png", 1000000);
        DetailActivity detail = start(DetailActivity.class, intent(DetailActivity.class).putExtra("ImagePath", file.getPath()));
        ImageView image = (ImageView) detail.findViewById(R.id.detailImage);
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        back(detail);
        next(detail, SavedPhotosActivity.class);
    }
}
