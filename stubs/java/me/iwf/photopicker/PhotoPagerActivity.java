/* Stand-in for the PhotoPicker library's PhotoPagerActivity: shows the photos one at a time with
 * a counter and previous/next buttons. Unless opened as view only (type 1) a photo can be deleted;
 * then "done" and back hand the remaining paths to the caller under
 * PhotoPicker.KEY_SELECTED_PHOTOS. */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Moves between photos with previous and next buttons, while the PhotoPicker library's
 * PhotoPagerActivity lets the user swipe through them in a ViewPager.
 */
public class PhotoPagerActivity extends Activity {

    private static final int TYPE_VIEW_ONLY = 1;

    private ArrayList<String> photos;
    private int current;
    private boolean editable;
    private TextView counter;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<String>();
        }
        current = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        editable = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_TYPE, 0) != TYPE_VIEW_ONLY;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        counter = new TextView(this);
        counter.setGravity(Gravity.CENTER);
        root.addView(counter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(buttons, "上一张", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current > 0) {
                    current--;
                    showCurrent();
                }
            }
        });
        addButton(buttons, "下一张", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < photos.size() - 1) {
                    current++;
                    showCurrent();
                }
            }
        });
        if (editable) {
            addButton(buttons, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
        }
        addButton(buttons, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showCurrent();
    }

    private void addButton(LinearLayout row, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void showCurrent() {
        if (photos.isEmpty()) {
            counter.setText("0/0");
            imageView.setImageDrawable(null);
            return;
        }
        current = Math.max(0, Math.min(current, photos.size() - 1));
        counter.setText((current + 1) + "/" + photos.size());
        Glide.with(this).load(photos.get(current)).into(imageView);
    }

    /**
     * Removes the shown photo; when none is left the screen closes with the empty list.
     */
    private void deleteCurrent() {
        if (photos.isEmpty()) {
            return;
        }
        // The photo is removed at once with no way to undo it, unlike the library, which offers an
        // undo after a deletion and asks for confirmation before removing the last photo.
        photos.remove(current);
        if (photos.isEmpty()) {
            onBackPressed();
            return;
        }
        showCurrent();
    }

    @Override
    public void onBackPressed() {
        if (editable) {
            Intent answer = new Intent();
            answer.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
            setResult(RESULT_OK, answer);
        }
        finish();
    }
}
