/*
 * Decodes the file named by the ImagePath extra into one ImageView; decodeFile gives null for a
 * missing or undecodable file, leaving the image empty. Back launches SavedPhotosActivity afresh
 * and finishes this screen rather than relying on the back stack.
 */
package com.cyrira.loveheartframe;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * One saved picture, whole. Back returns to the saved photos grid.
 */
public class DetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ((ImageView) findViewById(R.id.detailImage))
                .setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("ImagePath")));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, SavedPhotosActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
