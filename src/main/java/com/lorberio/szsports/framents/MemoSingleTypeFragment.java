/*
 * Shows one list of memos, loaded in the background from the service DAO by the type given in the
 * "Type" argument, which is 1 or 2. GetMemoAsyncTask fetches the list and rebuilds the adapter on
 * every load. For type 1 a long press enters an operation mode with a bottom bar. In that mode the
 * Delete and Edit buttons turn the adapter's per-row tags into the ids or memos fields. A
 * confirmed delete runs DeleteMemoAsyncTask on the ids field and reloads on success, and an OK
 * result from the add, edit or view screens also reloads. Each task uses the base class's single
 * loading dialog, which pull-to-refresh skips through isNeedShowProgress.
 */
package com.lorberio.szsports.framents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.activitys.MemoDetailsNewActivity;
import com.lorberio.szsports.activitys.MemoEditActivity;
import com.lorberio.szsports.adapters.MemosAdapter;
import com.lorberio.szsports.model.daoFromService.ServiceDAOFactory;
import com.lorberio.szsports.model.jsonEntitys.Memo;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.widgets.XListView.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
* 单种类型的便笺
* */
public class MemoSingleTypeFragment extends MyAppBaseFragment {

    /**
     * Request codes that tell apart the three screens started for a result; onActivityResult
     * reloads the list after an OK result from any of them.
     */
    int request_code_add_memo=1;
    int request_code_edit_memo =2;
    int request_code_view_memo = 3;

    /**
     * Replaced in onCreateView from the "Type" argument, and only type 1 lets a long press open
     * the operation bar.
     */
    int memoType=1;//1：我发的便笺，2：收到的便笺

    public MemosAdapter adapter=null;
    public GetMemoAsyncTask getMemoAsyncTask=null;
    public DeleteMemoAsyncTask deleteMemoAsyncTask=null;

    XListView lvList=null;
    TextView tvEmptyView=null;
    RelativeLayout rlBottomOperation=null;
    TextView tvDelete=null;
    TextView tvEdit=null;
    TextView tvCancel=null;

    /**
     * memoList is the list the current adapter was built from, and selection position i in
     * adapter.tags maps to memoList.get(i); ids and memos are rebuilt on every Delete or Edit tap.
     */
    List<Memo> memoList=null;
    List<Long> ids=null;
    List<Memo> memos=null;

    /**
     * Is false only for a reload started by pull-to-refresh, and GetMemoAsyncTask sets it back to
     * true when it finishes.
     */
    boolean isNeedShowProgress=true;
    /**
     * Confirmation dialog, created anew for each delete request and opened or closed through
     * ToggleDialog.
     */
    AlertDialog dialog =null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View returnView=inflater.inflate(R.layout.fragment_memo_single_type, null);

        // The arguments bundle must be set before the view is created, as MemosFragment does; an
        // absent or zero "Type" makes getInt return 0, which falls back to 1, while 2 stays 2.
        memoType=this.getArguments().getInt("Type")!=0? this.getArguments().getInt("Type"):1;

        tvEmptyView=(TextView)returnView.findViewById(R.id.tvEmptyView);
        rlBottomOperation=(RelativeLayout)returnView.findViewById(R.id.rlBottomOperation);
        tvDelete=(TextView)returnView.findViewById(R.id.tvDelete);
        tvEdit=(TextView)returnView.findViewById(R.id.tvEdit);
        tvCancel=(TextView)returnView.findViewById(R.id.tvCancel);

        lvList=(XListView)returnView.findViewById(R.id.lvList);
        // Only pull-to-refresh is offered, so onLoadMore below is never needed.
        lvList.setPullLoadEnable(false);
        lvList.setPullRefreshEnable(true);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(adapter.isOperationMode)
                {
                    // In operation mode a tap only flips the row's checkbox, if the row layout has
                    // one, instead of opening the memo.
                    CheckBox cbIsSelected=(view.findViewById(R.id.cbIsSelected)!=null?(CheckBox)view.findViewById(R.id.cbIsSelected):null);
                    if(cbIsSelected!=null)
                        cbIsSelected.toggle();
                }
                else
                {
                    Memo memo=(Memo)parent.getItemAtPosition(position);

                    Intent intent=new Intent(getActivity(), MemoDetailsNewActivity.class);
                    // The whole Memo goes into the Intent, so putExtra needs it to be Serializable
                    // or Parcelable.
                    intent.putExtra("Memo",memo);
                    startActivityForResult(intent,request_code_view_memo);
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                }

            }
        });
        lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Type 2 lists never enter operation mode, and returning true consumes the long
                // press either way, so no normal click follows it.
                if(memoType==1)
                {
                    // The mode is entered only while the bar is hidden, so another long press does
                    // not reset a selection already made.
                    if(rlBottomOperation.getVisibility()==View.GONE)
                    {
                        rlBottomOperation.startAnimation(MyAppHelper.MyAnimationHelper.BottomShowTranslateAnimation());
                        rlBottomOperation.setVisibility(View.VISIBLE);

                        adapter.InitSelectStatus();
                        adapter.isOperationMode=true;
                        adapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        });
        lvList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The list header already shows refresh progress, so the loading dialog is skipped
                // for this one load.
                isNeedShowProgress=false;
                RefreshData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fills the ids field, which the confirm button passes on and the delete task
                // reads when it runs.
                GetSelectedIds();
                if(ids.size()>0)
                ShowDeleteMemoDialog(ids);
                else
                    MyAppHelper.ToastHelper.AlertToastShort(getActivity(),"请选择要删除的项");
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GetSelectedMemos();
                // Exactly one selected memo can be edited; the editor gets OperationMode 2 here,
                // while AddMemo passes 1.
                if(memos.size()==0)
                    MyAppHelper.ToastHelper.AlertToastShort(getActivity(),"请选择要编辑的项");
                else if(memos.size()>1)
                    MyAppHelper.ToastHelper.AlertToastShort(getActivity(),"只能选择一个便笺进行编辑");
                else
                {
                    Intent intent=new Intent(getActivity(), MemoEditActivity.class);
                    intent.putExtra("OperationMode",2);
                    intent.putExtra("Memo",memos.get(0));
                    startActivityForResult(intent, request_code_edit_memo);
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(rlBottomOperation.getVisibility()==View.VISIBLE)
                {
                    // The hide animation plays while the bar is still visible, and the bar becomes
                    // GONE 500 ms later; the mode flag is cleared at once so rows redraw without
                    // selection right away.
                    rlBottomOperation.startAnimation(MyAppHelper.MyAnimationHelper.BottomHideTranslateAnimation());

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlBottomOperation.setVisibility(View.GONE);
                        }
                    }, 500);

                    adapter.isOperationMode=false;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // The first load starts when the view is created, with the loading dialog shown because
        // isNeedShowProgress starts true.
        RefreshData();
        return returnView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result from the add, edit or view screens leaves the list as it is.
        if(resultCode== Activity.RESULT_OK)
        {
            if(requestCode== request_code_add_memo)
            {
                RefreshData();
            }
            else if(requestCode== request_code_edit_memo)
            {
                RefreshData();
            }
            else if(requestCode== request_code_view_memo)
            {
                RefreshData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if(getMemoAsyncTask!=null)
        {
            // cancel(true) makes AsyncTask skip onPostExecute, so no list or dialog is touched
            // after the fragment is destroyed.
            getMemoAsyncTask.cancel(true);
        }
        if(deleteMemoAsyncTask!=null)
        {
            deleteMemoAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

    void DeleteData(List<Long> ids){

        // The task reads the ids field when doInBackground runs, not the argument passed here.
        deleteMemoAsyncTask=new DeleteMemoAsyncTask();
        deleteMemoAsyncTask.execute("");
    }

    /**
     * Each call starts a fresh load and hides the bottom bar at once without animation; the load
     * replaces the adapter, which discards the old selection tags.
     */
    public void RefreshData()
    {
        getMemoAsyncTask=new GetMemoAsyncTask();
        getMemoAsyncTask.execute("");

        if(rlBottomOperation.getVisibility()==View.VISIBLE)
            rlBottomOperation.setVisibility(View.GONE);
    }

    /**
     * Collects memo IDs for rows whose tag is true, for example tags {false, true, true} gives the
     * IDs of memoList items 1 and 2; null or empty tags give an empty list.
     */
    void GetSelectedIds(){

        ids=new ArrayList<>();

        if(adapter.tags!=null&&adapter.tags.length>0)
        {
            for (int i=0;i<adapter.tags.length;i++)
            {
                if(adapter.tags[i])
                    ids.add(memoList.get(i).getMemoID());
            }
        }
    }

    /**
     * Same position walk as GetSelectedIds but keeps the Memo objects, which the Edit button
     * needs.
     */
    void GetSelectedMemos(){

        memos=new ArrayList<>();

        if(adapter.tags!=null&&adapter.tags.length>0)
        {
            for (int i=0;i<adapter.tags.length;i++)
            {
                if(adapter.tags[i])
                    memos.add(memoList.get(i));
            }
        }
    }

    /**
     * Called by MemosFragment's add button on the current page; the result comes back as
     * request_code_add_memo.
     */
    public void AddMemo()
    {
        Intent intent=new Intent(getActivity(), MemoEditActivity.class);
        intent.putExtra("OperationMode",1);
        startActivityForResult(intent, request_code_add_memo);
        getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    void ShowDeleteMemoDialog(final List<Long> ids)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        dialog =builder.create();
        // The dialog is shown before setContentView so the custom layout replaces the content
        // AlertDialog installs when first shown, and the findViewById calls below can find its
        // views.
        ToggleDialog();

        dialog.setContentView(R.layout.view_dialog);

        TextView tvDialogTitle=(TextView)dialog.findViewById(R.id.tvDialogTitle);
        if (tvDialogTitle!=null)
            tvDialogTitle.setText("提示");

        TextView tvDialogMsg=(TextView)dialog.findViewById(R.id.tvDialogMsg);
        if (tvDialogMsg!=null)
            tvDialogMsg.setText("确定要删除吗？");

        TextView tvSure=(TextView)dialog.findViewById(R.id.tvSure);
        if(tvSure!=null)
        {
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm starts the background delete and then closes the dialog; the cancel
                    // button below only closes it.
                    DeleteData(ids);
                    ToggleDialog();
                }
            });
        }

        TextView tvCancel=(TextView)dialog.findViewById(R.id.tvCancel);
        if(tvCancel!=null)
        {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToggleDialog();
                }
            });
        }
    }

    /**
     * The same call opens a hidden dialog or closes a showing one, and does nothing while no
     * dialog has been built.
     */
    void ToggleDialog()
    {
        if (dialog!=null)
        {
            if (dialog.isShowing())
                dialog.dismiss();
            else
                dialog.show();
        }
    }

    //获取便笺数据的AsyncTask
    class GetMemoAsyncTask extends AsyncTask<String,Integer,List<Memo>>
    {
        @Override
        protected void onPreExecute() {

            if(isNeedShowProgress)
                StartLoading();

            super.onPreExecute();
        }

        @Override
        protected List<Memo> doInBackground(String... params) {

            // Type 1 asks for list 1 and every other type value asks for list 2.
            return memoType==1? ServiceDAOFactory.getServiceDAO().ListMemo(1):ServiceDAOFactory.getServiceDAO().ListMemo(2);
        }

        @Override
        protected void onPostExecute(List<Memo> result) {

            // Once the fragment is detached, the result is dropped but the refresh header and
            // dialog below are still finished.
            if(getActivity()!=null)
            {
                memoList =result;
                adapter=new MemosAdapter(getActivity(),memoList);
                lvList.setAdapter(adapter);
                lvList.setEmptyView(tvEmptyView);
            }

            lvList.stopRefresh();
            // Stamps the pull header with the current time to the minute, in yyyy-MM-dd HH:mm
            // form.
            lvList.setRefreshTime(DateHelper.GetDate("yyyy-MM-dd HH:mm",new Date()));

            if(isNeedShowProgress)
                StopLoading();
            // Reset so the next load not started by pull-to-refresh shows the loading dialog
            // again.
            isNeedShowProgress=true;

            super.onPostExecute(result);
        }
    }

    //删除便笺的AsyncTask
    class DeleteMemoAsyncTask extends AsyncTask<String,Integer,String>
    {
        @Override
        protected void onPreExecute() {
            StartLoading();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends the ids field gathered by GetSelectedIds.
            return ServiceDAOFactory.getServiceDAO().DeleteMemos(ids);
        }

        @Override
        protected void onPostExecute(String result) {

            // The service reports success with the string "1", and the reload it starts closes the
            // loading dialog. Any other value, including null, closes it here and is shown after
            // the failure text.
            if(result!=null&&result.equals("1"))
            {
                MyAppHelper.ToastHelper.AlertToastShort(getActivity(),"删除成功");
                // RefreshData's StartLoading finds the dialog still showing and keeps it, so the
                // loading dialog stays up until the reload completes.
                RefreshData();
            }
            else
            {
                StopLoading();
                MyAppHelper.ToastHelper.AlertToastShort(getActivity(), "删除失败：" + result);
            }

            super.onPostExecute(result);
        }
    }

}
