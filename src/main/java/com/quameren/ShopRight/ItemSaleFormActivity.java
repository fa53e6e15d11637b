/*
 * Records or edits the sale details of one item, loaded by the "itemId" extra. If the item is
 * already sold, the buyer, note and sold price fields are pre-filled. Save requires a buyer and a
 * sold price that parses as a float, then marks the item sold and saves it. The form closes only
 * when the database update succeeds. Pressing back asks for confirmation and leaves without
 * saving.
 */
package com.quameren.ShopRight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.quameren.db.DatabaseHelper;
import com.quameren.db.DatabaseManager;
import com.quameren.model.Item;

/**
 * Form for entering or updating the sale info of an item.
 */
public class ItemSaleFormActivity extends OrmLiteBaseActivity<DatabaseHelper> {

	/**
	 * Stays null if the intent has no "itemId" extra.
	 */
	private Item item;
	private EditText editBuyer;
	private EditText editNote;
	private EditText editPrice;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated into a ViewGroup first so the fields and button can be found before
		// setContentView; setupItem runs afterwards because it searches the activity's own views.
		ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.item_sale_form, null);

		editBuyer = (EditText) contentView.findViewById(R.id.edit_buyer);
		editNote = (EditText) contentView.findViewById(R.id.edit_sale_note);
		editPrice = (EditText) contentView.findViewById(R.id.edit_sold_price);

		Button btn = (Button) contentView.findViewById(R.id.button_save);
		setupSaveButton(btn);
		setContentView(contentView);
		setupItem();
	}

	private void setupItem() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("itemId")) {
			int itemId = bundle.getInt("itemId");
			item = DatabaseManager.getInstance().getItemWithId(itemId);
			TextView itemTitle = (TextView) findViewById(R.id.item_title);
			itemTitle.setText(item.getTitle());
			if(item.isSold()) {
				editBuyer.setText(item.getBuyer());
				editNote.setText(item.getSaleNote());
				// Shows the float in Java's default form, for example 12.5f as "12.5".
				editPrice.setText(""+item.getSoldPrice());
			} 
		}
	}

	private void setupSaveButton(Button btn) {
		final Activity activity = this;
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String buyer = editBuyer.getText().toString();
				String note = editNote.getText().toString();
				String sold_price = editPrice.getText().toString();
				boolean isValid = true;
				// The note is optional; only the buyer and price must be non-empty.
				isValid = isValid && notEmpty(buyer) && notEmpty(sold_price);
				if(isValid) {
					try {
						// For example "12.50" parses, while "abc" throws NumberFormatException,
						// which the catch below reports as an invalid price.
						float price = Float.parseFloat(sold_price);
						// Finishes only on a successful save; on failure the form stays open with
						// its fields intact.
						if (updateSaleInfo(buyer, note, price)) {
							finish();
						}
					} catch (Exception e) {
						new AlertDialog.Builder(activity)
						.setTitle("Error")
						.setMessage("Price must be valid decimal")
						.setNegativeButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
					}
				} else {
					new AlertDialog.Builder(activity)
					.setTitle("Error")
					.setMessage("All required fields must be filled")
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		});
	}

	protected boolean updateSaleInfo(String buyer, String note, float price) {
		// The previous state picks the toast text and is restored if the save fails.
		boolean wasSold = item.isSold();
		item.setSold(true);
		item.setBuyer(buyer);
		item.setSaleNote(note);
		item.setSoldPrice(price);
		if (!DatabaseManager.getInstance().updateItem(item)) {
			// Only the sold flag is rolled back; buyer, note and price keep their new values on
			// the in-memory item.
			item.setSold(wasSold);
			new AlertDialog.Builder(this).setTitle("Error").setMessage("Sale info could not be saved")
					.setNegativeButton("OK", null).show();
			return false;
		}
		String text;
		// A first sale and an edit of an existing sale get different messages.
		if(!wasSold) {
			text = "Item marked as purchased";
		} else {
			text = "Item Sale Info updated";
		}
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
		return true;
	}
	
	boolean notEmpty(String s) {
		// Whitespace counts as content, so a buyer of " " passes this check.
		return (s != null) && (s.length() > 0);
	}	
	
	@Override
	public void onBackPressed() {
		// Not cancelable; Yes finishes without saving, and No keeps the form open.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to cancel?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				finish();
			}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,	int id) {
				// User clicked cancel. Close dialog
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
