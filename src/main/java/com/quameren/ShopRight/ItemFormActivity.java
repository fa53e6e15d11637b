/*
 * Collects an item's title, optional description, price and photo, then stores the item through
 * DatabaseManager and closes the screen. setupItem runs once at creation and decides the mode:
 * with "itemId" it loads the item and fills the fields, and with only "itemListId" it keeps the
 * target list for a new item. takePhoto and onActivityResult share two path fields, so a capture
 * only replaces the saved photo once the camera reports success. save validates the fields,
 * creates the item on first save, copies the fields in and finishes only if the store succeeds.
 */
package com.quameren.ShopRight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.quameren.db.DatabaseHelper;
import com.quameren.db.DatabaseManager;
import com.quameren.model.Item;
import com.quameren.model.ItemList;
import com.quameren.photo.AlbumStorageDirFactory;
import com.quameren.photo.PicturesAlbumDirFactory;

import java.io.File;
import java.io.IOException;

/**
 * Form for a new item of the list given by the "itemListId" extra, or for editing the item given
 * by the "itemId" extra. The photo button has the camera app take the item's photo.
 */
public class ItemFormActivity extends OrmLiteBaseActivity<DatabaseHelper> {

	/**
	 * Request code that onActivityResult checks, so results from other requests are ignored.
	 */
	private static final int ACTION_TAKE_PHOTO = 1;

	/**
	 * Stays null for a new item until the first valid save creates it. A second save from the same
	 * screen then updates that item rather than adding another.
	 */
	private Item item;
	/**
	 * Set only in new-item mode; save attaches it to the item it creates.
	 */
	private ItemList itemList;
	private EditText editTitle;
	private EditText editDescription;
	private EditText editPrice;
	private ImageView mImageView;
	// The photo saved with the item, and the file the camera app was last asked to write.
	private String mCurrentPhotoPath;
	/**
	 * Kept apart from mCurrentPhotoPath so a cancelled capture leaves the photo already shown and
	 * saved unchanged.
	 */
	private String mPendingPhotoPath;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = new PicturesAlbumDirFactory();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_basic_form);
		editTitle = (EditText) findViewById(R.id.edit_title);
		editDescription = (EditText) findViewById(R.id.edit_description);
		editPrice = (EditText) findViewById(R.id.edit_price);
		mImageView = (ImageView) findViewById(R.id.imageView1);
		findViewById(R.id.photo_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});
		findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// Runs after the views are found, because it writes into the edit fields and the image
		// view.
		setupItem();
	}

	private void setupItem() {
		Bundle bundle = getIntent().getExtras();
		// When both extras are present, "itemId" wins and the form edits that item.
		if (bundle != null && bundle.containsKey("itemId")) {
			item = DatabaseManager.getInstance().getItemWithId(bundle.getInt("itemId"));
			editTitle.setText(item.getTitle());
			editDescription.setText(item.getDescription());
			// Float concatenation gives Java's float text, so 2.5f shows as "2.5" and 3f as "3.0".
			editPrice.setText("" + item.getPrice());
			mCurrentPhotoPath = item.getPhotoPath();
			// Items without a photo keep the image view as the layout defines it.
			if (mCurrentPhotoPath != null) {
				showPhoto();
			}
		} else if (bundle != null && bundle.containsKey("itemListId")) {
			itemList = DatabaseManager.getInstance().getItemListWithId(bundle.getInt("itemListId"));
		}
	}

	/**
	 * Example: title "Milk" and price "abc" passes the required check but fails parsing, so the
	 * error shows and nothing is stored.
	 */
	private void save() {
		String title = editTitle.getText().toString();
		String price = editPrice.getText().toString();
		// Title and price are required and the description is optional.
		if (notEmpty(title) && notEmpty(price)) {
			float value;
			try {
				// Float.parseFloat ignores leading and trailing whitespace, so " 2.5 " is
				// accepted, but the title is not trimmed, so a title of only spaces passes
				// notEmpty.
				value = Float.parseFloat(price);
			} catch (NumberFormatException e) {
				showError("Price must be valid decimal");
				return;
			}
			// Only a new item gets a list; an edited item keeps the list it was loaded with.
			if (item == null) {
				item = DatabaseManager.getInstance().newItem();
				item.setItemList(itemList);
			}
			item.setTitle(title);
			item.setDescription(editDescription.getText().toString());
			item.setPrice(value);
			// Writes the current photo path even when it is null, so an item without a photo stays
			// without one.
			item.setPhotoPath(mCurrentPhotoPath);
			// On false the activity stays open with its fields intact, so the user can try again.
			if (DatabaseManager.getInstance().updateItem(item)) {
				finish();
			} else {
				showError("Item could not be saved");
			}
		} else {
			showError("All required fields must be filled");
		}
	}

	private void takePhoto() {
		File albumDir = mAlbumStorageDirFactory.getAlbumStorageDir(getString(R.string.album_name));
		// The result of mkdirs is not checked; if the folder is still missing, createTempFile
		// throws and the catch below runs.
		albumDir.mkdirs();
		try {
			// createTempFile puts generated characters between "IMG_" and ".jpg", so each capture
			// gets a new, empty file that the camera app then fills.
			File photo = File.createTempFile("IMG_", ".jpg", albumDir);
			mPendingPhotoPath = photo.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			startActivityForResult(intent, ACTION_TAKE_PHOTO);
		} catch (IOException e) {
			// On failure no camera is started and mPendingPhotoPath keeps its previous value.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture leaves both the photo path and the preview as they were.
		if (requestCode == ACTION_TAKE_PHOTO && resultCode == RESULT_OK) {
			mCurrentPhotoPath = mPendingPhotoPath;
			showPhoto();
		}
	}

	private void showPhoto() {
		// Decodes at most about 512 pixels wide, enough for the preview.
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// First pass reads only the size into outWidth and outHeight, without allocating pixels.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		bmOptions.inJustDecodeBounds = false;
		// Example: a 1600x1200 photo gives 1600 / 512 = 3, which the decoder rounds down to a
		// power of two, 2, so the preview is 800x600. Images narrower than 1024 give 1 and decode
		// at full size.
		bmOptions.inSampleSize = Math.max(1, bmOptions.outWidth / 512);
		mImageView.setImageBitmap(BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions));
		// The view is made visible only after a bitmap has been set, so a form without a photo
		// keeps its layout.
		mImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * False for null or "", but true for text made only of spaces.
	 */
	boolean notEmpty(String s) {
		return (s != null) && (s.length() > 0);
	}

	/**
	 * Modal alert whose only button closes it and leaves the form as it was.
	 */
	private void showError(String message) {
		new AlertDialog.Builder(this)
				.setTitle("Error")
				.setMessage(message)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
