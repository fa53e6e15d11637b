/*
 * Places each album in a folder named after it inside the shared Pictures directory, without
 * creating that folder.
 */
package com.quameren.photo;

import android.os.Environment;

import java.io.File;

/**
 * Keeps each album in a folder of its name under the public Pictures directory.
 */
public class PicturesAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
