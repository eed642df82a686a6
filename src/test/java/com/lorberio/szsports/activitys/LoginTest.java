/*
 * Drives the login screen with Robolectric against the `server` held by the base class. It covers
 * three cases: field validation, a rejected password, and a full login started from the main menu.
 * Each test types into the account and password fields through `typeIn`, which also presses the
 * button. Where a reply comes back asynchronously, the test waits with `waitFor` before asserting
 * on the application singleton, the activity result and the saved preferences. The last test hands
 * `LoginActivity`'s result back to `MainActivity`, checks that the menu and header follow the
 * login, then logs out through the confirmation dialog.
 */
package com.lorberio.szsports.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StandInTestBase {

	/**
	 * Takes the activity from a controller that must already be set up. The click runs
	 * synchronously, but any reply to the login request arrives later, so callers wait for it
	 * themselves.
	 */
	private LoginActivity typeIn(ActivityController<LoginActivity> controller, String account, String password) {
		LoginActivity login = controller.get();
		((EditText) login.findViewById(R.id.etAccount)).setText(account);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	@Test
	public void emptyFieldsAreMarkedAndNothingIsSent() {
		// A single space for the account shows that whitespace-only input counts as empty, because
		// both fields end up with an error.
		LoginActivity login = typeIn(Robolectric.buildActivity(LoginActivity.class).setup(), " ", "");
		assertNotNull(((EditText) login.findViewById(R.id.etAccount)).getError());
		assertNotNull(((EditText) login.findViewById(R.id.etPassword)).getError());
		// Checked right after the click without waiting, so it confirms the login went no further
		// than validation.
		assertNull(MyApplication.getInstance().getAccount());
	}

	@Test
	public void wrongPasswordShowsTheFailure() throws Exception {
		final LoginActivity login = typeIn(Robolectric.buildActivity(LoginActivity.class).setup(), "admin", "wrong");
		// The toast only appears once the reply has been handled, so the test waits until any
		// toast exists.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败：用户名或密码错误!", ShadowToast.getTextOfLatestToast());
		assertNull(MyApplication.getInstance().getLoginUser());
		// A rejected login leaves the activity open, unlike the successful path, which finishes
		// it.
		assertTrue(!login.isFinishing());
	}

	@Test
	public void loginFromTheMenuShowsTwelveEntriesAndLogoutClearsIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ivLogin).performClick();
		// The menu's icon starts `LoginActivity` for a result. The same intent is used both to
		// build the activity and, later, to hand the result back to `main`.
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, started).setup();
		((CheckBox) controller.get().findViewById(R.id.cbRememberPassword)).setChecked(true);
		final LoginActivity login = typeIn(controller, "admin", "123456");
		// The activity finishes only on success, so finishing is the signal that the reply was
		// accepted.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("Result", false));
		assertEquals(101, MyApplication.getInstance().getSinglePerson().getSinglePersonID());
		// The settings live in the "AppSetting" preferences as strings, which is why the flag is
		// compared with "true".
		SharedPreferenceHelper sp = new SharedPreferenceHelper(login, "AppSetting");
		assertEquals("true", sp.getValue("IsRememberPsw"));
		assertEquals("123456", sp.getValue("Psw"));

		// Robolectric does not pass results between activities by itself; `receiveResult` calls
		// `main`'s result handling with the login's intent.
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		GridView menu = (GridView) main.findViewById(R.id.gvMain);
		// 12 grid entries when logged in, against 6 after the logout below.
		assertEquals(12, menu.getAdapter().getCount());
		assertEquals("王建国", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());

		main.findViewById(R.id.ivLogin).performClick();
		// While logged in, the same icon opens a dialog instead of starting the login screen, and
		// its `tvSure` button logs out.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tvSure).performClick();
		assertNull(MyApplication.getInstance().getLoginUser());
		assertEquals(6, menu.getAdapter().getCount());
		assertEquals("登录", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
	}
}
