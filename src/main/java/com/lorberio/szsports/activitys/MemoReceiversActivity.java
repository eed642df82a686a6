/*
 * Lists the receivers of the memo passed in the "Memo" extra, using MemoReceiverAdapter.
 * tvEmptyView takes the list's place whenever the adapter has no rows. The back button finishes
 * with a fade.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.MemoReceiverAdapter;
import com.lorberio.szsports.model.jsonEntitys.Memo;
import com.lorberio.szsports.model.jsonEntitys.MemoReceiver;

import java.util.List;

public class MemoReceiversActivity extends Activity {
	
	ListView lvList = null;
	TextView tvEmptyView = null;
	Button btnGoBack = null;
	
	List<MemoReceiver> receiverList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memo_receivers);
		
		Memo memo = getIntent().getSerializableExtra("Memo") != null ?(Memo) getIntent().getSerializableExtra("Memo") : null;
		
		// Without a memo, receiverList stays null and is handed to the adapter as is.
		if(memo != null)
		{
			receiverList= memo.getMemoReceivers();
		}
		
		btnGoBack = (Button) findViewById(R.id.btnGoBack);
		tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
		lvList = (ListView) findViewById(R.id.lvList);
		
		lvList.setAdapter(new MemoReceiverAdapter(MemoReceiversActivity.this, receiverList));
		// The empty view is shown instead of the list whenever the adapter reports no items.
		lvList.setEmptyView(tvEmptyView);
		
		btnGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MemoReceiversActivity.this.finish();
				MemoReceiversActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}
}
