/*
 * Exercises the address book screen opened from the menu after logging in against the `server`
 * from the base class. `openAddressBook` first warms the pinyin conversion, then opens the screen,
 * presses refresh and waits until the public tab's list has rows. The tests then check the tab
 * contents, the department picker, pinyin grouping and its section index, search, and the details
 * screen's call and text buttons. They also check that a refresh with the server stopped leaves
 * the stored contacts in place. `main` is set by `openAddressBook` and read by every test
 * afterwards.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.AddressBookDetailsActivity;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.adapters.AddressBookAdapter;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.model.entitys.AddressBookEntity;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressBooksFragmentTest extends StandInTestBase {

	private MainActivity main;

	/**
	 * Returns the view of the fragment that backs a tab, found through the pager's own adapter
	 * rather than the fragment manager.
	 */
	private static View page(ViewPager pager, int position) {
		return ((MyViewPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	private ListView openAddressBook() throws Exception {
		// Building the pinyin transliterator the sync uses takes ~13 s the first time on the JVM,
		// longer than waitFor allows.
		MyAppHelper.ConvertHYToPY("通讯录");
		// Logs in before the screen is built so the sync runs for that user.
		logIn("admin", "123456");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openFromMenu(main, "通讯录");
		View screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		// Refresh starts the sync in the background; the list fills later, which is why the test
		// waits for a count above zero rather than a fixed number.
		screen.findViewById(R.id.ivRefresh).performClick();
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		final ListView list = (ListView) page(pager, 0).findViewById(R.id.lvList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void syncsGroupsSearchesAndOpensTheDetailsWhoseButtonsCallAndText() throws Exception {
		ListView list = openAddressBook();
		View screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals("公共通讯录", pager.getAdapter().getPageTitle(0));
		// The public tab holds 10 contacts and the personal tab holds 3.
		assertEquals(10, list.getAdapter().getCount());
		ListView personal = (ListView) page(pager, 1).findViewById(R.id.lvList);
		assertEquals(3, personal.getAdapter().getCount());

		// the department picker lists the groups and jumps to one
		screen.findViewById(R.id.ivSelectOrg).performClick();
		// The department picker is a popup window, so it is reached through the application's
		// shadow and not the activity's views.
		LinearLayout orgs = (LinearLayout) shadowOf(main.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.llContent);
		// The picker holds five entries; clicking the third one moves the list's selection to
		// position 4.
		assertEquals(5, orgs.getChildCount());
		assertEquals("竞技体育处", ((TextView) orgs.getChildAt(2)).getText().toString());
		orgs.getChildAt(2).performClick();
		assertEquals(4, list.getSelectedItemPosition());

		// grouped by pinyin, the list runs alphabetically
		TextView title = (TextView) screen.findViewById(R.id.tvTitle);
		// Tapping the title switches the grouping and renames the title, as the next line asserts.
		title.performClick();
		assertEquals("按拼音分组", title.getText().toString());
		// Starting from the empty string lets the first row pass, since it compares less than or
		// equal to any letter.
		String last = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String letter = ((AddressBookEntity) list.getAdapter().getItem(i)).getFirstLetter();
			assertTrue(last.compareTo(letter) <= 0);
			last = letter;
		}

		((EditText) page(pager, 0).findViewById(R.id.etSearch)).setText("zl");
		assertEquals(1, list.getAdapter().getCount());
		// Lays out the list's rows so that `getChildAt(0)` returns a view to click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(AddressBookDetailsActivity.class.getName(), started.getComponent().getClassName());

		AddressBookDetailsActivity details = Robolectric.buildActivity(AddressBookDetailsActivity.class, started).setup().get();
		assertEquals("张丽", ((TextView) details.findViewById(R.id.tvUserName)).getText().toString());
		details.findViewById(R.id.ibtnMobile).performClick();
		// Both buttons build intents from the same mobile number, as a `tel:` URI for calling and
		// an `smsto:` URI for texting.
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000005", call.getDataString());
		details.findViewById(R.id.ibtnMessage).performClick();
		Intent sms = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000005", sms.getDataString());
	}

	@Test
	public void anUnknownSearchShowsTheEmptyView() throws Exception {
		ListView list = openAddressBook();
		// The list's grandparent is the tab's page, which holds the search box and the empty view.
		View page = (View) list.getParent().getParent();
		((EditText) page.findViewById(R.id.etSearch)).setText("不存在的人");
		// The adapter may be absent when nothing matches, and that case counts as zero rows.
		assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tvEmptyView).getVisibility());
	}

	@Test
	public void theIndexNamesTheGroupOfEveryRow() throws Exception {
		ListView list = openAddressBook();
		main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.tvTitle).performClick();
		AddressBookAdapter adapter = (AddressBookAdapter) list.getAdapter();
		// There are fewer section letters than rows, so some rows share a letter.
		Object[] letters = adapter.getSections();
		assertTrue(letters.length < adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			// For every row, the section index maps its position to a letter equal to the row's
			// own first letter.
			assertEquals(((AddressBookEntity) adapter.getItem(i)).getFirstLetter(), letters[adapter.getSectionForPosition(i)]);
		}
	}

	@Test
	public void aRefreshWhileTheServiceIsDownKeepsTheStoredContacts() throws Exception {
		ListView list = openAddressBook();
		AddressBooksFragment screen = (AddressBooksFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// With the server stopped, the refresh fails. The test therefore waits for the task itself
		// to finish, since the lists are expected not to change.
		server.stop();
		screen.getView().findViewById(R.id.ivRefresh).performClick();
		// The task field is read directly from the fragment, which works because this test shares
		// its package.
		waitFor(() -> screen.synchAddressBookAsyncTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(10, list.getAdapter().getCount());
		ListView personal = (ListView) page((ViewPager) screen.getView().findViewById(R.id.pager), 1).findViewById(R.id.lvList);
		assertEquals(3, personal.getAdapter().getCount());
	}
}
