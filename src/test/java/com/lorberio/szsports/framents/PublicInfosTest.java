/*
 * Covers the internal notice screens opened from the main menu: a tab's list with read and unread
 * marks, the details screen, its attachment list, downloading and opening a file, and the Wi-Fi
 * check before downloading. openInfo sets mounted storage and Wi-Fi, logs in, opens the hobbies
 * tab and taps one info, storing the main activity, that tab's list and the started request in
 * fields that later steps reuse. row lays out a list and finds a row by the text of one view,
 * failing the test if none matches. wifi switches the connectivity shadow between Wi-Fi and mobile
 * data.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.AttachmentListActivity;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.activitys.PublicInfoDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

public class PublicInfosTest extends StandInTestBase {

	private MainActivity main;
	private ListView hobbies;
	/**
	 * Kept so the details result can be delivered back with its request, and so the same details
	 * screen can be built again.
	 */
	private ShadowActivity.IntentForResult detailsStarted;

	/** Lays the list out and returns the row whose view with that id shows the text. */
	private static View row(ListView list, int id, String text) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = (TextView) list.getChildAt(i).findViewById(id);
			if (view != null && text.equals(view.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		// Fails with the missing text instead of returning null.
		throw new AssertionError(text + " is not shown");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The drawable resource left of the info's title: read or unread. */
	private int mark(String title) {
		// Index 0 of the compound drawables is the left one; its source resource tells read from
		// unread.
		return shadowOf(((TextView) row(hobbies, R.id.tvTitle, title).findViewById(R.id.tvTitle)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** Puts the device on Wi-Fi, or on mobile data with Wi-Fi switched on but joined to no network. */
	private static void wifi(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Wi-Fi info is marked available either way, but connected only when asked; when not
		// connected, the active network becomes the mobile info the manager already has.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(manager).setActiveNetworkInfo(connected ? wifi : mobile);
	}

	/** Opens 内部通知 from the menu, its 兴趣爱好 tab, and the info with two attachments there, on Wi-Fi. */
	private PublicInfoDetailsActivity openInfo() throws Exception {
		// Mounted external storage is needed for downloads to be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		wifi(true);
		logIn("admin", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) openFromMenu(main, "内部通知").getView().findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		// Five tabs; index 3 is the hobbies tab.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("兴趣爱好", pager.getAdapter().getPageTitle(3));
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		hobbies = (ListView) ((PublicInfoSingleTypeFragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.lvList);
		View row = row(hobbies, R.id.tvTitle, "职工羽毛球比赛报名");
		assertEquals("2025-06-18", text(row, R.id.tvDate));
		// getPositionForView gives the adapter position of the found row for the click.
		hobbies.performItemClick(row, hobbies.getPositionForView(row), 0);
		detailsStarted = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PublicInfoDetailsActivity.class.getName(), detailsStarted.intent.getComponent().getClassName());
		return Robolectric.buildActivity(PublicInfoDetailsActivity.class, detailsStarted.intent).setup().get();
	}

	private static AttachmentListActivity openAttachments(PublicInfoDetailsActivity details) {
		details.findViewById(R.id.ivAttachment).performClick();
		Intent started = shadowOf(details).getNextStartedActivity();
		assertEquals(AttachmentListActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(AttachmentListActivity.class, started).setup().get();
	}

	@Test
	public void anInfoIsMarkedReadAndItsAttachmentIsDownloadedThenOpened() throws Exception {
		PublicInfoDetailsActivity details = openInfo();
		assertEquals("职工羽毛球比赛报名", text(details.getWindow().getDecorView(), R.id.tvSubject));
		assertEquals("孙伟", text(details.getWindow().getDecorView(), R.id.tvAdderName));
		assertEquals(View.VISIBLE, details.findViewById(R.id.ivAttachment).getVisibility());
		AttachmentListActivity attachments = openAttachments(details);

		// back in the list, the info opened is marked read
		assertEquals(R.drawable.ic_msg_unread, mark("职工羽毛球比赛报名"));
		details.onBackPressed();
		shadowOf(main).receiveResult(detailsStarted.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
		assertEquals(R.drawable.ic_msg_readed, mark("职工羽毛球比赛报名"));

		ListView list = (ListView) attachments.findViewById(R.id.lvList);
		View poster = row(list, R.id.tvSourceFileName, "比赛海报.jpg");
		// Each attachment's icon follows its file extension.
		assertEquals(R.drawable.file_img, shadowOf(poster.findViewById(R.id.ivAttachment).getBackground()).getCreatedFromResId());
		View notice = row(list, R.id.tvSourceFileName, "报名须知.txt");
		assertEquals(R.drawable.file_txt, shadowOf(notice.findViewById(R.id.ivAttachment).getBackground()).getCreatedFromResId());
		assertEquals("报名须知", text(notice, R.id.tvShowName));
		assertEquals("下载", text(notice, R.id.tvOperation));

		// A download on Wi-Fi writes the file under the external storage directory and toasts its
		// full path.
		notice.findViewById(R.id.tvOperation).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		File file = new File(Environment.getExternalStorageDirectory(), "SzSports/Files/PublicInfo/报名须知.txt");
		assertEquals("图片已保存在" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		assertEquals("附件：info-4-notice.txt\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		// The row is looked up again after the download; its operation now reads open.
		notice = row(list, R.id.tvSourceFileName, "报名须知.txt");
		assertEquals("打开", text(notice, R.id.tvOperation));
		notice.findViewById(R.id.tvOperation).performClick();
		Intent open = shadowOf(attachments).getNextStartedActivity();
		// Opening starts a VIEW intent for the file's URI, with the MIME type from the .txt
		// extension.
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(file), open.getData());
		assertEquals("text/plain", open.getType());
	}

	@Test
	public void aFailedDownloadSaysSoAndLeavesTheAttachmentToDownload() throws Exception {
		ListView list = (ListView) openAttachments(openInfo()).findViewById(R.id.lvList);
		// The server is stopped after the list is shown, so only the file download fails.
		server.stop();
		row(list, R.id.tvSourceFileName, "比赛海报.jpg").findViewById(R.id.tvOperation).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("下载失败："));
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "SzSports/Files/PublicInfo/比赛海报.jpg").exists());
		assertEquals("下载", text(row(list, R.id.tvSourceFileName, "比赛海报.jpg"), R.id.tvOperation));
	}

	@Test
	public void onMobileDataADownloadAsksFirst() throws Exception {
		ListView list = (ListView) openAttachments(openInfo()).findViewById(R.id.lvList);
		// Once off Wi-Fi, a download asks for confirmation first; nothing is written before the
		// answer.
		wifi(false);
		row(list, R.id.tvSourceFileName, "报名须知.txt").findViewById(R.id.tvOperation).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("无线网(WIFI)不可用，可能造成流量浪费，是否继续？", text(dialog.getWindow().getDecorView(), R.id.tvDialogMsg));
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "SzSports/Files/PublicInfo/报名须知.txt").exists());
	}

	@Test
	public void leavingAnInfoTellsTheListWhetherItWasUnread() throws Exception {
		PublicInfoDetailsActivity details = openInfo();
		details.findViewById(R.id.ivGoBack).performClick();
		// The first leave reports the info was unread; the default false makes a missing extra
		// fail the check.
		assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("Data", false));
		// opened again it is read, and the back key says so
		details = Robolectric.buildActivity(PublicInfoDetailsActivity.class, detailsStarted.intent).setup().get();
		details.onBackPressed();
		// Built again from the same intent, the info is read now, and the default true makes a
		// missing extra fail.
		assertFalse(shadowOf(details).getResultIntent().getBooleanExtra("Data", true));
	}

	@Test
	public void leavingTheScreenAfterTwoRefreshesDoesNotCrash() throws Exception {
		logIn("admin", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final PublicInfosFragment infos = (PublicInfosFragment) openFromMenu(main, "内部通知");
		final ViewPager pager = (ViewPager) infos.getView().findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		// Two refreshes are started, and then the fragment is replaced at once, so both loads
		// answer after it has left.
		infos.getView().findViewById(R.id.ivRefresh).performClick();
		infos.getView().findViewById(R.id.ivRefresh).performClick();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingFragment()).commit();
		main.getSupportFragmentManager().executePendingTransactions();

		// AsyncTask runs its tasks one after another: once this one has run, both loads have answered
		FutureTask<Void> after = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		waitFor(after::isDone);
		// Delivers the loads' posted results to the main thread; the test passes if that raises no
		// exception.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
