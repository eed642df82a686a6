package com.lorberio.szsports;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.model.base.DAOFactory;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Starts the stand-in service on a free port for each test and points the app at it through the
 * "AppSetting" preferences that SettingFragment saves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

	protected StandInServer server;

	@Before
	public void startStandIn() throws Exception {
		// DAOFactory keeps its DataHelper in static fields, which outlive the test that opened it.
		for (String name : new String[] { "instance", "dataHelper" }) {
			Field field = DAOFactory.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		server = StandInServer.start(0);
		SharedPreferenceHelper sp = new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "AppSetting");
		sp.putValue("serviceAddress", server.getBaseAddress());
		sp.putValue("servicePushAddress", server.getBaseAddress());
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	/** Logs in as a seeded user the way LoginActivity does, without its screen. */
	protected void logIn(String account, String password) {
		MyApplication.getInstance().setAccount(account);
		MyApplication.getInstance().setPassword(password);
		long userId = ServiceDAOFactory.getServiceDAO().Login().getUserID();
		MyApplication.getInstance().setSinglePerson(ServiceDAOFactory.getServiceDAO().GetSinglePerson(String.valueOf(userId)));
	}

	/**
	 * Opens a screen of MainActivity's menu as a finger does: a touch on the entry's icon
	 * (SlidingMenuAdapter swaps the content fragment 500 ms after the touch ends).
	 */
	protected static Fragment openFromMenu(MainActivity main, String name) {
		GridView menu = (GridView) main.findViewById(R.id.gvMain);
		int position = 0;
		while (!name.equals(menu.getAdapter().getItem(position))) {
			position++;
		}
		View icon = menu.getAdapter().getView(position, null, menu);
		icon.layout(0, 0, 100, 100);
		long now = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Runs the main looper until the condition holds (background work posts its results there). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
