package com.lorberio.szsports;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
