/* Stand-in for HiPermission: checks the listed permissions with Android and asks for the missing
 * ones through a headless fragment on the Activity, then reports through PermissionCallback. The
 * library's explanation dialog is left out, so title, msg, colours and styles are accepted but
 * not shown. */
package me.weyye.hipermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {

    private static final String FRAGMENT_TAG = "me.weyye.hipermission.request";
    private static final int REQUEST_CODE = 0x4850;

    private final Context context;
    private List<PermissionItem> items = new ArrayList<PermissionItem>();
    private String title;
    private String msg;
    private int filterColor;
    private int animStyle;
    private int style;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        this.title = title;
        return this;
    }

    public HiPermission msg(String msg) {
        this.msg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items == null ? new ArrayList<PermissionItem>() : items;
        return this;
    }

    public HiPermission filterColor(int color) {
        this.filterColor = color;
        return this;
    }

    public HiPermission animStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public HiPermission style(int style) {
        this.style = style;
        return this;
    }

    /**
     * onFinish at once when every listed permission is granted. Otherwise the missing ones are
     * requested when the context is an Activity; any other context cannot ask, so each missing
     * one is reported denied and the check closes.
     */
    public void checkMutiPermission(PermissionCallback callback) {
        List<PermissionItem> missing = new ArrayList<PermissionItem>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(context, item.Permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        // The library opens its own permission screen from any context, and below Android M it
        // calls onFinish at once; here both cases report every missing permission denied, then
        // onClose.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (PermissionItem item : missing) {
                callback.onDeny(item.Permission, items.indexOf(item));
            }
            callback.onClose();
            return;
        }
        FragmentManager manager = ((Activity) context).getFragmentManager();
        Fragment old = manager.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            manager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        RequestFragment fragment = new RequestFragment();
        fragment.setRequest(items, missing, callback);
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Asks Android for the missing permissions once it is attached, reports the answer and
     * removes itself.
     */
    public static class RequestFragment extends Fragment {

        private List<PermissionItem> all;
        private List<PermissionItem> missing;
        private PermissionCallback callback;

        void setRequest(List<PermissionItem> all, List<PermissionItem> missing, PermissionCallback callback) {
            this.all = all;
            this.missing = missing;
            this.callback = callback;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            String[] permissions = new String[missing.size()];
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = missing.get(i).Permission;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            boolean allGranted = permissions.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                int position = indexOf(permissions[i]);
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(permissions[i], position);
                } else {
                    allGranted = false;
                    callback.onDeny(permissions[i], position);
                }
            }
            if (allGranted) {
                callback.onFinish();
            } else {
                callback.onClose();
            }
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        private int indexOf(String permission) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).Permission.equals(permission)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
