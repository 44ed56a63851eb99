/*
 * Home screen that routes each button to an editing flow. Some handlers start another activity
 * directly with Intent extras. Others record photoStyle, extraSetting and maskIndex and then open
 * the picker inherited from MediaActivity; when photos come back, onPhotosPicked turns those
 * fields into extras for MainActivity. A pressed button is tinted with activeColor and set back to
 * inactiveColor by onPickCancelled or onResume. Every flow that starts another screen of this app
 * also finishes this one, and onCreate runs the startup helpers only when GoHome is not set.
 */
package com.cyrira.loveheartframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import b3.ConfigLoader;
import b3.FontUtils;
import b3.FrameLoader;
import b3.PhotoUtils;
import b3.StartupHelper;
import b3.StoreLauncher;

import java.util.ArrayList;

import w2.ScrapbookParser;

public class HomeActivity extends MediaActivity {
    /**
     * activeColor is read from a resource in onCreate, because that needs a Context. inactiveColor
     * is parsed in the constructor, because it does not.
     */
    private int activeColor, inactiveColor;
    /**
     * The button last pressed for a picker or store flow, so that onPickCancelled and onResume can
     * restore its color.
     */
    private View selectedView;
    private Activity activity;
    /**
     * These picker fields are read only by onPhotosPicked. A handler that does not assign one
     * leaves the value set by the previous handler.
     */
    private int extraSetting = 0;
    private int photoStyle;
    private FrameLoader frameLoader;
    private int maskIndex = 0;
    /**
     * Loaded from ArtScrapbook.xml in onCreate and indexed by maskIndex only when extraSetting is
     * 13.
     */
    private ArrayList<ScrapbookParser> scrapbookItems;

    public HomeActivity() {
        inactiveColor = Color.parseColor("#ecebeb");
    }

    private void setupTitle() {
        StoreLauncher.getSaveFolder(this);
        TextView txtTitle = findViewById(R.id.txtTitle);
        FontUtils.setFont(txtTitle, this);
    }

    /**
     * Store handlers tint and remember the view but do not finish, so onResume can untint the view
     * when the user comes back; the next two handlers work the same way.
     */
    public void OnCookieStarClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "cookie_star");
        selectedView = view;
        StoreLauncher.openApp(this, "id=com.samplegames.cookiestar");
    }

    public void OnGreetingCardClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "creative_card");
        selectedView = view;
        StoreLauncher.openApp(this, "id=com.samplestudio.christmascard");
    }

    public void OnLoveGifClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "love_gif");
        selectedView = view;
        StoreLauncher.openApp(this, "id=com.samplestudio.lovegifpicture");
    }

    /**
     * Untints the view and forgets it, so a later onResume leaves that view alone.
     */
    @Override
    public void onPickCancelled() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(inactiveColor);
            selectedView = null;
        }
    }

    /**
     * Called through MediaActivity when the picker returns. For example, onNewHeart2ScrapbookClick
     * leaves photoStyle 6, extraSetting 13 and maskIndex 13, which sends Folder FreeStyleBg,
     * CategoryName Scrapbook and a MASK_INDEX parsed from the name of the fourteenth scrapbook
     * entry.
     */
    @Override
    protected void onPhotosPicked(String[] paths) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("PhotoStyle", photoStyle);
        intent.putExtra("ExtraSetting", extraSetting);
        intent.putExtra("SelectedImages", paths);
        // Styles 6 and 4 share the FreeStyleBg folder, 7 uses PIP, and 8 gets only a category
        // name. Any other value, such as 2 or 3 from the grid and editor buttons, gets none of
        // these extras.
        if (photoStyle == 6) {
            intent.putExtra("Folder", "FreeStyleBg");
            intent.putExtra("CategoryName", "Scrapbook");
            // Precondition: scrapbookItems must hold more than maskIndex entries, or get throws
            // IndexOutOfBoundsException.
            if (extraSetting == 13) {
                intent.putExtra("MASK_INDEX", PhotoUtils.parseIndex(scrapbookItems.get(maskIndex).name));
            }
        } else if (photoStyle == 4) {
            intent.putExtra("Folder", "FreeStyleBg");
            intent.putExtra("CategoryName", "Free Style");
        } else if (photoStyle == 7) {
            intent.putExtra("Folder", "PIP");
            intent.putExtra("CategoryName", getString(R.string.home_button_pip));
        } else if (photoStyle == 8) {
            intent.putExtra("CategoryName", getString(R.string.art_collage));
        }
        startActivity(intent);
        // Finishing removes this screen from the back stack. Other screens return by starting
        // HomeActivity again, as SavedPhotosActivity does with GoHome set.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setupCommonViews();
        activity = this;
        // An absent extra reads as false. When it is true, as when SavedPhotosActivity sends the
        // user back, both StartupHelper steps are skipped.
        boolean goHome = getIntent().getBooleanExtra("GoHome", false);
        if (!goHome) {
            StartupHelper.prepare(this);
        }
        activeColor = ContextCompat.getColor(this, R.color.home_button_active);
        scrapbookItems = ScrapbookParser.load(this, "ArtScrapbook.xml");
        new ConfigLoader(this).load();
        setupTitle();
        frameLoader = new FrameLoader(activity);
        frameLoader.load();
        if (!goHome) {
            // Runs only after the config, title and frame loader are set up, while prepare runs
            // before any of them.
            StartupHelper.run(this);
        }
    }

    /**
     * Switches screens only when the save folder holds photos. Otherwise it shows a toast and
     * reverts the tint at once, since no other screen will cover this one.
     */
    public void onOpenSavePhoto(View view) {
        view.setBackgroundColor(activeColor);
        if (PhotoUtils.hasPhotos(StoreLauncher.getSaveFolder(this))) {
            startActivity(new Intent(this, SavedPhotosActivity.class));
            finish();
        } else {
            Toast.makeText(this, activity.getString(R.string.empty_saved_photo),
                    Toast.LENGTH_LONG).show();
            view.setBackgroundColor(inactiveColor);
        }
    }

    public void onPhotoEditorClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "Editor");
        selectedView = view;
        photoStyle = 3;
        // Reset to 0 so that a value left by a scrapbook or cascading handler is not sent with the
        // editor flow.
        extraSetting = 0;
        startPicker(false);
    }

    /**
     * Allows several picks, up to startPicker's cap of 9. extraSetting is not assigned here, so it
     * keeps its last value.
     */
    public void onPhotoGridClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "Collage");
        selectedView = view;
        photoStyle = 2;
        startPicker(true);
    }

    /**
     * extraSetting 10 is not 13, so onPhotosPicked sends no MASK_INDEX for this flow.
     */
    public void onHeartScrapbookClick(View view) {
        logEvent("home_activity", "photo", "HeartScrapbook");
        selectedView = view;
        extraSetting = 10;
        photoStyle = 6;
        startPicker(true);
    }

    /**
     * This handler and the six NewHeart handlers below differ only in their log label and
     * maskIndex: 3, then 12 through 17.
     */
    public void onPaintedHeartScrapbookClick(View view) {
        logEvent("home_activity", "photo", "Art11Scrapbook");
        selectedView = view;
        extraSetting = 13;
        photoStyle = 6;
        maskIndex = 3;
        startPicker(true);
    }

    public void onNewHeart1ScrapbookClick(View view) {
        logEvent("home_activity", "photo", "NewHeart1");
        selectedView = view;
        extraSetting = 13;
        photoStyle = 6;
        maskIndex = 12;
        startPicker(true);
    }

    public void onNewHeart2ScrapbookClick(View view) {
        logEvent("home_activity", "photo", "NewHeart2");
        selectedView = view;
        extraSetting = 13;
        photoStyle = 6;
        maskIndex = 13;
        startPicker(true);
    }

    public void onNewHeart3ScrapbookClick(View view) {
        logEvent("home_activity", "photo", "NewHeart3");
        selectedView = view;
        extraSetting = 13;
        photoStyle = 6;
        maskIndex = 14;
        startPicker(true);
    }

    public void onNewHeart4ScrapbookClick(View view) {
        logEvent("home_activity", "photo", "NewHeart4");
        selectedView = view;
        extraSetting = 13;
        photoStyle = 6;
        maskIndex = 15;
        startPicker(true);
    }

    public void onNewHeart5ScrapbookClick(View view) {
        logEvent("home_activity", "photo", "NewHeart5");
        selectedView = view;
        extraSetting = 13;
        photoStyle = 6;
        maskIndex = 16;
        startPicker(true);
    }

    public void onNewHeart6ScrapbookClick(View view) {
        logEvent("home_activity", "photo", "NewHeart6");
        selectedView = view;
        extraSetting = 13;
        photoStyle = 6;
        maskIndex = 17;
        startPicker(true);
    }

    /**
     * Skips the picker and hands the Card folder with PhotoStyle 1 to SelectCategoryPhotoActivity.
     */
    public void onCardClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "Card");
        Intent intent = new Intent(this, SelectCategoryPhotoActivity.class);
        intent.putExtra("Folder", "Card");
        intent.putExtra("PhotoStyle", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Nothing is tinted or remembered here, so onPickCancelled and onResume change no view for
     * this flow.
     */
    public void onHeartCascadingClick(View view) {
        photoStyle = 3;
        extraSetting = 14;
        startPicker(false);
    }

    /**
     * Single and double frames skip the picker and pass only a folder, a title and PhotoStyle 0 to
     * SelectPhotoActivity.
     */
    public void onSingleArtFrameClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "SingleArtFrame");
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("CategoryName", getString(R.string.home_button_single_love_frame));
        intent.putExtra("Folder", "SingleHeartFrame");
        intent.putExtra("PhotoStyle", 0);
        startActivity(intent);
        finish();
    }

    public void onDoubleArtFrameClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "DoubleArtFrame");
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("CategoryName", getString(R.string.home_button_double_love_frame));
        intent.putExtra("Folder", "DoubleHeartFrame");
        intent.putExtra("PhotoStyle", 0);
        startActivity(intent);
        finish();
    }

    public void onTextOnHeartPhotoClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "HeartPhoto");
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("Folder", "HeartPhoto");
        intent.putExtra("PhotoStyle", 1);
        // The title comes from child 1 of the pressed layout, which must be a TextView or the cast
        // throws ClassCastException. A plain View sends no CategoryName. The two handlers below do
        // the same.
        if (view instanceof ViewGroup) {
            TextView txtTitle = (TextView)((ViewGroup) view).getChildAt(1);
            intent.putExtra("CategoryName", txtTitle.getText());
        }
        startActivity(intent);
        finish();
    }

    public void onTextOnRomanticPhotoClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "RomanticPhoto");
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("Folder", "RomanticPhoto");
        intent.putExtra("PhotoStyle", 1);
        if (view instanceof ViewGroup) {
            TextView txtTitle = (TextView) ((ViewGroup) view).getChildAt(1);
            intent.putExtra("CategoryName", txtTitle.getText());
        }
        startActivity(intent);
        finish();
    }

    public void onHeartCardClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "HeartCard");
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("Folder", "HeartCard");
        intent.putExtra("PhotoStyle", 1);
        if (view instanceof ViewGroup) {
            TextView txtTitle = (TextView) ((ViewGroup) view).getChildAt(1);
            intent.putExtra("CategoryName", txtTitle.getText());
        }
        startActivity(intent);
        finish();
    }

    public void onArtCollageClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "ArtCollage");
        selectedView = view;
        photoStyle = 8;
        // A limit of 4 is above 1, so the picker allows multiple selection capped at four.
        startPickerWithLimit(4);
    }

    @Override
    public void onFreeAppsClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "free_apps");
        selectedView = view;
        StoreLauncher.openDeveloperPage(this, "SampleStudio");
    }

    public void onFreeGamesClick(View view) {
        view.setBackgroundColor(activeColor);
        logEvent("home_activity", "photo", "free_game");
        selectedView = view;
        StoreLauncher.openDeveloperPage(this, "SampleGames");
    }

    public void onFreeStyleClick(View view) {
        logEvent("home_activity", "photo", "FreeStyle");
        Intent intent = new Intent(this, MainActivity.class);
        // No picker is shown. One fixed bundled asset URL is sent as the only SelectedImages
        // entry, with PhotoStyle 10.
        intent.putExtra("SelectedImages", new String[]{"file:///android_asset/FreeStyleBg/Large/FreeStyleBg01.png"});
        intent.putExtra("PhotoStyle", 10);
        intent.putExtra("Folder", "FreeStyleBg");
        intent.putExtra("CategoryName", "Free Style");
        startActivity(intent);
        finish();
    }

    public void clearPreview() {
        frameLoader.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it first dismisses and drops an open popup, and otherwise
        // clears the frame preview. Returning true keeps the default back handling from running,
        // so back never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
                popup = null;
            } else {
                clearPreview();
            }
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
        // Restores the tint when the user returns from a picker or store. selectedView is kept, so
        // each later resume repaints it again.
        if (selectedView != null) {
            selectedView.setBackgroundColor(inactiveColor);
        }
    }
}
