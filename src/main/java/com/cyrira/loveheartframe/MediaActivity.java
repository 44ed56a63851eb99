/*
 * Base activity that wraps the PictureSelector gallery so subclasses can pick images. Each of the
 * three start methods leads into openPicker, which stores the listener in the callback field and
 * reads it back when the selector reports a result or a cancel. The default listeners forward to
 * the onPhotosPicked and onPickCancelled hooks, which do nothing unless overridden.
 */
package com.cyrira.loveheartframe;

import android.os.Build;
import android.os.Bundle;

import b3.ImageLoaderFactory;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import w2.OnPickListener;

public abstract class MediaActivity extends BaseActivity {
    /**
     * Holds the listener from the latest openPicker call. A second call before a result replaces
     * it, so the result goes to the newer listener.
     */
    OnPickListener callback;

    /**
     * Multiple selection is used only when limit is above 1; a limit of 1 gives single mode.
     */
    public void startPickerWithLimit(int limit) {
        openPicker(limit > 1, new OnPickListener() {
            @Override
            public void onPicked(String[] paths) {
                MediaActivity.this.onPhotosPicked(paths);
            }

            @Override
            public void onCancel() {
                MediaActivity.this.onPickCancelled();
            }
        }, limit);
    }

    /**
     * Multiple selection here is capped at 9.
     */
    public void startPicker(boolean allowMultiple) {
        openPicker(allowMultiple, new OnPickListener() {
            @Override
            public void onPicked(String[] paths) {
                MediaActivity.this.onPhotosPicked(paths);
            }

            @Override
            public void onCancel() {
                MediaActivity.this.onPickCancelled();
            }
        }, 9);
    }

    /**
     * The given listener receives the result directly, so the two hooks are not called.
     */
    public void startPickerWithListener(boolean allowMultiple, OnPickListener callback) {
        openPicker(allowMultiple, callback, 9);
    }

    public void openPicker(boolean allowMultiple, OnPickListener callback, int limit) {
        int selectedNumber;
        // With multiple selection off, the cap is 1 whatever limit was passed.
        if (!allowMultiple) {
            selectedNumber = 1;//only 1 images can be selected
        } else {
            selectedNumber = limit; //>= 1 images can be selected
        }

        this.callback = callback;
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(ImageLoaderFactory.create())
            .setMaxSelectNum(selectedNumber)
            .setSelectionMode(allowMultiple ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
            .isDisplayCamera(true).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // A null result notifies nobody, while an empty list calls onPicked with an empty
                // array.
                if (result != null) {
                    String[] selectedImages = new String[result.size()];
                    // On API 29 and above, each entry is the media id as text, for example "1234",
                    // falling back to the path when the id is 0. Below API 29 it is always the
                    // path.
                    if (Build.VERSION.SDK_INT >= 29) {
                        for (int i = 0; i < result.size(); i++) {
                            selectedImages[i] = (result.get(i).getId() == 0 ? result.get(i).getPath() : String.valueOf(result.get(i).getId()));
                        }
                    } else {
                        for (int i = 0; i < result.size(); i++) {
                            selectedImages[i] = result.get(i).getPath();
                        }
                    }
                    if (MediaActivity.this.callback != null) {
                        MediaActivity.this.callback.onPicked(selectedImages);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (MediaActivity.this.callback != null) {
                    MediaActivity.this.callback.onCancel();
                }
            }
        });
    }

    /**
     * Subclasses override these hooks. HomeActivity uses them to launch its flows.
     */
    protected void onPhotosPicked(String[] paths) {}
    protected void onPickCancelled() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
