/*
 * Lets the user pick people from the organization's user list and hands the picks back to the
 * caller. onCreate takes the starting selection from the "SelectedUsers" extra, wires the buttons,
 * and fills the list either from the org data cached in MyApplication or, when nothing is cached,
 * through GetOrgUserAsyncTask. The background task sorts the users and then binds the list. Two
 * pieces of state are shared by every handler: selectedUsers, the running selection, and the
 * adapter's checkStatusList, which keeps each row's check state by position. Confirming returns
 * selectedUsers as a result with RESULT_OK.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.lorberio.szsports.MyApplication;
import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.OrgUserAdapter;
import com.lorberio.szsports.datas.SUser;
import com.lorberio.szsports.datas.UserBundle;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.User;
import com.lorberio.szsports.utils.common.DensityUtil;
import com.lorberio.szsports.utils.common.PopupWindowUtil;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.List;

//用户选择器
public class UserSelectorActivity extends Activity {

    ImageView ivGoBack = null;
    TextView tvSelectAll = null;
    TextView tvClear = null;
    TextView tvSure = null;
    ImageView ivSelectOrg = null;
    EditText etUsers = null;
    StickyListHeadersListView lvList = null;
    TextView tvEmptyView = null;
    TextView tvTitle = null;

    /**
     * Running selection that the tap, Clear and Select All handlers all edit. It is also passed to
     * each new adapter and returned whole when the user confirms.
     */
    UserBundle selectedUsers = null;
    /**
     * Rebuilt by BindOrgUsers on every bind. It is null until the first bind, which is why the
     * Clear and Select All handlers check it first.
     */
    OrgUserAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_selector);
        //初始化数据
        selectedUsers = getIntent().getSerializableExtra("SelectedUsers") != null ? (UserBundle) getIntent().getSerializableExtra("SelectedUsers") : null;
        // When the caller passes no selection, start with an empty list so the handlers can add to
        // it without null checks.
        if (selectedUsers == null) {
            selectedUsers = new UserBundle();
            List<SUser> sUsers = new ArrayList<SUser>();
            selectedUsers.setUserList(sUsers);
        }
        //绑定界面元素
        ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
        tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
        tvClear = (TextView) findViewById(R.id.tvClear);
        tvSure = (TextView) findViewById(R.id.tvSure);
        ivSelectOrg = (ImageView) findViewById(R.id.ivSelectOrg);
        etUsers = (EditText) findViewById(R.id.etUsers);
        lvList = (StickyListHeadersListView) findViewById(R.id.lvList);
        tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        //退出
        ivGoBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSelectorActivity.this.finish();
                UserSelectorActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        //选择部门
        ivSelectOrg.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MyAppHelper.ToastHelper.AlertToastShort(UserSelectorActivity.this, "选择部门");
                return true;
            }
        });
        ivSelectOrg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is inflated from view_orgs and anchored to ivSelectOrg. llContent then
                // gets one clickable TextView per organization.
                PopupWindowUtil pUtil = new PopupWindowUtil(UserSelectorActivity.this, R.layout.view_orgs);
                final PopupWindow pWindow = pUtil.ShowPopupWindow(ivSelectOrg, UserSelectorActivity.this);
                LinearLayout llContent = (LinearLayout) pUtil.getView().findViewById(R.id.llContent);

                //生成部门选择列表数据

                List<String> orgs = MyApplication.getInstance().getOrgs();
                if (orgs == null) {
                    orgs = new ArrayList<String>();
                }
                // Put "全部" at the front once, so the first row of the popup binds the unfiltered
                // user list.
                if (!orgs.contains("全部")) {
                    orgs.add(0, "全部");
                }
                if (orgs != null && orgs.size() > 0) {
                    for (String org : orgs) {
                        // Converts 8dp to pixels for the row padding, so the spacing looks the
                        // same at every screen density.
                        int dp8 = DensityUtil.dip2px(UserSelectorActivity.this, 8);
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView tv = new TextView(UserSelectorActivity.this);
                        tv.setText(org);
                        tv.setPadding(dp8, dp8, dp8, dp8);
                        tv.setTextColor(getResources().getColor(R.color.white));
                        tv.setLayoutParams(lp);
                        tv.setBackgroundResource(R.drawable.selector_textview_click);
                        tv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses the popup, shows the chosen name as the title and
                                // rebinds the list for that organization. The text is trimmed so
                                // it matches the OU names used by BindOrgUsers.
                                pWindow.dismiss();
                                tvTitle.setText(((TextView) v).getText().toString().trim());
                                BindOrgUsers(((TextView) v).getText().toString().trim());
                            }
                        });
                        llContent.addView(tv);
                    }
                }
            }
        });

        //确定
        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole selection back to the caller under the same "SelectedUsers" key
                // it was received with.
                Intent data = new Intent();
                data.putExtra("SelectedUsers", selectedUsers);
                setResult(RESULT_OK, data);
                UserSelectorActivity.this.finish();
                UserSelectorActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        //清空
        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets all three places that hold the selection: the names box, the list
                // in selectedUsers, and every row check mark.
                etUsers.setText("");
                if (selectedUsers != null && selectedUsers.getUserList() != null && selectedUsers.getUserList().size() > 0) {
                    selectedUsers.getUserList().clear();
                }
                if (adapter != null && adapter.checkStatusList != null && adapter.checkStatusList.size() > 0) {
                    // checkStatusList entries are keyed by row position, so keys 0 to size-1 cover
                    // every row.
                    for (int i = 0; i < adapter.checkStatusList.size(); i++) {
                        adapter.checkStatusList.put(i, false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //全选
        tvSelectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select All rebuilds the selection from every cached org user, not only the rows
                // shown under the current organization filter. IDs are stored as strings so they
                // match the tap handler's lookup.
                selectedUsers.getUserList().clear();
                List<User> users = MyApplication.getInstance().getOrgUsers();
                if (users != null && users.size() > 0) {
                    for (User user : users) {
                        SUser sUser = new SUser();
                        sUser.setUserId(String.valueOf(user.getUserID()));
                        sUser.setUserName(user.getUserName());
                        selectedUsers.getUserList().add(sUser);
                    }
                }
                // Marks every row position as checked so the check boxes agree with the new
                // selection once the list redraws.
                if (adapter != null && adapter.checkStatusList != null && adapter.checkStatusList.size() > 0) {
                    for (int i = 0; i < adapter.checkStatusList.size(); i++) {
                        adapter.checkStatusList.put(i, true);
                    }
                    adapter.notifyDataSetChanged();
                }
                ShowSelectedUsers();
            }
        });

        lvList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Toggles the row's check box and records the new state under the row position.
                // The adapter depends on checkStatusList to redraw rows, and reused row views
                // would not keep the state on their own.
                CheckBox cbIsCheck = (CheckBox) view.findViewById(R.id.cbIsCheck);
                cbIsCheck.toggle();
                adapter.checkStatusList.put(position, cbIsCheck.isChecked());

                // Tapping a row flips that user's membership in selectedUsers, looked up by ID.
                User user = (User) adapterView.getItemAtPosition(position);
                int selectedIndex = -1;

                if (selectedUsers.getUserList() == null) {
                    List<SUser> sUsers = new ArrayList<SUser>();
                    selectedUsers.setUserList(sUsers);
                }
                List<SUser> selectedUserList = selectedUsers.getUserList();
                // Users are matched by the string form of their ID. selectedIndex stays -1 when
                // there is no match.
                if (selectedUserList != null && selectedUserList.size() > 0) {
                    for (int i = 0; i < selectedUserList.size(); i++) {
                        if (selectedUserList.get(i).getUserId().equals(String.valueOf(user.getUserID()))) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
                // Found means remove, otherwise add. Example: if the selection holds IDs "3" and
                // "7" and user 7 is tapped, selectedIndex is 1 and only "3" is left.
                if (selectedIndex > -1) {
                    selectedUserList.remove(selectedIndex);
                } else {
                    SUser sUser = new SUser();
                    sUser.setUserId(String.valueOf(user.getUserID()));
                    sUser.setUserName(user.getUserName());
                    selectedUserList.add(sUser);
                }
                adapter.notifyDataSetChanged();
                ShowSelectedUsers();
            }
        });
        // Calls the service only when neither the org names nor the users are cached. Otherwise it
        // binds the "全部" view straight from the cache.
        if (MyApplication.getInstance().getOrgs() == null && MyApplication.getInstance().getOrgUsers() == null) {
            new GetOrgUserAsyncTask().execute("");
        } else {
            BindOrgUsers("全部");
        }
        // Fills the names box with any selection passed in by the caller before the user touches
        // anything.
        ShowSelectedUsers();
    }

    //排序OU
    void SortOrgUsers(List<User> orgUsers) {
        if (orgUsers != null && orgUsers.size() > 0) {
            List<String> orgs = new ArrayList<String>();
            List<User> newOrgUsers = new ArrayList<User>();
            for (User orgUser : orgUsers) {
                if (orgUser.getOUName() != null && !orgs.contains(orgUser.getOUName())) {
                    orgs.add(orgUser.getOUName());
                }
            }
            if (orgs.size() > 0) {
                for (String org : orgs) {
                    for (User orgUser : orgUsers) {
                        if (orgUser.getOUName() != null && orgUser.getOUName().equals(org)) {
                            newOrgUsers.add(orgUser);
                        }
                    }
                }
            }
            MyApplication.getInstance().setOrgs(orgs);
            MyApplication.getInstance().setOrgUsers(newOrgUsers);
        }
    }

    //绑定OU和OUUser
    void BindOrgUsers(String orgName) {
        // "全部" binds the whole cached list. Any other name keeps only users whose OU name matches
        // it exactly. With no cached users, resultUsers stays null and the adapter is built with
        // null.
        List<User> users = MyApplication.getInstance().getOrgUsers();
        List<User> resultUsers = null;
        if (users != null && users.size() > 0) {
            resultUsers = new ArrayList<User>();
            if (orgName.equals("全部")) {
                resultUsers = users;
            } else {
                for (User user : users) {
                    if (user.getOUName().equals(orgName)) {
                        resultUsers.add(user);
                    }
                }
            }
        }
        adapter = new OrgUserAdapter(this, resultUsers, selectedUsers);
        lvList.setAdapter(adapter);
        // tvEmptyView is registered as the list's empty view.
        lvList.setEmptyView(tvEmptyView);
    }

    //显示选择的用户
    void ShowSelectedUsers() {
        // Joins the selected names with ";" and then cuts off the trailing separator. For example,
        // Li and Wang give "Li;Wang", and an empty selection gives "".
        String strUsers = "";
        if (selectedUsers != null && selectedUsers.getUserList() != null && selectedUsers.getUserList().size() > 0) {
            for (SUser sUser : selectedUsers.getUserList()) {
                strUsers += sUser.getUserName() + ";";
            }
        }
        if (strUsers.length() > 0) {
            strUsers = strUsers.substring(0, strUsers.length() - 1);
        }
        etUsers.setText(strUsers);
    }

    //获取系统用户
    class GetOrgUserAsyncTask extends AsyncTask<String, Integer, List<User>> {

        @Override
        protected List<User> doInBackground(String... params) {
            // Runs off the UI thread, so the service call does not block the screen.
            return ServiceDAOFactory.getServiceDAO().ListOUUsers();
        }

        @Override
        protected void onPostExecute(List<User> result) {
            // Runs on the UI thread. Sorting comes first so that the cache holds the grouped users
            // before BindOrgUsers reads it.
            SortOrgUsers(result);
            BindOrgUsers("全部");
            super.onPostExecute(result);
        }

    }
}
