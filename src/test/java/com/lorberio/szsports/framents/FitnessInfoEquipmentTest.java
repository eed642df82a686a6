/*
 * Tests the fitness equipment screens with data from the `server` provided by the base class. The
 * first test opens the screen from the menu, waits for the pager to get one tab per equipment
 * type, and turns to the second tab through the tab strip. It then opens an item's details and
 * waits for a row's picture to fade in. The second test builds `FitnessInfoEquipmentActivity` from
 * a bundle filled straight from the service DAO, which shows the activity works from the equipment
 * list it is given.
 */
package com.lorberio.szsports.framents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.StandInTestBase;
import com.lorberio.szsports.activitys.FitnessInfoEquipmentActivity;
import com.lorberio.szsports.activitys.FitnessInfoEquipmentDetailsActivity;
import com.lorberio.szsports.activitys.MainActivity;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.datas.EquipmentBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Equipment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class FitnessInfoEquipmentTest extends StandInTestBase {

	@Test
	public void equipmentTypesAreTabsAndAnItemOpensItsDetails() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openFromMenu(main, "健身器材");
		final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The tabs are built only once the equipment list arrives, so the test waits for a
		// non-empty adapter.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);

		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("上肢器材", pager.getAdapter().getPageTitle(0));
		assertEquals("下肢器材", pager.getAdapter().getPageTitle(1));
		assertEquals("综合器材", pager.getAdapter().getPageTitle(2));
		assertEquals(View.VISIBLE, main.findViewById(R.id.pagerTab).getVisibility());

		// The strip shows the current tab and the next one; tapping the next one turns the page.
		TextView nextTab = (TextView) ((ViewGroup) main.findViewById(R.id.pagerTab)).getChildAt(2);
		assertEquals("下肢器材", nextTab.getText().toString());
		nextTab.performClick();
		// Lets the page change that the click started finish before reading the current item.
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		ListView list = (ListView) ((MyViewPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.lvList);
		shadowOf(list).populateItems();
		// The list's adapter also counts header and footer views, so these are subtracted to leave
		// the 2 equipment rows.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("漫步机", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
		final ImageView picture = (ImageView) row.findViewById(R.id.ivHeader);

		// Header views come first, so adding 1 to their count clicks the second equipment row.
		shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(FitnessInfoEquipmentDetailsActivity.class.getName(), started.getComponent().getClassName());
		FitnessInfoEquipmentDetailsActivity details = Robolectric.buildActivity(FitnessInfoEquipmentDetailsActivity.class, started).setup().get();
		assertEquals("坐蹬训练器", ((TextView) details.findViewById(R.id.tvFitnessInfoTitle)).getText().toString());
		assertEquals("增强腿部力量", ((TextView) details.findViewById(R.id.tvGoal)).getText().toString());
		assertEquals("坐姿双脚蹬踏板伸膝。", ((TextView) details.findViewById(R.id.tvMethods)).getText().toString());
		assertEquals("股四头肌", ((TextView) details.findViewById(R.id.tvKeyWords)).getText().toString());
		assertEquals("不要猛蹬。", ((TextView) details.findViewById(R.id.tvAttention)).getText().toString());
		assertEquals(View.VISIBLE, details.findViewById(R.id.ivPlayVedio).getVisibility());
		// The row's picture fades in once fetched: the stand-in's 320x200 picture, scaled to 80 wide.
		waitFor(() -> picture.getDrawable() instanceof TransitionDrawable);
		// Layer 1 of the transition is the fetched picture: a height of 200 scaled by 80/320 gives
		// 50.
		assertEquals(50, ((TransitionDrawable) picture.getDrawable()).getDrawable(1).getIntrinsicHeight());
	}

	@Test
	public void theActivityShowsTheEquipmentItIsGiven() {
		EquipmentBundle bundle = new EquipmentBundle();
		// The DAO is called on the test thread, so the bundle is complete before the activity is
		// built.
		bundle.setEquipmentList(ServiceDAOFactory.getServiceDAO().ListEquipment());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FitnessInfoEquipmentActivity.class).putExtra("Data", bundle);
		FitnessInfoEquipmentActivity activity = Robolectric.buildActivity(FitnessInfoEquipmentActivity.class, intent).setup().get();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("综合器材", pager.getAdapter().getPageTitle(2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pagerTab).getVisibility());
		// The first fragment in the manager is the first tab's page, whose first row after the
		// headers is checked.
		ListView list = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lvList);
		assertEquals("上肢牵拉器", ((Equipment) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle());
	}
}
