/*
 * Drives each user task from the manifest's launch intent, replaying every screen the app starts
 * through Robolectric and checking views, dialogs and database rows. startLauncher resets the
 * shared database singletons before each test so the launcher's onCreate begins from an empty
 * manager. Helpers chain as a user would: createList types a name and presses create, openRow taps
 * a row and starts the intent it fired, and addItem fills and saves the item form. Screens the
 * test leaves are not resumed automatically, so tests call onResume themselves before reading a
 * refreshed screen.
 */
package com.quameren.ShopRight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quameren.db.DatabaseHelper;
import com.quameren.db.DatabaseManager;
import com.quameren.model.Item;
import com.quameren.model.ItemList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Each job as a user starts it: from the manifest's launcher, through the screens the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopRightTest {

	/**
	 * The launcher started for the current test, used by createList and openList.
	 */
	private Activity launcher;

	@Before
	public void startLauncher() throws Exception {
		// Reflection reaches DatabaseManager's private static instance and helper fields, which
		// have no public reset.
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			Field helper = DatabaseManager.class.getDeclaredField("helper");
			helper.setAccessible(true);
			((DatabaseHelper) helper.get(instance.get(null))).close();
			instance.set(null, null);
		}
		// Clears ORMLite's static helper so the next OrmLiteBaseActivity gets a new one.
		OpenHelperManager.setHelper(null);
		Context context = RuntimeEnvironment.getApplication();
		// Uses the real launch intent, so the test fails if the manifest's launcher is not
		// ShopRightActivity.
		Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launcher = start(main);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) throws Exception {
		// Builds the activity named in the intent's component, which is set for the app's explicit
		// intents.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() drives create, start and resume, as a real launch would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent next(Activity from) {
		// Removes the intent from the shadow's queue, so each call returns the next one started.
		return shadowOf(from).getNextStartedActivity();
	}

	private static void idle() {
		// Runs posted main-looper work, such as showing a dialog or handling a click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(View button) {
		button.performClick();
		idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static void answer(int which) {
		click(dialog().getButton(which));
	}

	private void createList(String name) {
		type(launcher, R.id.newListTxt, name);
		// The create control is the view at index 1 in the name field's parent.
		ViewGroup form = (ViewGroup) launcher.findViewById(R.id.newListTxt).getParent();
		click(form.getChildAt(1));
	}

	private static List<String> rows(ListView listView) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// Each row view must be a TextView; passing null makes the adapter build a new view.
			rows.add(((TextView) listView.getAdapter().getView(i, null, listView)).getText().toString());
		}
		return rows;
	}

	private static Activity openRow(Activity activity, int listId, int position) throws Exception {
		ListView listView = (ListView) activity.findViewById(listId);
		// No row view is passed, so only the list's item click listener runs.
		listView.performItemClick(null, position, 0);
		return start(next(activity));
	}

	private ItemListingActivity openList(String name) throws Exception {
		createList(name);
		// Row 0 is the newest list, so it is the one just created even when older lists exist.
		return (ItemListingActivity) openRow(launcher, R.id.itemListingListView, 0);
	}

	private static Activity fillItemForm(Activity form, String title, String price) {
		type(form, R.id.edit_title, title);
		type(form, R.id.edit_description, "fresh");
		type(form, R.id.edit_price, price);
		click(form.findViewById(R.id.button_save));
		return form;
	}

	private static void addItem(ItemListingActivity listing, String title, String price) throws Exception {
		listing.addNewItem(null);
		// Finishing shows that save succeeded; a validation dialog would leave the form open.
		assertTrue(fillItemForm(start(next(listing)), title, price).isFinishing());
		// The listing stays paused in Robolectric, so it is resumed by hand to reload its items.
		listing.onResume();
	}

	private ItemDetailsActivity openMilk() throws Exception {
		ItemListingActivity listing = openList("Groceries");
		addItem(listing, "Milk", "2.5");
		// Milk is the only item, so its id is 1 in the fresh database and it sits at row 0.
		return (ItemDetailsActivity) openRow(listing, R.id.list_view, 0);
	}

	@Test
	public void startShowsEveryListNewestFirst() throws Exception {
		createList("Groceries");
		createList("Hardware");
		// A new launcher built from the same intent shows what a fresh start reads from the
		// database.
		launcher = start(launcher.getIntent());
		assertEquals("[Hardware, Groceries]", rows((ListView) launcher.findViewById(R.id.itemListingListView)).toString());
	}

	@Test
	public void createListTrimsAndRefusesEmptyAndDuplicateNames() {
		// Trimmed to "Groceries", which makes the later exact "Groceries" a duplicate.
		createList(" Groceries ");
		createList("  ");
		assertEquals("List name cannot be empty", dialogMessage());
		createList("Groceries");
		assertEquals("This name already exists. Please create a different one.", dialogMessage());
		assertEquals("[Groceries]", rows((ListView) launcher.findViewById(R.id.itemListingListView)).toString());
	}

	@Test
	public void openListSortsItemsAndStrikesSoldOnes() throws Exception {
		ItemListingActivity listing = openList("Groceries");
		assertEquals("Groceries", text(listing, R.id.current_list));
		assertEquals(View.VISIBLE, listing.findViewById(R.id.empty_list_view).getVisibility());
		addItem(listing, "Milk", "2.5");
		addItem(listing, "apple", "1");
		// Milk was added first, so it has id 1.
		Item milk = DatabaseManager.getInstance().getItemWithId(1);
		milk.setSold(true);
		DatabaseManager.getInstance().updateItem(milk);
		listing.onResume();
		ListView listView = (ListView) listing.findViewById(R.id.list_view);
		assertEquals("[apple, Milk]", rows(listView).toString());
		assertEquals(View.GONE, listing.findViewById(R.id.empty_list_view).getVisibility());
		TextView milkRow = (TextView) listView.getAdapter().getView(1, null, listView);
		assertTrue((milkRow.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// Passes the struck-through Milk row as the view to reuse, checking that the strike is
		// cleared for the unsold apple.
		TextView appleRow = (TextView) listView.getAdapter().getView(0, milkRow, listView);
		assertEquals(0, appleRow.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
	}

	private static void renameTo(ItemListingActivity listing, String name) {
		shadowOf(listing).clickMenuItem(R.id.edit);
		((EditText) shadowOf(dialog()).getView()).setText(name);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void renameListRefusesEmptyAndDuplicateNames() throws Exception {
		createList("Hardware");
		ItemListingActivity listing = openList("Groceries");
		renameTo(listing, " ");
		assertEquals("List name cannot be empty", dialogMessage());
		renameTo(listing, "Hardware");
		assertEquals("This name already exists. Please create a different one.", dialogMessage());
		renameTo(listing, "Food");
		assertEquals("Food", text(listing, R.id.current_list));
		// Groceries has id 2 because Hardware was created first.
		assertEquals("Food", DatabaseManager.getInstance().getItemListWithId(2).getName());
	}

	@Test
	public void deleteListAfterConfirmation() throws Exception {
		ItemListingActivity listing = openList("Groceries");
		shadowOf(listing).clickMenuItem(R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(listing.isFinishing());
		assertTrue(DatabaseManager.getInstance().getAllItemLists().isEmpty());
	}

	@Test
	public void addItemNeedsTitleAndDecimalPrice() throws Exception {
		ItemListingActivity listing = openList("Groceries");
		shadowOf(listing).clickMenuItem(R.id.add_item);
		Activity form = start(next(listing));
		// The same form is reused across failures, because a failed save does not close it.
		assertFalse(fillItemForm(form, "", "2").isFinishing());
		assertEquals("All required fields must be filled", dialogMessage());
		assertFalse(fillItemForm(form, "Milk", "abc").isFinishing());
		assertEquals("Price must be valid decimal", dialogMessage());
		assertTrue(fillItemForm(form, "Milk", "2.5").isFinishing());
		listing.onResume();
		assertEquals("[Milk]", rows((ListView) listing.findViewById(R.id.list_view)).toString());
	}

	@Test
	public void viewItemShowsFieldsAndMenuFollowsSoldState() throws Exception {
		ItemDetailsActivity details = openMilk();
		assertEquals("Milk", text(details, R.id.item_title));
		assertEquals("fresh", text(details, R.id.item_description));
		assertEquals(" $2.5", text(details, R.id.item_price));
		assertEquals(View.GONE, details.findViewById(R.id.imageView1).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.sale_info).getVisibility());
		RoboMenu menu = new RoboMenu(details);
		details.onPrepareOptionsMenu(menu);
		assertEquals("Mark as Sold", menu.findItem(R.id.sale).getTitle());
		Item milk = DatabaseManager.getInstance().getItemWithId(1);
		milk.setSold(true);
		// The sale is changed in the database directly, then onResume reloads it before the menu
		// is prepared again.
		DatabaseManager.getInstance().updateItem(milk);
		details.onResume();
		details.onPrepareOptionsMenu(menu);
		assertEquals("Edit Sale Info", menu.findItem(R.id.sale).getTitle());
	}

	@Test
	public void editItemOpensFilledFormAndSavesInPlace() throws Exception {
		ItemDetailsActivity details = openMilk();
		shadowOf(details).clickMenuItem(R.id.edit);
		Activity form = start(next(details));
		assertEquals("Milk", text(form, R.id.edit_title));
		assertEquals("2.5", text(form, R.id.edit_price));
		fillItemForm(form, "Oat milk", "3");
		details.onResume();
		assertEquals("Oat milk", text(details, R.id.item_title));
		// Still one item in list 1, so editing updated Milk instead of adding an item.
		assertEquals(1, DatabaseManager.getInstance().getItemListWithId(1).getItems().size());
		shadowOf(details).clickMenuItem(R.id.edit);
		form = start(next(details));
		// Removes the row while its edit form is open, so updateItem reports failure and the form
		// stays.
		DatabaseManager.getInstance().deleteItem(DatabaseManager.getInstance().getItemWithId(1));
		assertFalse(fillItemForm(form, "Oat milk", "3").isFinishing());
		assertEquals("Item could not be saved", dialogMessage());
	}

	@Test
	public void deleteItemAfterConfirmation() throws Exception {
		ItemDetailsActivity details = openMilk();
		shadowOf(details).clickMenuItem(R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(details.isFinishing());
		assertNull(DatabaseManager.getInstance().getItemWithId(1));
	}

	@Test
	public void markSoldNeedsBuyerAndDecimalPriceAndBackAsks() throws Exception {
		ItemDetailsActivity details = openMilk();
		shadowOf(details).clickMenuItem(R.id.sale);
		Activity sale = start(next(details));
		type(sale, R.id.edit_sold_price, "2.25");
		click(sale.findViewById(R.id.button_save));
		// Buyer is still empty, so the required-field check fails before the price is parsed.
		assertEquals("All required fields must be filled", dialogMessage());
		type(sale, R.id.edit_buyer, "Ann");
		type(sale, R.id.edit_sold_price, "abc");
		click(sale.findViewById(R.id.button_save));
		assertEquals("Price must be valid decimal", dialogMessage());
		sale.onBackPressed();
		assertEquals("Are you sure you want to cancel?", dialogMessage());
		// Declining the cancel prompt keeps the sale form and what was typed into it.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(sale.isFinishing());
		type(sale, R.id.edit_sold_price, "2.25");
		click(sale.findViewById(R.id.button_save));
		assertTrue(sale.isFinishing());
		details.onResume();
		assertEquals("Shopper: Ann", text(details, R.id.item_buyer));
		assertEquals("Sale Price:  $2.25", text(details, R.id.sold_price));
		shadowOf(details).clickMenuItem(R.id.sale);
		sale = start(next(details));
		// Deleting the item under the open sale form makes its save fail.
		DatabaseManager.getInstance().deleteItem(DatabaseManager.getInstance().getItemWithId(1));
		click(sale.findViewById(R.id.button_save));
		assertFalse(sale.isFinishing());
		assertEquals("Sale info could not be saved", dialogMessage());
	}

	@Test
	public void emailItemOpensChooserWithSubjectAndHtmlBody() throws Exception {
		ItemDetailsActivity details = openMilk();
		shadowOf(details).clickMenuItem(R.id.email);
		Intent chooser = next(details);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Buy...: Milk", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text/html", email.getType());
		assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Starting Price: $2.5"));
	}

	@Test
	public void photoTakenForNewItemShowsInDetailsAndIsEmailed() throws Exception {
		// Registers MediaScanProvider for the media authority, so provider calls for the photo
		// file get a file Uri back.
		Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
		ItemListingActivity listing = openList("Groceries");
		listing.addNewItem(null);
		Activity form = start(next(listing));
		click(form.findViewById(R.id.photo_btn));
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// No camera runs, so the test writes a 1600x1200 JPEG to the path the intent asked the
		// camera to fill.
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, form.findViewById(R.id.imageView1).getVisibility());
		fillItemForm(form, "Milk", "2.5");
		listing.onResume();
		ItemDetailsActivity details = (ItemDetailsActivity) openRow(listing, R.id.list_view, 0);
		ImageView image = (ImageView) details.findViewById(R.id.imageView1);
		// Expects 800x600: showPhoto's sample size of 3 is rounded down by the decoder to 2.
		assertEquals(800, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(600, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		shadowOf(details).clickMenuItem(R.id.email);
		Intent email = next(details).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", email.getType());
		// The attachment Uri matches the one MediaScanProvider builds from the photo's path.
		assertEquals(Uri.fromFile(photo), email.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
