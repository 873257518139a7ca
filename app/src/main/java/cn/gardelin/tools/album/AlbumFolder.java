/*
 * Serializable holder pairing a folder name with its list of ImageItem entries; FolderListAdapter
 * reads both to draw one row per folder.
 */
package cn.gardelin.tools.album;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumFolder implements Serializable {

    private String name;
    private ArrayList<ImageItem> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }
}
