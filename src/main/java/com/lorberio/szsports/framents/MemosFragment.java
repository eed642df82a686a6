/*
 * Hosts a ViewPager with one MemoSingleTypeFragment page per memo type, whose titles and types
 * come from two parallel lists. The add and refresh buttons act on the fragment of the page now
 * shown, calling AddMemo or RefreshData on it. Selecting a page passes its index to the host's
 * menu through iMenu and shows the add button only on the first page. The page index is saved with
 * the instance state and restored in Init, which runs from onActivityCreated after the view
 * exists.
 */
package com.lorberio.szsports.framents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.MyViewPagerAdapter;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.util.ArrayList;
import java.util.List;

/*
* 便笺
* */
public class MemosFragment extends MyAppBaseFragment {

    ImageButton ibtnOperation=null;
    ImageView ivMenu =null;

    ViewPager pager = null;
    PagerTabStrip pagerTab = null;
    ImageView ivRefresh=null;

    /**
     * Parallel lists, where index i gives both the tab title and the "Type" argument of page i.
     */
    List<String> typeStrList=null;
    List<Integer> typeIntList=null;
    List<Fragment> fragmentList =null;
    MyViewPagerAdapter adapter=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View returnView=inflater.inflate(R.layout.fragment_memos, null);

        typeStrList=new ArrayList<>();
        typeIntList=new ArrayList<>();

        typeStrList.add("我发的便笺");
        typeStrList.add("收到的便笺");
        typeIntList.add(1);
        typeIntList.add(2);

        ibtnOperation=(ImageButton)returnView.findViewById(R.id.btnOperation);
        ivRefresh=(ImageView)returnView.findViewById(R.id.ivRefresh);
        ivMenu =(ImageView)returnView.findViewById(R.id.ivMenu);
        pager= (ViewPager)returnView.findViewById(R.id.pager);
        pagerTab= (PagerTabStrip)returnView.findViewById(R.id.pagerTab);

        pagerTab.setBackgroundColor(getResources().getColor(R.color.white));
        pagerTab.setNonPrimaryAlpha(0.5f);
        pagerTab.setPadding(10, 10, 10, 10);
        pagerTab.setTabIndicatorColorResource(R.color.Tab_Selected_Color);
        pagerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        pagerTab.setTextColor(getResources().getColor(R.color.Tab_Text_Color));
        pagerTab.setTextSpacing(10);
        // Alpha runs from 0 to 255, so 125 leaves the tab background a little under half opaque.
        pagerTab.getBackground().setAlpha(125);

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // iMenu is set by MyAppBaseFragment.onAttach from the host activity.
                iMenu.Toggle();
            }
        });
        ibtnOperation.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press only shows a toast naming the button's action.
                MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "新增便笺");
                return true;
            }
        });

        ibtnOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast holds because BindFragment fills the pager only with
                // MemoSingleTypeFragment pages.
                MemoSingleTypeFragment fragmenet= (MemoSingleTypeFragment)adapter.getItem(pager.getCurrentItem());
                fragmenet.AddMemo();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MemoSingleTypeFragment fragmenet= (MemoSingleTypeFragment)adapter.getItem(pager.getCurrentItem());
                fragmenet.RefreshData();
            }
        });

        ivRefresh.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "刷新");
                return true;
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the host menu on the same index as the pager.
                iMenu.SetMenu(position);

                // Page 0 is the type 1 list, the only one the add button is shown for.
                if(position==0)
                {
                    ibtnOperation.startAnimation(MyAppHelper.MyAnimationHelper.TopShowTranslateAnimation());
                    ibtnOperation.setVisibility(View.VISIBLE);
                }
                    else
                {
                    ibtnOperation.startAnimation(MyAppHelper.MyAnimationHelper.TopHideTranslateAnimation());
                    ibtnOperation.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return returnView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Init runs here rather than in onCreateView because it needs both the inflated pager and
        // the fragment manager.
        Init(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Read back in Init when the fragment is recreated.
        outState.putInt("CurrentIndex",pager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    void BindFragment()
    {
        if(fragmentList!=null&&fragmentList.size()>0)
        {
            for (Fragment f:fragmentList
                    ) {
                // Earlier page fragments are removed first, each in its own commit, so a second
                // call does not leave them in the fragment manager beside the new ones.
                getFragmentManager().beginTransaction().remove(f).commit();
            }
        }

        fragmentList=new ArrayList<>();
        for (int type:typeIntList) {

            Fragment fragment=new MemoSingleTypeFragment();

            Bundle bundle=new Bundle();
            // MemoSingleTypeFragment reads this "Type" value in onCreateView.
            bundle.putInt("Type",type);
            fragment.setArguments(bundle);

            fragmentList.add(fragment);
        }

        adapter=new MyViewPagerAdapter(getFragmentManager(), fragmentList, typeStrList);
        pager.setAdapter(adapter);
    }

    void Init(Bundle savedInstanceState)
    {
        BindFragment();

        // Without saved state the first page is used.
        int currentIndex=0;
        if(savedInstanceState!=null)
            currentIndex=savedInstanceState.getInt("CurrentIndex");
        // Called directly because selecting the page the pager already shows, such as 0 on a fresh
        // adapter, does not fire onPageSelected.
        iMenu.SetMenu(currentIndex);
        pager.setCurrentItem(currentIndex);
    }

}
