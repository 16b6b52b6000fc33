/* Stand-in for the PhotoPicker library's PhotoPreview: a builder that opens the preview screen
 * (PhotoPagerActivity) on a list of photos. Type 1 only shows them (remote images); any other
 * type lets the user delete and hands back the remaining paths under
 * PhotoPicker.KEY_SELECTED_PHOTOS with REQUEST_CODE. */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPreview {

    public static final int REQUEST_CODE = 666;

    static final String EXTRA_PHOTOS = "photos";
    static final String EXTRA_CURRENT_ITEM = "current_item";
    static final String EXTRA_CURRENT_TYPE = "current_type";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private ArrayList<String> photos = new ArrayList<String>();
        private int currentItem;
        private int currentType;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            this.photos = photos == null ? new ArrayList<String>() : photos;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        /**
         * 1: view only; anything else: the photos can be deleted.
         */
        public PhotoPreviewBuilder setCurrentType(int currentType) {
            this.currentType = currentType;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putStringArrayListExtra(EXTRA_PHOTOS, new ArrayList<String>(photos));
            intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            intent.putExtra(EXTRA_CURRENT_TYPE, currentType);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
