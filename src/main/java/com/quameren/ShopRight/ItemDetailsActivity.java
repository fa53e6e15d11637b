/*
 * Shows one stored item and the actions on it. The item id comes from the launching intent.
 * updateView reloads the item from the database, fills the text fields, shows the sale block only
 * for sold items, and shows a scaled-down photo when the item has a path. It runs at creation and
 * again on every resume, so changes made in the sale or edit form appear on return. The options
 * menu is re-inflated each time it opens, so it follows the current sold state. clearCache drops
 * the displayed bitmap before another screen starts or the activity leaves.
 */
package com.quameren.ShopRight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.quameren.db.DatabaseHelper;
import com.quameren.db.DatabaseManager;
import com.quameren.model.Item;

public class ItemDetailsActivity  extends OrmLiteBaseActivity<DatabaseHelper> {

	private Item item;
	/**
	 * Read from the "itemId" extra; stays 0 if the extra is absent, and every reload in updateView
	 * uses it.
	 */
	private int itemId;
	/**
	 * Holds a path only while setPic runs, because setPic reads the file from this field; it is
	 * null at all other times.
	 */
	private String mCurrentPhotoPath;
	private ImageView mImageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_details);
		initializeUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here brings in sold state and edits saved by ItemSaleFormActivity or
		// ItemFormActivity while this screen was hidden.
		updateView();
	}
	
	// Initialize UI
	private void initializeUI() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("itemId")) {
			itemId = bundle.getInt("itemId");
			// On first start this load is repeated by onResume straight after.
			updateView();
		}
	}

	private void updateView() {
		// Replaces the cached item each time; the menu, email and delete code all read this field
		// rather than querying again.
		item = DatabaseManager.getInstance().getItemWithId(itemId);
		// Load image
		mImageView = (ImageView) findViewById(R.id.imageView1);
		// Drops the old bitmap before a new one is decoded, so two photos are not held at once.
		clearCache();
		String photoPath = item.getPhotoPath();
		if (photoPath != null) {
			mCurrentPhotoPath = photoPath;
			setPic();
			// Reset right after use so no stale path stays behind for the next reload.
			mCurrentPhotoPath = null;
		} else {
			mImageView.setVisibility(View.GONE);
		}

		TextView titleView = (TextView) findViewById(R.id.item_title);
		TextView descView = (TextView) findViewById(R.id.item_description);
		TextView priceView = (TextView) findViewById(R.id.item_price);
		LinearLayout sale_info = (LinearLayout) findViewById(R.id.sale_info);
		titleView.setText(item.getTitle());
		descView.setText(item.getDescription());
		// The price is appended with Java's default number-to-string form.
		priceView.setText(" $" + item.getPrice());
		
		TextView buyerView = (TextView) findViewById(R.id.item_buyer);
		TextView soldPrice = (TextView) findViewById(R.id.sold_price);
		TextView noteView = (TextView) findViewById(R.id.sale_note);

		// GONE rather than INVISIBLE, so an unsold item's layout has no empty gap where the sale
		// block would be.
		if (item.isSold()) {
			sale_info.setVisibility(View.VISIBLE);
			buyerView.setText("Shopper: " + item.getBuyer());
			soldPrice.setText("Sale Price:  $"	+ item.getSoldPrice());
			noteView.setText(item.getSaleNote());
		} else {
			sale_info.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		
		// Sold items get a different menu resource; the same choice is repeated in
		// onPrepareOptionsMenu.
		if(item.isSold()) {
			inflater.inflate(R.menu.sold_item_menu, menu);
		} else {
			inflater.inflate(R.menu.item_menu, menu);
		}
		return true;
	}
	
	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) {  
		// Cleared and inflated again each time the menu is shown, so after an item is marked sold
		// the sold menu replaces the unsold one without recreating the activity.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		if(item.isSold()) {
			inflater.inflate(R.menu.sold_item_menu, menu);
		} else {
			inflater.inflate(R.menu.item_menu, menu);
		}
	     return true; 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Stays true for the four handled ids; any other id is passed to the superclass, which
	    // supplies the return value.
	    boolean result = true;
	    switch ( item.getItemId() ) {
	    case R.id.sale:
	    	markAsSold();
	        break;
	    case R.id.email:
	    	emailItem();
	    	break;
	    case R.id.edit:
	    	editItem();
	        break;
	    case R.id.delete:
	    	deleteItem();
	        break;
	    default:
	        result = super.onOptionsItemSelected( item );
	        break;
	    }
	    return result;
	}

	private void markAsSold() {
		// Frees the photo before the sale form opens; onResume decodes it again when this screen
		// returns.
		clearCache();
		Intent intent = new Intent(this, ItemSaleFormActivity.class);
		intent.putExtra("itemId", item.getId());
		startActivity(intent);
	}
	
	private void editItem() {
		clearCache();
		Intent intent = new Intent(this, ItemFormActivity.class);
		intent.putExtra("itemId", item.getId());
		startActivity(intent);
	}
	
	private void deleteItem() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the back key or an outside tap cannot close it; only Yes or No ends
		// the dialog.
		builder.setMessage("Are you sure you want to delete \""	+ item.getTitle() + "\"?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
								// After deleting, the activity finishes and the user returns to
								// the previous screen.
								DatabaseManager.getInstance().deleteItem(item);
								Toast toast = Toast.makeText(getApplicationContext(),"Item has been deleted", Toast.LENGTH_SHORT);
								toast.show();
								clearCache();
								finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int id) {
						// User clicked cancel. Close dialog
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void emailItem() {
		clearCache();
	    Intent emailIntent = new Intent(Intent.ACTION_SEND);
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject());
	    // Starts as text/html; when a photo exists the type is changed to image/jpeg below, and
	    // the photo goes along as a file URI.
	    emailIntent.setType("text/html");
	    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailContent()));
	    if(item.getPhotoPath() != null && item.getPhotoPath().length() > 0){
		    // Lets the receiving app read the attached URI.
		    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    emailIntent.setType("image/jpeg");
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+item.getPhotoPath()));
	    }
	    emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	    // A chooser lets the user pick a sending app each time.
	    startActivity(Intent.createChooser(emailIntent, "Email:"));		
	}
	
	private String emailSubject(){
		String header = "";
		if(item.isSold()){
			// Sold items get an extra prefix before the title.
			header += "ShopRight!!! Buy...: ";
		} else {
			header += "Buy...: ";
		}
		header += item.getTitle();
		return header;
	}
	
	private String emailContent(){
	    String content = "";
	    // Built as HTML markup and turned into styled text with Html.fromHtml before it is put in
	    // the intent.
	    content += "<b>"+item.getTitle()+"</b><br><br>";
	    content += "<b>Description: </b><br>"+item.getDescription()+"<br><br>";
	    content += "<b>Starting Price: </b> $" + item.getPrice() + "<br><br>";
	    if(item.isSold()){
	    	content += "Just Bought This Item.<br><br>";
	    } else {
	    	content += "Buy more at best price.<br><br>";
	    }
	    return content;		
	}
	
	private void setPic() {
		// Get the dimensions of the View
		int targetW = mImageView.getWidth();
		int targetH = mImageView.getHeight();
		// Before layout the view has no size yet, so the screen bounds the photo instead.
		if (targetW == 0 || targetH == 0) {
			targetW = getResources().getDisplayMetrics().widthPixels;
			targetH = getResources().getDisplayMetrics().heightPixels;
		}

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// With this flag set, decodeFile reads only the image size into outWidth and outHeight and
		// allocates no pixels.
		bmOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = 1;
		// If the photo is smaller than the view, the division gives 0; the decoder treats an
		// inSampleSize below 1 as 1.
		if (targetW > 0 && targetH > 0) {
			// Integer division. For example, a 2448x3264 photo in a 300x400 view gives min(8, 8) =
			// 8. The smaller ratio is used so neither side ends up smaller than the view. The
			// decoder rounds inSampleSize down to a power of two.
			scaleFactor = Math.min(photoW / targetW, photoH / targetH);
		}

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		// Lets the system reclaim the pixel memory on older Android releases; newer releases
		// ignore this flag.
		bmOptions.inPurgeable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		mImageView.setImageBitmap(bitmap);
		// Made visible again because an earlier reload of an item with no photo may have set it to
		// GONE.
		mImageView.setVisibility(View.VISIBLE);
	}

	public void clearCache() {
		// Removes the view's reference to the bitmap so its memory can be reclaimed.
		mImageView.setImageBitmap(null);
	}

	@Override
	public void onBackPressed() {
		// Frees the bitmap before the normal back handling closes the activity.
		clearCache();
		super.onBackPressed();
	}

}
