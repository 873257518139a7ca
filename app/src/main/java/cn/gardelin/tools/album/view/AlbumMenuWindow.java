/*
 * Adapts AlbumOptionDialog to a separate two-method listener. setCallback wraps the caller's
 * OptionListener in the parent's own callback, forwarding an album selection to onAlbumClick and
 * doing nothing when permissions are required.
 */
package cn.gardelin.tools.album.view;

import android.content.Context;

/**
 * The bottom menu of AlbumOptionDialog under the callback its callers use: camera opens the camera
 * itself (request code 1000, file in getImageFile()), album calls onAlbumClick.
 */
public class AlbumMenuWindow extends AlbumOptionDialog {

    public AlbumMenuWindow(Context context) {
        super(context);
    }

    /**
     * Overloads rather than overrides, so the parent's setCallback stays callable with its own
     * listener type.
     */
    public void setCallback(final OptionListener listener) {
        super.setCallback(new AlbumOptionDialog.OptionListener() {
            @Override
            public void onAlbumSelected() {
                listener.onAlbumClick();
            }

            @Override
            public void onPermissionsRequired() {
            }
        });
    }

    public interface OptionListener {
        void onCameraClick();

        void onAlbumClick();
    }
}
