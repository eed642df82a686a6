/*
 * Shows a booking grid for one venue, for one chosen date and site type at a time: site names run
 * across the top, time slots run down the side, and there is a price cell for each site and slot.
 * Venue, time slots and sites arrive in the launching intent. InitData derives the selectable
 * dates and types, then RefreshLayout fetches bookings for every date on a background task; when
 * that task finishes it drops now-booked selections, sizes the grid and builds it. Tapping cells
 * adds or removes entries in selectedVenueSiteBookingInfoList, which the confirm button passes to
 * the submit screen; a successful result replaces the selection and refetches. The date and type
 * pickers are slide-in menus rebuilt on each opening, and back closes them before the screen
 * itself.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.datas.VenueInfoBundle;
import com.lorberio.szsports.datas.VenueSiteBookingInfo;
import com.lorberio.szsports.datas.VenueSiteBookingInfoBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.ScheduledRecord;
import com.lorberio.szsports.model.jsonEntitys.SiteTimeConfig;
import com.lorberio.szsports.model.jsonEntitys.VenueInfo;
import com.lorberio.szsports.model.jsonEntitys.VenueSiteInfo;
import com.lorberio.szsports.model.jsonEntitys.VenueTimeConfig;
import com.lorberio.szsports.utils.common.DateUtil;
import com.lorberio.szsports.utils.common.DensityUtil;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.widgets.LuhlHorizontalScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VenueSiteBookingActivity extends MyAppBaseActivity {

    /**
     * The selection list is created up front so onActivityResult and the cell handlers can clear,
     * add and remove on it without null checks; the field is never reassigned, only mutated.
     */
    public VenueSiteBookingActivity() {
        selectedVenueSiteBookingInfoList = new ArrayList<VenueSiteBookingInfo>();
    }

    /**
     * Request code for the submit screen; onActivityResult acts only on a result carrying this
     * code together with RESULT_OK.
     */
    public final int request_code_sure = 0;

    /**
     * Bundle read from the launching intent under the key "data"; when it is absent this stays
     * null and InitData does nothing, leaving an empty grid.
     */
    VenueInfoBundle data = null;

    /**
     * Bookings for every date in dateList, filled by GetScheduledRecordAsyncTask off the main
     * thread; stays null until a fetch with at least one date has run.
     */
    List<ScheduledRecord> scheduledRecordList = null;

    GetScheduledRecordAsyncTask getScheduledRecordAsyncTask = null;

    /**
     * Venue from the bundle; its ScheduleDays sets how many dates are offered, and it is passed to
     * the details screen from the closed-site dialog.
     */
    VenueInfo venueInfo = null;

    /**
     * Time slots that form the grid rows, in bundle order.
     */
    List<VenueTimeConfig> venueTimeConfigList = null;

    /**
     * Sites of the currently shown type only, rebuilt by GetSiteInfoListByType; these form the
     * grid columns.
     */
    List<VenueSiteInfo> venueSiteInfoList = null;

    /**
     * Offered dates as yyyy-MM-dd strings, starting tomorrow.
     */
    List<String> dateList = null;

    /**
     * Distinct site types from the bundle, in first-seen order.
     */
    List<String> siteTypeList = null;

    /**
     * Slots the user has picked, possibly across several dates and types; each entry is identified
     * by site time config ID plus date.
     */
    List<VenueSiteBookingInfo> selectedVenueSiteBookingInfoList = null;

    LuhlHorizontalScrollView hsvVenueSiteCost = null;

    LuhlHorizontalScrollView hsvVenueSite = null;

    TextView tvVenueSiteDate = null;

    TextView tvVenueSiteType = null;

    ImageView ivSure = null;

    ImageView ivGoBack = null;

    /**
     * Row of site names above the cost grid.
     */
    LinearLayout llVenueSite = null;

    /**
     * Column of time slot labels beside the cost grid.
     */
    LinearLayout llVenueSiteTime = null;

    /**
     * Holds one vertical column of cells per site.
     */
    LinearLayout llVenueSiteCost = null;

    LinearLayout llLeftMenu = null;

    LinearLayout llRightMenu = null;

    /**
     * Scroll containers of the date and type menus; their visibility is what the toggles and
     * onBackPressed test.
     */
    ScrollView svLeftMenu = null;

    ScrollView svRightMenu = null;

    /**
     * Cell width in pixels, set by PrepareCreateLayout from the screen width and site count; stays
     * 0 until then.
     */
    int gridWidth = 0;

    /**
     * Gap between cells in raw pixels, applied as a right or top margin.
     */
    int dividerWidth = 1;

    /**
     * Cell height in pixels, 45dp converted by PrepareCreateLayout.
     */
    int gridHeigh = 0;

    /**
     * Most recently built closed-site dialog; ToggleDialog shows or hides it.
     */
    AlertDialog dialog = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_venue_site_booking);
        // A missing extra leaves data null, which InitData checks before anything else.
        data = getIntent().getSerializableExtra("data") != null ? (VenueInfoBundle) getIntent()
                .getSerializableExtra("data") : null;
        hsvVenueSite = (LuhlHorizontalScrollView) findViewById(R.id.hsvVenueSite);
        hsvVenueSiteCost = (LuhlHorizontalScrollView) findViewById(R.id.hsvVenueSiteCost);
        tvVenueSiteDate = (TextView) findViewById(R.id.tvVenueSiteDate);
        tvVenueSiteType = (TextView) findViewById(R.id.tvVenueSiteType);
        ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
        ivSure = (ImageView) findViewById(R.id.ivsure);
        llVenueSite = (LinearLayout) findViewById(R.id.llVenueSite);
        llVenueSiteTime = (LinearLayout) findViewById(R.id.llVenueSiteTime);
        llVenueSiteCost = (LinearLayout) findViewById(R.id.llVenueSiteCost);
        llLeftMenu = (LinearLayout) findViewById(R.id.llLeftMenu);
        llRightMenu = (LinearLayout) findViewById(R.id.llRightMenu);
        svLeftMenu = (ScrollView) findViewById(R.id.svLeftMenu);
        svRightMenu = (ScrollView) findViewById(R.id.svRightMenu);

        // Each scroll view is handed the other, linking the site-name header and the cost grid to
        // one another.
        hsvVenueSite.setScrollView(hsvVenueSiteCost);

        hsvVenueSiteCost.setScrollView(hsvVenueSite);

        // The back icon closes the screen with a fade transition.
        ivGoBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        });
        // A long press only shows a hint toast; returning true consumes the event, so the plain
        // click handler does not also run.
        ivSure.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                MyAppHelper.ToastHelper
                        .AlertToastShort(VenueSiteBookingActivity.this,
                                "确定预订信息，进入提交界面");
                return true;
            }
        });
        ivSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submitting needs at least one selected slot. The list goes to the submit screen
                // wrapped in a VenueSiteBookingInfoBundle under the key "data", and the reply
                // comes back through onActivityResult.
                if (selectedVenueSiteBookingInfoList != null
                        && selectedVenueSiteBookingInfoList.size() > 0) {
                    VenueSiteBookingInfoBundle bundle = new VenueSiteBookingInfoBundle();
                    bundle.setVenueSiteBookingInfoList(selectedVenueSiteBookingInfoList);
                    Intent intent = new Intent(VenueSiteBookingActivity.this,
                            VenueSiteBookingSubmitActivity.class);
                    intent.putExtra("data", bundle);
                    startActivityForResult(intent, request_code_sure);
                    overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                } else {
                    MyAppHelper.ToastHelper.AlertToastShort(
                            VenueSiteBookingActivity.this, "您还没有选择场地");
                }
            }
        });
        tvVenueSiteDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With one date or none there is nothing to switch to, so the menu is not opened.
                // The menu is rebuilt before each toggle so it leaves out whichever date is shown
                // at that moment.
                if (dateList != null && dateList.size() > 1) {

                    CreateDateMenu();
                    DateMenuToggle();
                } else {
                    MyAppHelper.ToastHelper.AlertToastShort(
                            VenueSiteBookingActivity.this, "无其他可选项");
                }
            }
        });
        tvVenueSiteType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as for dates: the type menu opens only when there is more than one
                // type.
                if (siteTypeList != null && siteTypeList.size() > 1) {

                    CreateSiteTypeMenu();
                    SiteTypeMenuToggole();
                } else {
                    MyAppHelper.ToastHelper.AlertToastShort(
                            VenueSiteBookingActivity.this, "无其他可选项");
                }
            }
        });
        // Runs after all views and listeners exist, because it writes the date and type labels and
        // starts the fetch that builds the grid.
        InitData();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful return from the submit screen changes the selection. It is cleared and
        // replaced by the list handed back, so entries removed there disappear here. An empty or
        // missing list leaves nothing selected.
        if (resultCode == Activity.RESULT_OK && requestCode == request_code_sure) {
            selectedVenueSiteBookingInfoList.clear();
            if (data != null && data.getSerializableExtra("data") != null) {
                VenueSiteBookingInfoBundle newData = (VenueSiteBookingInfoBundle) data
                        .getSerializableExtra("data");
                if (newData != null
                        && newData.getVenueSiteBookingInfoList() != null
                        && newData.getVenueSiteBookingInfoList().size() > 0) {
                    selectedVenueSiteBookingInfoList.addAll(newData
                            .getVenueSiteBookingInfoList());
                }
            }
            // Refetches bookings for all dates; when the task completes it also drops selected
            // slots that are now booked and rebuilds the grid.
            RefreshLayout();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Open menus are closed first, and the screen finishes only when neither menu was visible.
        // If both are open, one press closes both.
        boolean msg = true;
        if (svLeftMenu.getVisibility() == View.VISIBLE) {
            msg = false;
            DateMenuToggle();
        }
        if (svRightMenu.getVisibility() == View.VISIBLE) {
            msg = false;
            SiteTypeMenuToggole();
        }
        if (msg) {
            super.onBackPressed();
        }
    }

    void DateMenuToggle() {
        // The view stays VISIBLE while the 300 ms hide animation plays and is set GONE by a
        // delayed runnable of the same length. Until that runnable runs the check still sees
        // VISIBLE, so a toggle in that window starts another hide instead of a show.
        if (svLeftMenu.getVisibility() == View.VISIBLE) {
            svLeftMenu.startAnimation(MyAppHelper.MyAnimationHelper
                    .BottomHideTranslateAnimation(300));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    svLeftMenu.setVisibility(View.GONE);
                }
            }, 300);
        } else {
            // Made visible before animating, since an animation on a GONE view is not drawn.
            svLeftMenu.setVisibility(View.VISIBLE);
            svLeftMenu.startAnimation(MyAppHelper.MyAnimationHelper
                    .BottomShowTranslateAnimation(300));
        }
    }

    void SiteTypeMenuToggole() {
        // Same show and delayed-hide sequence as DateMenuToggle, applied to the site type menu.
        if (svRightMenu.getVisibility() == View.VISIBLE) {
            svRightMenu.startAnimation(MyAppHelper.MyAnimationHelper
                    .BottomHideTranslateAnimation(300));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    svRightMenu.setVisibility(View.GONE);
                }
            }, 300);
        } else {
            svRightMenu.setVisibility(View.VISIBLE);
            svRightMenu.startAnimation(MyAppHelper.MyAnimationHelper
                    .BottomShowTranslateAnimation(300));
        }
    }

    /**
     * Rebuilds the date menu from scratch on every opening, discarding earlier rows and their
     * listeners. It adds one 50dp row for each date other than the one shown; for example, dates
     * A, B and C with B shown give rows A and C.
     */
    void CreateDateMenu() {

        if (llLeftMenu != null) {
            llLeftMenu.removeAllViews();
            int padding = DensityUtil.dip2px(this, 5);
            int heigh = DensityUtil.dip2px(this, 50);
            // This toast is only a fallback, because the date label's click handler already checks
            // for more than one date.
            if (dateList != null && dateList.size() > 1) {
                for (final String date : dateList) {
                    if (!date.equals(tvVenueSiteDate.getText().toString()
                            .trim())) {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, heigh);

                        TextView tv = new TextView(this);
                        tv.setLayoutParams(lp);
                        tv.setGravity(Gravity.CENTER);
                        tv.setSingleLine(true);
                        tv.setBackgroundResource(R.drawable.selector_textview_click);
                        tv.setTextColor(getResources()
                                .getColor(R.color.white));
                        tv.setPadding(padding, padding, padding, padding);
                        tv.setText(date);
                        llLeftMenu.addView(tv);
                        tv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Choosing another date only redraws the grid. Bookings for every
                                // date were already fetched by RefreshLayout, so no new fetch is
                                // needed, and the selection is kept because each entry carries its
                                // own date.
                                if (!date.equals(tvVenueSiteDate.getText()
                                        .toString().trim())) {
                                    tvVenueSiteDate.setText(date);
                                    CreateLayout();
                                }
                                // The menu closes whether or not the date changed.
                                DateMenuToggle();
                            }
                        });
                    }
                }
            } else {
                MyAppHelper.ToastHelper.AlertToastShort(this, "无其他可选项");
            }
        }
    }

    /**
     * Mirrors CreateDateMenu for site types, with rows for every type except the shown one.
     */
    void CreateSiteTypeMenu() {
        if (llRightMenu != null) {
            llRightMenu.removeAllViews();
            int padding = DensityUtil.dip2px(this, 5);
            int heigh = DensityUtil.dip2px(this, 50);
            if (siteTypeList != null && siteTypeList.size() > 1) {
                for (final String type : siteTypeList) {
                    if (!type.equals(tvVenueSiteType.getText().toString()
                            .trim())) {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, heigh);

                        TextView tv = new TextView(this);
                        tv.setLayoutParams(lp);
                        tv.setGravity(Gravity.CENTER);
                        tv.setSingleLine(true);
                        tv.setBackgroundResource(R.drawable.selector_textview_click);
                        tv.setTextColor(getResources()
                                .getColor(R.color.white));
                        tv.setPadding(padding, padding, padding, padding);
                        tv.setText(type);
                        llRightMenu.addView(tv);
                        tv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A new type refilters the columns before CreateLayout. gridWidth
                                // is not recomputed here, so cells keep the width worked out for
                                // the site count at the last PrepareCreateLayout run.
                                if (!type.equals(tvVenueSiteType.getText()
                                        .toString().trim())) {
                                    tvVenueSiteType.setText(type);
                                    GetSiteInfoListByType(tvVenueSiteType
                                            .getText().toString().trim());
                                    CreateLayout();
                                }
                                SiteTypeMenuToggole();
                            }
                        });
                    }
                }
            } else {
                MyAppHelper.ToastHelper.AlertToastShort(this, "无其他可选项");
            }
        }
    }

    /**
     * Sizes the grid cells and the time header cell above the time column. This must run before
     * CreateLayout, which uses gridWidth and gridHeigh for every cell. Nothing happens if the
     * layout has no tvTimeHeader.
     */
    void PrepareCreateLayout() {
        TextView tvTimeHeader = (TextView) findViewById(R.id.tvTimeHeader);
        if (tvTimeHeader != null) {
            Display currDisplay = getWindowManager().getDefaultDisplay();
            int displayWidth = currDisplay.getWidth();
            // The time column takes one slot and the sites take the rest. With more than three
            // sites, five columns fit the screen and the others scroll; otherwise the sites plus
            // the time column share the full width. On a 1080px display, six sites give (1080 - 4)
            // / 5 = 215 and two sites give (1080 - 2) / 3 = 359, because integer division drops
            // the remainder. With no sites, gridWidth keeps its previous value.
            if (venueSiteInfoList != null && venueSiteInfoList.size() > 0) {
                if (venueSiteInfoList.size() > 3) {
                    gridWidth = (displayWidth - dividerWidth * 4) / 5;
                } else {
                    gridWidth = (displayWidth - dividerWidth
                            * venueSiteInfoList.size())
                            / (venueSiteInfoList.size() + 1);
                }
            }
            gridHeigh = DensityUtil.dip2px(this, 45);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    gridWidth, gridHeigh);
            lp.setMargins(0, 0, dividerWidth, 0);
            tvTimeHeader.setLayoutParams(lp);
            tvTimeHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the three grid parts from the current sites, time slots and shown date: the site
     * name row, the time column, and the cost area with one vertical column of cells per site.
     * Each part is emptied first, so repeated calls after a date or type change do not stack
     * views.
     */
    void CreateLayout() {

        if (llVenueSite != null) {
            llVenueSite.removeAllViews();
            if (venueSiteInfoList != null && venueSiteInfoList.size() > 0) {
                for (VenueSiteInfo site : venueSiteInfoList) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            gridWidth, gridHeigh);
                    lp.setMargins(0, 0, dividerWidth, 0);
                    TextView tv = new TextView(this);
                    tv.setLayoutParams(lp);
                    tv.setSingleLine(true);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundColor(getResources()
                            .getColor(R.color.gray));
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setText(site.getSiteName());
                    llVenueSite.addView(tv);
                }
            }
        }
        if (llVenueSiteTime != null) {
            llVenueSiteTime.removeAllViews();

            if (venueTimeConfigList != null && venueTimeConfigList.size() > 0) {
                for (VenueTimeConfig time : venueTimeConfigList) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            gridWidth, gridHeigh);
                    // The top margin leaves a divider line between stacked rows; the cost cells
                    // use the same margins so their rows line up with the time labels.
                    lp.setMargins(0, dividerWidth, dividerWidth, 0);
                    TextView tv = new TextView(this);
                    tv.setLayoutParams(lp);
                    tv.setGravity(Gravity.CENTER);
                    tv.setSingleLine(true);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setBackgroundColor(getResources()
                            .getColor(R.color.gray));
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setText(time.getTimeConfigHour());
                    llVenueSiteTime.addView(tv);
                }
            }
        }
        if (llVenueSiteCost != null) {
            llVenueSiteCost.removeAllViews();
            if (venueSiteInfoList != null && venueSiteInfoList.size() > 0
                    && venueTimeConfigList != null
                    && venueTimeConfigList.size() > 0) {
                // Columns follow site order and cells follow time slot order, matching the header
                // row and the time column.
                for (final VenueSiteInfo site : venueSiteInfoList) {
                    LinearLayout ll = new LinearLayout(this);
                    ll.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    ll.setOrientation(LinearLayout.VERTICAL);
                    llVenueSiteCost.addView(ll);
                    for (final VenueTimeConfig time : venueTimeConfigList) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                gridWidth, gridHeigh);
                        lp.setMargins(0, dividerWidth, dividerWidth, 0);
                        final TextView tv = new TextView(this);
                        tv.setLayoutParams(lp);
                        tv.setGravity(Gravity.CENTER);
                        tv.setSingleLine(true);
                        tv.setBackgroundColor(getResources().getColor(
                                R.color.green));
                        tv.setTextColor(getResources()
                                .getColor(R.color.white));

                        // Configs are matched to this row by time config ID. A later general
                        // config replaces an earlier one, and a specific config counts only when
                        // its date equals the shown date. When neither kind matches, the cell
                        // keeps a null config.
                        SiteTimeConfig currentSiteTimeConfig = null;
                        SiteTimeConfig tempSiteTimeConfig = null;
                        List<SiteTimeConfig> siteTimeConfigList = site
                                .getSiteTimeConfigs();
                        if (siteTimeConfigList != null
                                && siteTimeConfigList.size() > 0) {
                            // A setting for the selected date takes precedence over the general one
                            for (SiteTimeConfig siteTimeConfig : siteTimeConfigList) {

                                if (time.getTimeConfigID() == siteTimeConfig
                                        .getTimeConfigID()) {
                                    if (!siteTimeConfig.isIsSpecificSetting()) {
                                        tempSiteTimeConfig = siteTimeConfig;
                                    }
                                    if (siteTimeConfig.isIsSpecificSetting()) {

                                        if (siteTimeConfig.getSpecificDate() != null
                                                && siteTimeConfig
                                                .getSpecificDate()
                                                .equals(tvVenueSiteDate
                                                        .getText().toString()
                                                        .trim())) {
                                            currentSiteTimeConfig = siteTimeConfig;
                                        }
                                    }
                                }
                            }
                            // For example, a general config priced 20 and a specific one priced 30
                            // for the shown date give 30; on other dates the general one priced 20
                            // is used.
                            if (currentSiteTimeConfig == null) {
                                currentSiteTimeConfig = tempSiteTimeConfig;
                            }
                            // The chosen config, possibly null, is stored on the view for the
                            // click handler. A null tag makes taps on an open site do nothing.
                            tv.setTag(currentSiteTimeConfig);
                        } else {
                            // A site without any configs gets no price and the unavailable color.
                            // Cells are disabled only when IsOpen is not 0, so closed sites
                            // (IsOpen 0) stay clickable and reach the closed-site dialog, while
                            // disabled cells deliver no clicks.
                            if (site.IsOpen != 0) {
                                tv.setEnabled(false);
                            }
                            tv.setBackgroundColor(getResources().getColor(
                                    R.color.Item_Text_Color_Content));
                        }
                        // A null config here means configs exist but none fits this row; the cell
                        // then keeps empty text and the green background.
                        if (currentSiteTimeConfig != null) {
                            // With IsCharge 0 the cell shows a zero price whatever
                            // AmountsReceivable holds.
                            if (currentSiteTimeConfig.getIsCharge() == 0) {
                                tv.setText("\u00a5" + 0);
                            } else {
                                tv.setText("\u00a5"
                                        + String.valueOf(currentSiteTimeConfig
                                        .getAmountsReceivable()));
                            }

                            // A cell is offered only when the config's IsScheduled flag is 1 and
                            // no fetched booking matches its config ID on the shown date. An open
                            // site (IsOpen 1) then shows blue when the slot is already selected
                            // and green when it is free.
                            if (currentSiteTimeConfig.getIsScheduled() == 1
                                    && !IsScheduled(
                                    currentSiteTimeConfig
                                            .getSiteTimeConfigID(),
                                    tvVenueSiteDate.getText().toString()
                                            .trim())) {
                                if (site.getIsOpen() == 1) {
                                    tv.setEnabled(true);
                                    if (IsSelected(currentSiteTimeConfig
                                            .getSiteTimeConfigID(),
                                            tvVenueSiteDate.getText()
                                                    .toString().trim()) != -1) {
                                        tv.setBackgroundColor(getResources()
                                                .getColor(R.color.blue));
                                    } else {
                                        tv.setBackgroundColor(getResources()
                                                .getColor(R.color.green));
                                    }
                                } else {
                                    // The site is not open: the cell is disabled unless IsOpen is
                                    // 0, which keeps the tap for the dialog.
                                    if (site.IsOpen != 0) {
                                        tv.setEnabled(false);
                                    }
                                    tv.setBackgroundColor(getResources()
                                            .getColor(
                                                    R.color.Item_Text_Color_Content));
                                }
                            } else {
                                // The slot is not offered or is already booked on this date; the
                                // same IsOpen 0 exception applies.
                                if (site.IsOpen != 0) {
                                    tv.setEnabled(false);
                                }
                                tv.setBackgroundColor(getResources()
                                        .getColor(
                                                R.color.Item_Text_Color_Content));
                            }

                        }
                        tv.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Closed sites answer every tap with the dialog that leads to the
                                // venue details screen.
                                if (site.getIsOpen() == 0) {

                                    ShowConfirmDialog(venueInfo);
                                } else {

                                    // Taps toggle the selection. If IsSelected finds an entry with
                                    // the same config and shown date, that entry is removed;
                                    // otherwise a new entry is built from the config, site, shown
                                    // type and row hour. The background is recolored directly
                                    // rather than by rebuilding the grid.
                                    if (tv.getTag() != null) {
                                        SiteTimeConfig timeConfig = (SiteTimeConfig) tv
                                                .getTag();
                                        int position = IsSelected(
                                                timeConfig
                                                        .getSiteTimeConfigID(),
                                                tvVenueSiteDate.getText()
                                                        .toString().trim());
                                        if (position != -1) {
                                            selectedVenueSiteBookingInfoList
                                                    .remove(position);
                                            tv.setBackgroundColor(getResources()
                                                    .getColor(R.color.green));
                                        } else {
                                            VenueSiteBookingInfo bookingInfo = new VenueSiteBookingInfo();

                                            bookingInfo
                                                    .setSiteTimeConfigID(timeConfig
                                                            .getSiteTimeConfigID());
                                            bookingInfo.setScheduledDate(tvVenueSiteDate
                                                    .getText().toString()
                                                    .trim());
                                            // The person ID is set only when MyApplication holds a
                                            // single person; otherwise the entry goes without one.
                                            if (MyApplication.getInstance()
                                                    .getSinglePerson() != null) {
                                                bookingInfo
                                                        .setSinglePersonID(MyApplication
                                                                .getInstance()
                                                                .getSinglePerson()
                                                                .getSinglePersonID());
                                            }
                                            // The amount the grid shows: zero for a slot with
                                            // IsCharge 0.
                                            bookingInfo
                                                    .setAmountsReceivable(timeConfig.getIsCharge() == 0 ? 0
                                                            : timeConfig.getAmountsReceivable());
                                            bookingInfo.setSiteName(site
                                                    .getSiteName());
                                            bookingInfo
                                                    .setSiteType(tvVenueSiteType
                                                            .getText()
                                                            .toString().trim());
                                            bookingInfo.setTimeConfigHour(time
                                                    .getTimeConfigHour());
                                            selectedVenueSiteBookingInfoList
                                                    .add(bookingInfo);
                                            tv.setBackgroundColor(getResources()
                                                    .getColor(R.color.blue));
                                        }
                                    }
                                }
                            }
                        });
                        ll.addView(tv);
                    }

                }
            }
        }
    }

    /**
     * Derives dates and site types from the intent bundle, takes the first of each as the initial
     * choice, and starts the first fetch. Does nothing when the bundle is missing.
     */
    void InitData() {
        if (data != null) {
            venueInfo = data.getVenueInfo();
            venueTimeConfigList = data.getVenueTimeConfigList();
            if (venueInfo != null) {
                Date today = new Date();
                dateList = new ArrayList<String>();
                // Dates start tomorrow: with ScheduleDays 3 the list holds today plus 1, 2 and 3
                // days. A value of 0 or less leaves the list empty and the date label unset.
                int days = venueInfo.getScheduleDays();

                for (int i = 0; i < days; i++) {
                    Date newDate = DateUtil.addDay(today, i + 1);
                    dateList.add(DateUtil.DateToString(newDate,
                            DateUtil.DateStyle.YYYY_MM_DD));
                }
            }
            if (data.getVenueSiteInfoList() != null
                    && data.getVenueSiteInfoList().size() > 0) {
                siteTypeList = new ArrayList<String>();
                // The contains check keeps only the first occurrence of each type, so types X, Y,
                // X give X, Y.
                for (VenueSiteInfo site : data.getVenueSiteInfoList()) {
                    if (!siteTypeList.contains(site.getSiteType())) {
                        siteTypeList.add(site.getSiteType());
                    }
                }
            }
            if (dateList != null && dateList.size() > 0) {
                tvVenueSiteDate.setText(dateList.get(0));
            }
            if (siteTypeList != null && siteTypeList.size() > 0) {
                tvVenueSiteType.setText(siteTypeList.get(0));
                // Filters the columns for the first type before the fetch, so the grid built when
                // the fetch completes already has its sites.
                GetSiteInfoListByType(tvVenueSiteType.getText().toString()
                        .trim());
            }
            // Called even when no dates or types exist; the task then skips the queries and builds
            // an empty grid.
            RefreshLayout();
        }
    }

    /**
     * Fetches bookings for all offered dates, not only the shown one, so switching dates later
     * needs no refetch. Each date is passed to the query without dashes, so yyyy-MM-dd becomes
     * yyyyMMdd.
     */
    void RefreshLayout() {
        List<String> dateStringList = new ArrayList<String>();
        if (dateList != null && dateList.size() > 0) {
            for (String s : dateList) {
                dateStringList.add(s.replace("-", ""));
            }

        }
        // A new task is created on each call because an AsyncTask instance can execute only once;
        // the string argument is not read.
        getScheduledRecordAsyncTask = new GetScheduledRecordAsyncTask(
                dateStringList);
        getScheduledRecordAsyncTask.execute("");
    }

    /**
     * Drops selected entries whose config ID and date now appear among the fetched bookings, so a
     * slot that has been booked since it was picked is not submitted. Booking dates are converted
     * to yyyy-MM-dd to compare with the stored date strings. Runs from onPostExecute before the
     * grid is rebuilt.
     */
    void ResetSelectedVenueSiteBookingInfo() {
        List<VenueSiteBookingInfo> removeList = new ArrayList<VenueSiteBookingInfo>();
        if (scheduledRecordList != null && scheduledRecordList.size() > 0
                && selectedVenueSiteBookingInfoList != null
                && selectedVenueSiteBookingInfoList.size() > 0) {
            for (VenueSiteBookingInfo bookingInfo : selectedVenueSiteBookingInfoList) {
                for (ScheduledRecord record : scheduledRecordList) {
                    String scheduledDate = MyAppTools
                            .ConvertWcfDateToDateString("yyyy-MM-dd",
                                    record.getScheduledDate());
                    if (bookingInfo.getScheduledDate().equals(scheduledDate)
                            && bookingInfo.getSiteTimeConfigID() == record
                            .getSiteTimeConfigID()) {
                        // Matches are collected and removed after the loop, because removing from
                        // the list inside the for-each would throw
                        // ConcurrentModificationException.
                        removeList.add(bookingInfo);
                        break;
                    }
                }
            }
            if (removeList != null && removeList.size() > 0) {
                selectedVenueSiteBookingInfoList.removeAll(removeList);
            }
        }

    }

    /**
     * Scans every fetched booking across all dates and converts each booking date on every call;
     * returns false while no bookings have been fetched.
     */
    boolean IsScheduled(long siteTimeConfigID, String date) {
        boolean isScheduled = false;
        if (scheduledRecordList != null && scheduledRecordList.size() > 0) {
            for (ScheduledRecord record : scheduledRecordList) {
                String scheduledDate = MyAppTools.ConvertWcfDateToDateString(
                        "yyyy-MM-dd", record.getScheduledDate());
                if (record.getSiteTimeConfigID() == siteTimeConfigID
                        && scheduledDate.equals(date)) {
                    isScheduled = true;
                    break;
                }
            }
        }
        return isScheduled;
    }

    /**
     * Returns the index of the matching entry, or -1. The loop has no break, so with duplicates
     * the last match wins; the cell toggle never adds a second entry for a key already present.
     */
    int IsSelected(long siteTimeConfigID, String date) {
        int positon = -1;
        if (selectedVenueSiteBookingInfoList != null
                && selectedVenueSiteBookingInfoList.size() > 0) {
            int i = 0;
            for (VenueSiteBookingInfo bookingInfo : selectedVenueSiteBookingInfoList) {
                if (bookingInfo.getSiteTimeConfigID() == siteTimeConfigID
                        && bookingInfo.getScheduledDate().equals(date)) {
                    positon = i;
                }
                i++;
            }
        }
        return positon;
    }

    /**
     * Replaces venueSiteInfoList with the bundle's sites of the given type. The old list is first
     * cleared in place, so if the bundle has no sites the cleared old list, or null, remains.
     */
    void GetSiteInfoListByType(String type) {
        if (venueSiteInfoList != null && venueSiteInfoList.size() > 0) {
            venueSiteInfoList.clear();
        }
        if (data != null && data.getVenueSiteInfoList() != null
                && data.getVenueSiteInfoList().size() > 0) {
            venueSiteInfoList = new ArrayList<VenueSiteInfo>();
            for (VenueSiteInfo site : data.getVenueSiteInfoList()) {
                if (site.getSiteType().equals(type)) {
                    venueSiteInfoList.add(site);
                }
            }
        }
    }

    /**
     * Builds a new dialog on each call and shows it before setting its content, since content set
     * before show would be replaced when the AlertDialog installs its own layout. The title,
     * message and buttons are then looked up inside R.layout.view_dialog, and each is skipped if
     * absent.
     */
    void ShowConfirmDialog(final VenueInfo venueInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        ToggleDialog();
        dialog.setContentView(R.layout.view_dialog);
        TextView tvDialogTitle = (TextView) dialog
                .findViewById(R.id.tvDialogTitle);
        if (tvDialogTitle != null) {
            tvDialogTitle.setText("提示");
        }

        TextView tvDialogMsg = (TextView) dialog.findViewById(R.id.tvDialogMsg);
        if (tvDialogMsg != null) {
            tvDialogMsg.setText("该场地尚未开放，是否需要查看场馆联系方式？");
        }

        TextView tvSure = (TextView) dialog.findViewById(R.id.tvSure);
        if (tvSure != null) {
            tvSure.setText("是");
            tvSure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The Yes button opens the venue details screen with this venue, or shows a
                    // toast when the venue is null; either way the dialog is then closed.
                    if (venueInfo != null) {
                        Intent intent = new Intent(
                                VenueSiteBookingActivity.this,
                                VenueInfoDetailsActivity.class);
                        intent.putExtra("data", venueInfo);
                        startActivity(intent);
                        overridePendingTransition(
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);
                    } else {
                        MyAppHelper.ToastHelper.AlertToastShort(
                                VenueSiteBookingActivity.this, "无场馆信息");
                    }
                    ToggleDialog();
                }
            });
        }

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        if (tvCancel != null) {
            tvCancel.setText("否");
            tvCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The No button only closes the dialog.
                    ToggleDialog();
                }
            });
        }
    }

    /**
     * Shows the current dialog if it is hidden and dismisses it if it is showing; a null dialog is
     * ignored.
     */
    void ToggleDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }
        }
    }

    /**
     * Loads bookings for a list of compact date strings on a background thread, then refreshes the
     * selection and rebuilds the grid on the main thread. The loading indicator is shown before
     * the load and hidden after it.
     */
    class GetScheduledRecordAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private List<String> dateStringList = null;

        public GetScheduledRecordAsyncTask(List<String> dateStringList) {
            this.dateStringList = dateStringList;
        }

        protected void onPreExecute() {
            StartLoading();
            super.onPreExecute();
        }

        protected Boolean doInBackground(String... params) {
            if (dateStringList != null && dateStringList.size() > 0) {
                // Writes the activity's shared list from the background thread. The list is reused
                // and cleared, so bookings from an earlier fetch are dropped; an empty date list
                // skips this and keeps the earlier bookings.
                if (scheduledRecordList == null) {
                    scheduledRecordList = new ArrayList<ScheduledRecord>();
                }
                scheduledRecordList.clear();

                // Makes one service call per date; empty or null replies add nothing.
                for (String dateString : dateStringList) {
                    List<ScheduledRecord> list = ServiceDAOFactory
                            .getServiceDAO().ListScheduledRecord(dateString);
                    if (list != null && list.size() > 0) {
                        scheduledRecordList.addAll(list);
                    }
                }
            }

            // Always reports true, and onPostExecute does not read the result.
            return true;
        }

        /**
         * Order matters: stale selections are dropped before the cells read the selection for
         * their colors, and PrepareCreateLayout sets the cell size that CreateLayout uses.
         */
        protected void onPostExecute(Boolean result) {
            ResetSelectedVenueSiteBookingInfo();
            PrepareCreateLayout();
            CreateLayout();
            StopLoading();
            super.onPostExecute(result);
        }
    }

}
