/*
 * Shows one address book, public or private by the Type argument, in an indexed list grouped
 * either by group or by pinyin and narrowed by a search box. RefreshAddressBook queries both
 * groupings once and caches them in fields; every rebind, from typing, a group switch or a
 * refresh, builds a new adapter from the cached list for the current grouping, filtered when the
 * search text is not blank. Tapping a row opens AddressBookDetailsActivity with that entry.
 */
package com.lorberio.szsports.framents;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.AddressBookDetailsActivity;
import com.lorberio.szsports.adapters.AddressBookAdapter;
import com.lorberio.szsports.model.base.DAOFactory;
import com.lorberio.szsports.model.entitys.AddressBookEntity;
import com.lorberio.szsports.widgets.IListView.IndexableListView;

import java.util.ArrayList;
import java.util.List;

public class AddressBookSingleTypeFragment extends MyAppBaseFragment {

    TextView tvEmptyView = null;
    EditText etSearch = null;
    IndexableListView lvList = null;
    /**
     * Cached results of the last GetAddressBooks call, one per grouping; BindAddressBook reads
     * them without querying again.
     */
    List<AddressBookEntity> entPYList = null;
    List<AddressBookEntity> entFZList = null;
    AddressBookAdapter adapter = null;
    /**
     * Any value other than 1 or 2 makes BindAddressBook skip both branches and set the previous
     * adapter again.
     */
    int currentGroup = 2; // 默认为2:按分组,1:按拼音
    /**
     * Also read by GetAddressBooks: 2 loads the public lists, any other value the private ones.
     */
    int addressBookType = 2; // 默认为2:公用通讯录,其他:个人通讯录

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View returnView = inflater.inflate(R.layout.fragment_addressbook_single_type,
                null);
        // A missing or zero Type falls back to 2, e.g. Type 1 keeps 1 and selects the private
        // lists, while no Type gives 0 and so the public lists; getArguments() is used without a
        // null check.
        addressBookType = getArguments().getInt("Type") != 0 ? getArguments().getInt("Type") : 2;
        FindControls(returnView);
        InitControlsInfos();
        return returnView;
    }

    /**
     * 绑定控件
     *
     * @param v 视图
     */
    void FindControls(View v) {
        tvEmptyView = (TextView) v.findViewById(R.id.tvEmptyView);
        etSearch = (EditText) v.findViewById(R.id.etSearch);
        lvList = (IndexableListView) v.findViewById(R.id.lvList);
    }

    /**
     * 初始化控件
     */
    void InitControlsInfos() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Rebinds on each keystroke from the cached lists; no database query happens here.
                BindAddressBook(isNeedFilter());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                AddressBookEntity ent = (AddressBookEntity) arg0.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(),
                        AddressBookDetailsActivity.class);
                intent.putExtra("data", ent);
                startActivity(intent);
                // Called right after startActivity so the given animations apply to this
                // transition.
                getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        });
        lvList.setFastScrollEnabled(true);
        RefreshAddressBook();
    }

    /**
     * 刷新通讯录列表
     */
    public void RefreshAddressBook() {
        // Querying first matters: BindAddressBook only reads the cached lists, so calling it alone
        // would show stale or null data.
        GetAddressBooks();
        BindAddressBook(isNeedFilter());
    }

    /**
     * 设置当前视图的分组方式（分组或拼音）
     *
     * @param type 1:拼音，2：分组
     */
    public void SetAddressBookGroupType(int type) {
        this.currentGroup = type;
        // Rebinds from the cached lists without querying; the current search text still applies.
        BindAddressBook(isNeedFilter());
    }

    /**
     * 跳转到指定Header字段的位置
     *
     * @param header 参考字段
     */
    public void SetSectionByHeader(String header) {
        if (adapter != null) {
            int position = adapter.GetPositionByHeader(header);
            lvList.setSelection(position);
        }
    }

    /**
     * 获取当前视图（分组或拼音）的Headers列表
     *
     * @return 返回字符串类型的Header列表
     */
    public List<String> GetHeaders() {
        // Returns null until a bind has created an adapter.
        return adapter != null ? adapter.GetHeaders() : null;
    }

    /**
     * 获取当前视图的分组方式（分组或拼音）
     *
     * @return 返回当前分组方式（分组或拼音）
     */
    public int GetCurrentGroupType() {
        return this.currentGroup;
    }

    /**********************************************************
     * 流程：
     *
     * 1. 查询数据库得到Entity列表
     *
     * 2. 加载Adapter
     **********************************************************/
    private void GetAddressBooks() {
        // Runs two DAO queries each time, one for each grouping, so a later group switch needs no
        // new query.
        if (addressBookType == 2) {
            entFZList = DAOFactory.getInstance(getActivity()).getAddressBookDAO().GetPublicAddressBookEntityByFZ();
            entPYList = DAOFactory.getInstance(getActivity()).getAddressBookDAO().GetPublicAddressBookEntityByPy();
        } else {
            entFZList = DAOFactory.getInstance(getActivity()).getAddressBookDAO().GetPrivateAddressBookEntityByFZ();
            entPYList = DAOFactory.getInstance(getActivity()).getAddressBookDAO().GetPrivateAddressBookEntityByPy();
        }
    }

    /**
     * 按条件绑定数据到列表
     *
     * @param isByCondition 是否按条件过滤
     */
    private void BindAddressBook(boolean isByCondition) {
        // Group view hides the custom scroller and pinyin view shows it; each branch builds a
        // fresh adapter instead of updating the old one.
        if (currentGroup == 2) {
            lvList.HideMyScroller();
            // The search text is trimmed here as in isNeedFilter, so leading or trailing spaces
            // never affect matching.
            if (isByCondition)
                adapter = new AddressBookAdapter(getActivity(),
                        FilterDataByCondition(entFZList, etSearch.getText().toString().trim()), currentGroup);
            else
                adapter = new AddressBookAdapter(getActivity(), entFZList, currentGroup);
        } else if (currentGroup == 1) {
            lvList.ShowMyScroller();
            if (isByCondition)
                adapter = new AddressBookAdapter(getActivity(),
                        FilterDataByCondition(entPYList, etSearch.getText().toString().trim()), currentGroup);
            else
                adapter = new AddressBookAdapter(getActivity(), entPYList, currentGroup);
        }
        lvList.setAdapter(adapter);
        // tvEmptyView is shown when the adapter has no rows, such as when a search matches
        // nothing.
        lvList.setEmptyView(tvEmptyView);
    }

    /**
     * 通过关键字过滤数据
     *
     * @param sourceList 数据源列表
     * @param keyword    关键字
     * @return 过滤后的数据
     */
    List<AddressBookEntity> FilterDataByCondition(
            List<AddressBookEntity> sourceList, String keyword) {
        List<AddressBookEntity> newList = null;
        // A null or empty source yields null, not an empty list, and that null is what the adapter
        // receives.
        if (sourceList != null && sourceList.size() > 0) {
            newList = new ArrayList<>();
            for (AddressBookEntity ent : sourceList) {
                // Name and phone fields match the keyword as typed and case-sensitively, while the
                // two pinyin fields match its upper-case form; e.g. keyword "zs" matches a pinyin
                // short name containing "ZS", while a full name must contain "zs" exactly.
                if ((ent.getFullName() != null && ent.getFullName().contains(
                        keyword))
                        || (ent.getMobile() != null && ent.getMobile().contains(
                        keyword))
                        || (ent.getResidentialTel() != null && ent
                        .getResidentialTel().contains(keyword))
                        || (ent.getInteriorLines() != null && ent
                        .getInteriorLines().contains(keyword))
                        || (ent.getCornet() != null && ent.getCornet()
                        .contains(keyword))
                        || (ent.getPyName() != null && ent.getPyName()
                        .contains(keyword.toUpperCase()))
                        || (ent.getPySimpleName() != null && ent
                        .getPySimpleName().contains(
                                keyword.toUpperCase()))) {
                    newList.add(ent);
                }
            }
        }
        return newList;
    }

    /**
     * 是否需要过滤
     *
     * @return 返回布尔值
     */
    boolean isNeedFilter() {
        // Whitespace-only text counts as empty, so typing spaces shows the unfiltered list.
        return !etSearch.getText().toString().trim().equals("");
    }
}
