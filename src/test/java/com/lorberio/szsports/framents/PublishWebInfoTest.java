/*
 * Drives the news-publishing screens through Robolectric: choosing pictures by camera or gallery,
 * sending a post, and checking the result in the news list and on the service. openLoggedIn runs
 * before each test. It mounts external storage, registers MediaScanner under the media store
 * authority, reports a connected Wi-Fi network and builds a logged-in MainActivity, kept in main.
 * pickPicture plays both the user and the outside picker app: it taps the grid's last tile,
 * chooses a source in the dialog, supplies a JPEG made by picture, and returns the result to main.
 * Posts and lists complete on background tasks, so each step waits with waitFor before checking.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.ImagesViewerActivity;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.activitys.WebInfoTypeSelectorActivity;
import com.lorberio.szsports.datas.WebInfoCategoryBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.WebInfo;
import com.lorberio.szsports.model.jsonEntitys.WebInfoCategory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class PublishWebInfoTest extends StandInTestBase {

	/**
	 * pickPicture reads started intents from this activity and feeds results back to it, so
	 * openLoggedIn must set it before any picture is picked.
	 */
	MainActivity main;

	@Before
	public void openLoggedIn() {
		// External storage must be mounted before the activity is built, because the camera output
		// file and the SzSports/Photos folder checked later both live under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The provider is registered before the activity exists, so it is already in place when
		// the first camera pick starts.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// on a connected Wi-Fi, so no data-cost warning comes before the upload
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// logIn comes before buildActivity, so the activity is created with the user already
		// logged in.
		logIn("admin", "123456");
		// setup() runs create, start and resume, so the fragment views that openFromMenu opens are
		// live at once.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The device's media store, which the framework asks to scan the camera's file: output before
	 * the camera starts; it leaves the address as it is.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Returning true marks the provider as loaded. query, getType, insert, delete and update
		 * do nothing and return null or 0.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Builds a 1200 by 900 JPEG filled with one RGB colour. For example, 0x3366CC gives red 0x33,
	 * green 0x66 and blue 0xCC before compression, and the first test reads those channels back
	 * from the shown header.
	 */
	static byte[] picture(int color) throws Exception {
		BufferedImage image = new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new java.awt.Color(color));
		g.fillRect(0, 0, 1200, 900);
		g.dispose();
		// The image is encoded in memory, so the same bytes can be written to a camera output file
		// or served from a content resolver stream.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** Taps the add tile, chooses the source, and hands back what the gallery or camera would. */
	void pickPicture(GridView photos, int source, int color) throws Exception {
		// The add tile is always the adapter's last item. With two pictures already chosen, the
		// count is 3 and position 2 is tapped.
		photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		// clickOnItem(source) chooses the dialog entry at that index. The branch below expects
		// entry 0 to send ACTION_IMAGE_CAPTURE and entry 1 to send ACTION_GET_CONTENT.
		shadowOf(chooser).clickOnItem(source);
		// The fragment starts the picker for a result from main, so the request is read from
		// main's shadow and not from the fragment.
		Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
		Intent result = new Intent();
		if (source == 0) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.getAction());
			Uri output = sent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// For the camera, the picture goes into the file named by EXTRA_OUTPUT and the result
			// intent stays empty. The fragment must therefore read the file it named itself.
			try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
				out.write(picture(color));
			}
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, sent.getAction());
			Uri picked = Uri.parse("content://media/external/images/media/" + color);
			byte[] bytes = picture(color);
			// With this registration, opening the picked Uri through the resolver yields the JPEG.
			// The supplier builds a fresh stream for each open.
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
					.registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
			result.setData(picked);
		}
		// Delivers RESULT_OK to main as the picker activity would, which completes one pick.
		shadowOf(main).receiveResult(sent, Activity.RESULT_OK, result);
	}

	@Test
	public void publishesNewsWithPicturesThatThenHeadsTheNews() throws Exception {
		openFromMenu(main, "信息发布");
		Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(fragment instanceof PublishWebInfoNoCategoryFragment);
		View view = fragment.getView();
		GridView photos = (GridView) view.findViewById(R.id.gvPhotos);
		// The camera shot is taken first, so it becomes the first picture, which the last
		// assertion expects at the head of the news item.
		pickPicture(photos, 0, 0x3366CC);
		pickPicture(photos, 1, 0xCC6633);
		pickPicture(photos, 1, 0x66CC33);
		pickPicture(photos, 1, 0x33CC66);
		// four pictures and the add tile
		assertEquals(5, photos.getAdapter().getCount());
		File card = Environment.getExternalStorageDirectory();
		// Only the camera shot leaves a file in SzSports/Photos; the three gallery picks add none.
		// No szsportsImage.jpg is left at the storage root.
		assertEquals(1, new File(card, "SzSports/Photos").list().length);
		assertFalse(new File(card, "szsportsImage.jpg").exists());

		// Position 1 is the second picture. The viewer pages over the four pictures only, without
		// the add tile, and opens on index 1.
		photos.performItemClick(null, 1, 1);
		Intent preview = shadowOf(main).getNextStartedActivity();
		assertEquals(ImagesViewerActivity.class.getName(), preview.getComponent().getClassName());
		ImagesViewerActivity viewer = Robolectric.buildActivity(ImagesViewerActivity.class, preview).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		((EditText) view.findViewById(R.id.etTitle)).setText("市游泳比赛报名开始");
		((EditText) view.findViewById(R.id.etSummary)).setText("即日起接受报名。");
		((EditText) view.findViewById(R.id.etContent)).setText("比赛设少年组和成年组。");
		// Submit shows a confirmation dialog; its tvSure button is what sends the post.
		view.findViewById(R.id.ivSubmit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful post the grid is cleared back to the single add tile.
		assertEquals(1, photos.getAdapter().getCount());

		openFromMenu(main, "新闻信息");
		final ListView news = (ListView) main.findViewById(R.id.content_frame).findViewById(R.id.lvList);
		// The count includes the list's header and footer rows, so more than 2 means at least one
		// item has arrived. Position 1 is the first item.
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 2);
		WebInfo first = (WebInfo) news.getItemAtPosition(1);
		assertEquals("市游泳比赛报名开始", first.getTitle());
		// Splitting on "<img " gives one more piece than there are tags, so four pictures give
		// five pieces, and 5 - 1 = 4.
		assertEquals(4, first.getInfoContent().split("<img ").length - 1);
		// Rows exist only after populateItems, which lets getChildAt(1) reach the first item's
		// view.
		shadowOf(news).populateItems();
		final ImageView header = (ImageView) news.getChildAt(1).findViewById(R.id.ivHeader);
		// The header image arrives later as a TransitionDrawable; its layer 1 holds the loaded
		// bitmap.
		waitFor(() -> header.getDrawable() instanceof TransitionDrawable);
		Bitmap shown = ((BitmapDrawable) ((TransitionDrawable) header.getDrawable()).getDrawable(1)).getBitmap();
		// The first picture, the camera shot, heads the item.
		int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		// A tolerance below 8 per channel absorbs JPEG and scaling error. A gallery colour such as
		// 0xCC6633 would miss by far more on every channel, so this proves the camera shot heads
		// the item.
		assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 0x33) < 8
				&& Math.abs(Color.green(pixel) - 0x66) < 8 && Math.abs(Color.blue(pixel) - 0xCC) < 8);
	}

	@Test
	public void emptyTitleIsRefusedAndAFailedPostKeepsTheText() throws Exception {
		openFromMenu(main, "信息发布");
		View view = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		EditText title = (EditText) view.findViewById(R.id.etTitle);
		((EditText) view.findViewById(R.id.etSummary)).setText("摘要");
		((EditText) view.findViewById(R.id.etContent)).setText("正文");
		view.findViewById(R.id.ivSubmit).performClick();
		// An empty title is marked on the field itself, and no confirmation dialog is opened.
		assertEquals("新闻标题不能为空", title.getError().toString());
		assertNull(ShadowDialog.getLatestDialog());

		title.setText("标题");
		// With the service stopped, the confirmed post fails. The toast carries the failure, and
		// the typed title is kept for another try.
		server.stop();
		view.findViewById(R.id.ivSubmit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("提交失败： null", ShadowToast.getTextOfLatestToast());
		assertEquals("标题", title.getText().toString());
	}

	/**
	 * Sets only the name and the parent's id and name; the category's own id is left unset.
	 */
	static WebInfoCategory category(String name, long parentId, String parentName) {
		WebInfoCategory category = new WebInfoCategory();
		category.setInfoCategoryName(name);
		category.setParentInfoCategoryID(parentId);
		category.setParentInfoCategoryName(parentName);
		return category;
	}

	@Test
	public void publishesWithTheCategoryPickedInTheSelector() throws Exception {
		PublishWebInfoFragment fragment = new PublishWebInfoFragment();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		// The fragment reports that no category data exists. Waiting for that toast ensures its
		// start-up load is over before the selector's result is fed in.
		waitFor(() -> "信息类别数据不存在".equals(ShadowToast.getTextOfLatestToast()));

		// The picker, started with the extras the fragment's category row sends.
		WebInfoCategoryBundle categories = new WebInfoCategoryBundle();
		categories.setWebInfoCategory(Arrays.asList(category("体育新闻", 1, "新闻"), category("通知公告", 2, "公告"),
				category("赛事活动", 1, "新闻")));
		Intent open = new Intent(main, WebInfoTypeSelectorActivity.class)
				.putExtra("WebInfoCategoryBundle", categories).putExtra("SelectedType", "体育新闻");
		WebInfoTypeSelectorActivity picker = Robolectric.buildActivity(WebInfoTypeSelectorActivity.class, open).setup().get();
		ListView types = (ListView) picker.findViewById(R.id.lvList);
		// Position 1 holds the third category passed in, not the second, so the picker does not
		// keep the order it was given.
		assertEquals("赛事活动", ((WebInfoCategory) types.getItemAtPosition(1)).getInfoCategoryName());
		shadowOf(types).performItemClick(1);
		assertTrue(picker.isFinishing());
		// The picker was not started by the fragment here. Its result is therefore handed over by
		// calling onActivityResult directly with the fragment's own request code.
		fragment.onActivityResult(fragment.request_code_select_type, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		View view = fragment.getView();
		assertEquals("赛事活动", ((TextView) view.findViewById(R.id.tvInfoType)).getText().toString());
		GridView photos = (GridView) view.findViewById(R.id.gvPhotos);
		for (int color : new int[] { 0x11AA11, 0x22BB22, 0x33CC33 }) {
			pickPicture(photos, 1, color);
		}
		((EditText) view.findViewById(R.id.etTitle)).setText("青少年田径赛开幕");
		((EditText) view.findViewById(R.id.etSummary)).setText("三百名运动员参赛。");
		((EditText) view.findViewById(R.id.etContent)).setText("比赛为期三天。");
		// This fragment sends on btnOperation without a confirmation dialog, so the test goes
		// straight to waiting for the success toast.
		view.findViewById(R.id.btnOperation).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

		// The post is checked on the service itself: the first entry listed is the item just sent,
		// under the picked category, with one <img tag per picture.
		WebInfo first = ServiceDAOFactory.getServiceDAO().ListWebInfo("1").get(0);
		assertEquals("青少年田径赛开幕", first.getTitle());
		assertEquals("赛事活动", first.getInfoCategoryName());
		assertEquals(3, first.getInfoContent().split("<img ").length - 1);
	}
}
