/*
 * Serializable base type whose subclasses need only supply a picture's path.
 */
package cn.gardelin.tools.album;

import java.io.Serializable;

/**
 * A picture as the album's callers read it; ImageItem is the one the album returns.
 */
public abstract class AlbumEntity implements Serializable {
    public abstract String getPath();
}
