/*
 * Per-image record for the album screens. It holds the file name and path, flags for enabled,
 * selected, previewable and checkable state, an int type and index, and a modification time. The
 * adapters in this package read the path to load thumbnails. SelectedPreviewAdapter reads
 * isSelected and isEnabled to choose a border or an overlay.
 */
package cn.gardelin.tools.album;

import java.io.Serializable;

public class ImageItem extends AlbumEntity implements Serializable {

    private String name;
    private String path;
    /**
     * Unset fields take Java defaults: false for enabled and selected, and 0 for type, index and
     * modifiedTime.
     */
    private boolean enabled;
    private int type;
    private boolean selected;
    private int index;
    private long modifiedTime;
    /**
     * Unlike the other flags, previewable and checkable start true, so an item is both until a
     * caller clears them.
     */
    private boolean previewable = true;
    private boolean checkable = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public boolean isPreviewable() {
        return previewable;
    }

    public void setPreviewable(boolean previewable) {
        this.previewable = previewable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
