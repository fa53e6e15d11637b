/*
 * Abstract source of the directory where photos for an album are stored.
 */
package com.quameren.photo;

import java.io.File;

abstract public class  AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
