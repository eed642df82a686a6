/*
 * Tests the equipment repair form opened from the menu against the `server` provided by the base
 * class. `openForm` waits until the brand picker has an adapter, which is the sign the pickers
 * have loaded. `fillIn` chooses a brand and a name and types the remaining fields, and `submit`
 * confirms through the dialog and returns the toast it waits for. The tests cover a report that is
 * sent, stored and then cleared from the form, an empty form rejected field by field, a failed
 * send that keeps the input, and leaving the form before its delayed keyboard request.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.model.jsonEntitys.base.KeyValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

public class EquipmentDamageRepairTest extends StandInTestBase {

	/**
	 * Set by `openForm` or by a test directly, and read by `field`, `fillIn` and `submit`.
	 */
	MainActivity main;

	/** Opens 器材报修 from the menu and waits for its pickers to load from the stand-in. */
	void openForm() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openFromMenu(main, "器材报修");
		// The picker view exists before its data arrives, so both the view and its adapter are
		// checked.
		waitFor(() -> main.findViewById(R.id.spEquipmentBrand) != null
				&& ((Spinner) main.findViewById(R.id.spEquipmentBrand)).getAdapter() != null);
	}

	EditText field(int id) {
		return (EditText) main.findViewById(id);
	}

	/**
	 * Brand items are `KeyValue` pairs compared by their value, while name items are compared
	 * directly with `equals`. If no entry matches, the selection stays as it was; if several
	 * match, the last one wins.
	 */
	void fillIn(String brand, String name) {
		Spinner brands = (Spinner) main.findViewById(R.id.spEquipmentBrand);
		for (int i = 0; i < brands.getCount(); i++) {
			if (((KeyValue) brands.getItemAtPosition(i)).getValue().equals(brand)) {
				brands.setSelection(i);
			}
		}
		Spinner names = (Spinner) main.findViewById(R.id.spEquipmentName);
		for (int i = 0; i < names.getCount(); i++) {
			if (names.getItemAtPosition(i).equals(name)) {
				names.setSelection(i);
			}
		}
		field(R.id.etEquipmentUniqueCode).setText("SZ-0042");
		field(R.id.etEquipmentAddress).setText("莲花山公园东门");
		field(R.id.etDamageDescription).setText("踏板断裂");
		field(R.id.etRepairPerson).setText("陈先生");
		field(R.id.etTelephone).setText("13800138000");
	}

	/** Submits and confirms in the dialog, then waits for the answer's toast. */
	String submit() throws Exception {
		main.findViewById(R.id.ivSubmit).performClick();
		// Taken right after the click, so the latest dialog is the confirmation dialog the submit
		// button opens.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要提交吗？", ((TextView) dialog.findViewById(R.id.tvDialogMsg)).getText().toString());
		// Clears earlier toasts so that the wait below only ends on the toast produced by this
		// submission.
		ShadowToast.reset();
		dialog.findViewById(R.id.tvSure).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aReportIsSentStoredAndTheFormCleared() throws Exception {
		openForm();
		Spinner brands = (Spinner) main.findViewById(R.id.spEquipmentBrand);
		Spinner names = (Spinner) main.findViewById(R.id.spEquipmentName);
		// The pickers load 4 brands and 9 names, and the first brand is selected by default.
		assertEquals(4, brands.getCount());
		assertEquals(9, names.getCount());
		assertEquals("健步牌", ((TextView) brands.getSelectedView()).getText().toString());
		fillIn("力源牌", "坐蹬训练器");

		assertEquals("感谢您提供宝贵的意见，我们会尽快核实并进行处理！", submit());
		assertEquals("", field(R.id.etRepairPerson).getText().toString());
		assertEquals("", field(R.id.etDamageDescription).getText().toString());
		// After a successful send, the form empties its text fields and puts both pickers back to
		// position 0.
		assertEquals(0, brands.getSelectedItemPosition());
		assertEquals(0, names.getSelectedItemPosition());
		// The stand-in keeps the report in its state (no method of the service lists them).
		Field state = StandInServer.class.getDeclaredField("data");
		state.setAccessible(true);
		JsonArray stored = ((JsonObject) state.get(server)).getAsJsonArray("EquipmentDamageRepairs");
		assertEquals(1, stored.size());
		JsonObject report = stored.get(0).getAsJsonObject();
		// The brand is stored as its key, 3, for the chosen entry, while the name is stored as its
		// text.
		assertEquals(3, report.get("EquipmentBrand").getAsInt());
		assertEquals("坐蹬训练器", report.get("EquipmentName").getAsString());
		assertEquals("莲花山公园东门", report.get("EquipmentAddress").getAsString());
		assertEquals("陈先生", report.get("RepairMan").getAsString());
	}

	@Test
	public void anEmptyFormIsRefusedFieldByField() throws Exception {
		openForm();
		// With nothing filled in, a single press sets all four errors at once.
		main.findViewById(R.id.ivSubmit).performClick();
		assertEquals("报修人不能为空", field(R.id.etRepairPerson).getError().toString());
		assertEquals("手机号码不能为空", field(R.id.etTelephone).getError().toString());
		assertEquals("器材地址不能为空", field(R.id.etEquipmentAddress).getError().toString());
		assertEquals("损坏描述不能为空", field(R.id.etDamageDescription).getError().toString());
		// No confirmation is asked: the only dialog is the dismissed loading one.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedSubmissionKeepsTheForm() throws Exception {
		openForm();
		fillIn("力源牌", "坐蹬训练器");
		// The server is stopped after the form is filled but before it is submitted, so the send
		// fails with the input still in place.
		server.stop();

		assertEquals("提交失败！", submit());
		assertEquals("陈先生", field(R.id.etRepairPerson).getText().toString());
		assertEquals("踏板断裂", field(R.id.etDamageDescription).getText().toString());
	}

	@Test
	public void leavingTheFormRightAfterItLoadsDoesNotCrash() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fragment is committed directly instead of through the menu.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new EquipmentDamageRepairFragment()).commit();
		waitFor(() -> main.findViewById(R.id.spEquipmentBrand) != null
				&& ((Spinner) main.findViewById(R.id.spEquipmentBrand)).getAdapter() != null);
		// within the 300 ms before the keyboard is asked for
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingFragment()).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		// Idling 400 ms carries the main thread past the 300 ms delay, so the keyboard request
		// runs after the form has been replaced; the test passes if nothing throws.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}
}
