/*
 * Tests the login page shown inside `MainActivity`'s content frame, using the `server` provided by
 * the base class. `fillInLogin` commits the page, runs the looper so its view exists, and fills in
 * the account and password with remembering ticked. One test logs in, checks the user page and the
 * menu that grows to 12 entries, then logs out back to the login page with the account still
 * filled in. The other test replaces the page before the reply arrives and checks that the login
 * and the remembered account still take effect.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.FutureTask;

public class LoginFragmentTest extends StandInTestBase {

	/** Shows the login page with admin's account and password filled in and 记住密码 ticked. */
	private static View fillInLogin(MainActivity main) {
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new LoginFragment()).commit();
		// Runs the commit so that the fragment's view exists before fields are looked up in it.
		ShadowLooper.idleMainLooper();
		View login = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		((EditText) login.findViewById(R.id.etAccount)).setText("admin");
		((EditText) login.findViewById(R.id.etPassword)).setText("123456");
		((CheckBox) login.findViewById(R.id.cbRememberPassword)).setChecked(true);
		return login;
	}

	@Test
	public void logsInToTheUserPageAndLogsOutBackToTheRememberedLogin() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		fillInLogin(main).findViewById(R.id.btnLogin).performClick();

		// A successful login replaces the login page with `LoginedFragment`, so the wait ends when
		// that swap happens.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginedFragment);
		View logined = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		assertEquals("王建国", ((TextView) logined.findViewById(R.id.tvUserName)).getText().toString());
		// The unit name is compared with whatever the application holds for the logged-in user,
		// not with a fixed value.
		assertEquals(MyApplication.getInstance().getLoginUser().getOUName(), ((TextView) logined.findViewById(R.id.tvOUName)).getText().toString());
		GridView menu = (GridView) main.findViewById(R.id.gvMain);
		assertEquals(12, menu.getAdapter().getCount());

		// This button logs out. The page goes back to the login form, the grid drops to 6 entries,
		// and the account is filled in again because remembering was ticked.
		logined.findViewById(R.id.btnOperation).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginFragment);
		assertNull(MyApplication.getInstance().getLoginUser());
		assertEquals(6, menu.getAdapter().getCount());
		View again = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		assertEquals("admin", ((EditText) again.findViewById(R.id.etAccount)).getText().toString());
	}

	@Test
	public void leavingTheLoginPageBeforeTheAnswerComesDoesNotCrash() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		fillInLogin(main).findViewById(R.id.btnLogin).performClick();
		// The page is replaced before the reply arrives; `executePendingTransactions` makes the
		// replacement happen at once, so the reply lands after the login page is gone.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingFragment()).commit();
		main.getSupportFragmentManager().executePendingTransactions();

		// AsyncTask runs its tasks one after another: once this one has run, the login has answered
		FutureTask<Void> after = new FutureTask<>(() -> null);
		// Queued after the login task on the same serial executor, so once it is done the login's
		// background work has finished too.
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		waitFor(after::isDone);
		// Delivers the task's result on the main thread, which is where the login is recorded.
		ShadowLooper.idleMainLooper();
		assertNotNull(MyApplication.getInstance().getLoginUser());
		// the login held, and so does the choice to remember it
		assertEquals("admin", new SharedPreferenceHelper(main, "AppSetting").getValue("Account"));
	}
}
