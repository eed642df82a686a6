/*
 * Drives the memo screens through Robolectric against the server the base class starts. Each flow
 * logs in, opens the memo pager from the main menu, and moves between activities by reading the
 * next started intent from a shadow and building the target activity with it. Results go back by
 * handing the parent its request intent plus the child's result code or intent through
 * receiveResult, which is what makes a list reload. The shared main field is set by openMemos, so
 * list and details depend on it having run. Asynchronous loads are awaited with waitFor, and
 * failures are produced by stopping the server before a request.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.activitys.MemoDetailsActivity;
import com.lorberio.szsports.activitys.MemoDetailsNewActivity;
import com.lorberio.szsports.activitys.MemoEditActivity;
import com.lorberio.szsports.activitys.MemoReceiversActivity;
import com.lorberio.szsports.activitys.UserSelectorActivity;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Memo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MemosTest extends StandInTestBase {

	/**
	 * Reassigned by every openMemos call, so details and the result deliveries always act on the
	 * most recently built main activity.
	 */
	MainActivity main;

	/** Logs in, starts the app, scrolls to the 便笺管理 entry and presses it as a finger would. */
	ViewPager openMemos(String account) {
		// Every account uses the same password; calling this again later in a test switches the
		// logged-in user before a new main activity is built.
		logIn(account, "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openFromMenu(main, "便笺管理");
		return (ViewPager) main.findViewById(R.id.pager);
	}

	/** The list of a tab once its memos have loaded. */
	ListView list(ViewPager pager, int tab) throws Exception {
		// Selecting the tab first, then waiting until the fragment's adapter field is set, means
		// that tab's memos have been fetched; populateItems then lays out rows so getChildAt
		// returns real views.
		pager.setCurrentItem(tab);
		MemoSingleTypeFragment page = (MemoSingleTypeFragment) ((MyViewPagerAdapter) pager.getAdapter()).getItem(tab);
		waitFor(() -> page.adapter != null);
		ListView list = (ListView) page.getView().findViewById(R.id.lvList);
		shadowOf(list).populateItems();
		return list;
	}

	/** Taps the memo at that position of a list and opens the details screen it starts. */
	MemoDetailsNewActivity details(ListView list, int position) {
		// Needs laid-out children, so the list must come from list(); the details screen is
		// started for a result, so its intent is read with getNextStartedActivityForResult.
		list.performItemClick(list.getChildAt(position), position, 0);
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(MemoDetailsNewActivity.class, open).setup().get();
	}

	static String topic(ListView list, int position) {
		// Reads the Memo straight from the adapter, so it works even when the rows are not laid
		// out.
		return ((Memo) list.getItemAtPosition(position)).getTopic();
	}

	@Test
	public void writesAMemoToAUserPickedByDepartment() throws Exception {
		ViewPager pager = openMemos("admin");
		// Tab order matters: sent memos are at index 0 and received memos at index 1, which every
		// later list(pager, n) call relies on.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("我发的便笺", pager.getAdapter().getPageTitle(0));
		assertEquals("收到的便笺", pager.getAdapter().getPageTitle(1));
		ListView sent = list(pager, 0);
		// The memo added below is later expected at this same position 1, displacing this one.
		assertEquals("场馆安全检查安排", topic(sent, 1));

		main.findViewById(R.id.btnOperation).performClick();
		// The request intent is kept so the edit result can be handed back to main with it.
		Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
		MemoEditActivity edit = Robolectric.buildActivity(MemoEditActivity.class, add).setup().get();
		((EditText) edit.findViewById(R.id.etTopic)).setText("训练场地安排");
		((EditText) edit.findViewById(R.id.etMemoContent)).setText("下周起田径队使用东区场地。");
		// The receivers field is not typed into; tapping it opens the user selector for a result.
		edit.findViewById(R.id.etReceivers).performClick();
		Intent select = shadowOf(edit).getNextStartedActivityForResult().intent;
		UserSelectorActivity selector = Robolectric.buildActivity(UserSelectorActivity.class, select).setup().get();
		StickyListHeadersListView users = (StickyListHeadersListView) selector.findViewById(R.id.lvList);
		// All seven users must be loaded before filtering, so the later count of 2 shows the
		// department filter narrowed them.
		waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 7);

		selector.findViewById(R.id.ivSelectOrg).performClick();
		// Tapping the org icon shows a popup of departments; child 0 is the all entry and child 2
		// is the department whose users are then kept.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		LinearLayout orgs = (LinearLayout) popup.getContentView().findViewById(R.id.llContent);
		assertEquals("全部", ((TextView) orgs.getChildAt(0)).getText().toString());
		assertEquals("竞技体育处", ((TextView) orgs.getChildAt(2)).getText().toString());
		orgs.getChildAt(2).performClick();
		// The filter applies at once on click, which is why the count is asserted without waiting.
		assertEquals(2, users.getAdapter().getCount());
		// StickyListHeadersListView wraps a plain ListView; rows have to be populated and clicked
		// on that inner list.
		ListView rows = users.getWrappedList();
		shadowOf(rows).populateItems();
		View first = rows.getChildAt(0);
		assertEquals("竞技体育处", ((TextView) first.findViewById(R.id.tvListViewHeaderText)).getText().toString());
		// Clicking a row selects that user and writes the name into etUsers.
		rows.performItemClick(first, 0, 0);
		assertEquals("张丽", ((EditText) selector.findViewById(R.id.etUsers)).getText().toString());
		selector.findViewById(R.id.tvSure).performClick();
		// tvSure sets the selector's result; delivering it to edit with the same select intent
		// makes edit fill its receivers field.
		shadowOf(edit).receiveResult(select, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		assertEquals("张丽", ((EditText) edit.findViewById(R.id.etReceivers)).getText().toString());

		// Submit posts asynchronously; edit only finishes once the post succeeds, which is what
		// the wait below depends on.
		edit.findViewById(R.id.ivSubmit).performClick();
		waitFor(edit::isFinishing);
		assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
		// Passing edit's result code back to main makes the sent list reload; the poll then waits
		// for the new topic at position 1 of that same list.
		shadowOf(main).receiveResult(add, shadowOf(edit).getResultCode(), null);
		waitFor(() -> "训练场地安排".equals(topic(sent, 1)));

		// The receiver logs in and finds the same memo in the received tab.
		pager = openMemos("zhangli");
		assertEquals("训练场地安排", topic(list(pager, 1), 1));
	}

	@Test
	public void showsAMemoAndItsReceivers() throws Exception {
		// Position 2 of the sent tab is the memo with two receivers.
		MemoDetailsNewActivity details = details(list(openMemos("admin"), 0), 2);
		assertEquals("周五例会材料", ((TextView) details.findViewById(R.id.tvTopic)).getText().toString());
		assertEquals("王建国", ((TextView) details.findViewById(R.id.tvAdderName)).getText().toString());
		// Multiple receivers are shown joined by semicolons.
		assertEquals("张丽;陈晓明", ((TextView) details.findViewById(R.id.tvReceiver)).getText().toString());
		assertEquals("请各处室周四下班前提交本周工作小结。", ((TextView) details.findViewById(R.id.tvMemoContent)).getText().toString());

		// the receivers lead to who has read the memo
		details.findViewById(R.id.tvReceiver).performClick();
		// The receivers screen is started with plain startActivity, so getNextStartedActivity is
		// used here rather than the for-result variant.
		Intent receiversIntent = shadowOf(details).getNextStartedActivity();
		assertEquals(MemoReceiversActivity.class.getName(), receiversIntent.getComponent().getClassName());
		MemoReceiversActivity receivers = Robolectric.buildActivity(MemoReceiversActivity.class, receiversIntent).setup().get();
		ListView list = (ListView) receivers.findViewById(R.id.lvList);
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("陈晓明", ((TextView) list.getChildAt(1).findViewById(R.id.tvReceiverName)).getText().toString());
		// Row 1 is the second receiver, who has not read the memo.
		assertEquals("否", ((TextView) list.getChildAt(1).findViewById(R.id.tvIsRevert)).getText().toString());
	}

	@Test
	public void deletesOneMemoFromItsDetailsAndSeveralFromTheList() throws Exception {
		ViewPager pager = openMemos("admin");
		final ListView received = list(pager, 1);
		assertEquals("办公用品领取通知", topic(received, 1));
		received.performItemClick(received.getChildAt(1), 1, 0);
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		MemoDetailsNewActivity details = Robolectric.buildActivity(MemoDetailsNewActivity.class, open).setup().get();
		// Delete first shows a confirm dialog; only its tvSure runs the delete, and details
		// finishes after a successful reply.
		details.findViewById(R.id.ivDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		waitFor(details::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Delivering details' result makes the received list reload; once the deleted memo is
		// gone, the next memo moves up into position 1.
		shadowOf(main).receiveResult(open, shadowOf(details).getResultCode(), null);
		waitFor(() -> "联赛场地协调".equals(topic(received, 1)));

		final ListView sent = list(pager, 0);
		// The long-click listener is called directly to switch the sent list into multi-select;
		// rows are laid out again so the clicks below hit the views built after the switch.
		sent.getOnItemLongClickListener().onItemLongClick(sent, sent.getChildAt(1), 1, 0);
		shadowOf(sent).populateItems();
		// Clicks on positions 1 and 2 select two memos for one delete.
		sent.performItemClick(sent.getChildAt(1), 1, 0);
		sent.performItemClick(sent.getChildAt(2), 2, 0);
		((View) sent.getParent().getParent()).findViewById(R.id.tvDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		// The selected memos are gone once the adapter holds two.
		waitFor(() -> sent.getAdapter().getCount() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, sent.getEmptyView().getVisibility());
	}

	@Test
	public void emptyMemoIsRefusedAndAFailedPostKeepsTheScreen() throws Exception {
		logIn("admin", "123456");
		// Builds the edit screen directly with an OperationMode extra, without going through the
		// main screen.
		Intent add = new Intent().putExtra("OperationMode", 1);
		MemoEditActivity edit = Robolectric.buildActivity(MemoEditActivity.class, add).setup().get();
		EditText topic = (EditText) edit.findViewById(R.id.etTopic);
		// With topic and receivers empty, submit sets errors on both fields and toasts, and
		// nothing is posted.
		edit.findViewById(R.id.ivSubmit).performClick();
		assertEquals("便笺主题不能为空", topic.getError().toString());
		assertEquals("接收人不能为空", ((EditText) edit.findViewById(R.id.etReceivers)).getError().toString());
		assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());

		topic.setText("周末值班");
		((EditText) edit.findViewById(R.id.etMemoContent)).setText("请安排周末值班人员。");
		edit.findViewById(R.id.etReceivers).performClick();
		Intent select = shadowOf(edit).getNextStartedActivityForResult().intent;
		UserSelectorActivity selector = Robolectric.buildActivity(UserSelectorActivity.class, select).setup().get();
		waitFor(() -> ((StickyListHeadersListView) selector.findViewById(R.id.lvList)).getAdapter() != null);
		// Select-all then confirm gives a non-empty receiver set, so the only thing left to fail
		// is the network.
		selector.findViewById(R.id.tvSelectAll).performClick();
		selector.findViewById(R.id.tvSure).performClick();
		shadowOf(edit).receiveResult(select, Activity.RESULT_OK, shadowOf(selector).getResultIntent());

		// With the server stopped the post fails; the screen must stay open and keep the typed
		// topic.
		server.stop();
		edit.findViewById(R.id.ivSubmit).performClick();
		waitFor(() -> "操作失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		assertEquals("周末值班", topic.getText().toString());
	}

	@Test
	public void aDeleteTheServiceRefusesEndsTheLoading() throws Exception {
		MemoDetailsNewActivity details = details(list(openMemos("admin"), 0), 2);
		// Deleted meanwhile from another device.
		assertEquals("1", ServiceDAOFactory.getServiceDAO().DeleteMemo(String.valueOf(((Memo) details.getIntent().getSerializableExtra("Memo")).getMemoID())));
		details.findViewById(R.id.ivDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		// The latest dialog after confirming is the loading dialog; it must be showing before the
		// reply and closed once the failure toast appears.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("删除失败："));
		assertFalse(loading.isShowing());
		assertFalse(details.isFinishing());
	}

	@Test
	public void detailsOpenedWithoutAMemoSayThereAreNoReceivers() {
		// Built with no extras, both details activities answer a receivers tap with the same
		// toast; the reset between them makes the second assertion see only the second activity's
		// toast.
		Robolectric.buildActivity(MemoDetailsActivity.class).setup().get().findViewById(R.id.tvReceiver).performClick();
		assertEquals("无接收人信息", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		Robolectric.buildActivity(MemoDetailsNewActivity.class).setup().get().findViewById(R.id.tvReceiver).performClick();
		assertEquals("无接收人信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void selectAllAndClearBeforeTheUsersArriveChooseNobody() throws Exception {
		logIn("admin", "123456");
		MemoEditActivity edit = Robolectric.buildActivity(MemoEditActivity.class, new Intent().putExtra("OperationMode", 1)).setup().get();
		edit.findViewById(R.id.etReceivers).performClick();
		Intent select = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The users' fetch is held until both taps are done.
		List<Runnable> fetches = new ArrayList<>();
		// AsyncTask runnables are collected in fetches instead of running, so the selector's user
		// load stays pending while select-all and clear act on an empty list.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		UserSelectorActivity selector = Robolectric.buildActivity(UserSelectorActivity.class, select).setup().get();
		selector.findViewById(R.id.tvSelectAll).performClick();
		selector.findViewById(R.id.tvClear).performClick();
		assertEquals("", ((EditText) selector.findViewById(R.id.etUsers)).getText().toString());
		// Running the held tasks afterwards must still load all seven users.
		fetches.forEach(Runnable::run);
		StickyListHeadersListView users = (StickyListHeadersListView) selector.findViewById(R.id.lvList);
		waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 7);
	}

	@Test
	public void aFailedDeleteClosesTheLoadingDialog() throws Exception {
		final ListView sent = list(openMemos("admin"), 0);
		sent.getOnItemLongClickListener().onItemLongClick(sent, sent.getChildAt(1), 1, 0);
		shadowOf(sent).populateItems();
		sent.performItemClick(sent.getChildAt(1), 1, 0);
		// The server is stopped after one memo is selected, so only the delete request fails.
		server.stop();
		((View) sent.getParent().getParent()).findViewById(R.id.tvDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
		// Waits for the exact failure text, then checks the loading dialog, still the latest one,
		// has been closed.
		waitFor(() -> "删除失败：null".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
