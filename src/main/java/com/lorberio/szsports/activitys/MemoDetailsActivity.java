/*
 * Shows one memo received in the launching Intent under the "Memo" extra. onCreate reads the memo,
 * looks up the views, sets up the WebView and click handlers, then calls BindData to fill the
 * views. The memo field is shared by BindData and the receiver click handler, and both treat null
 * as "nothing to show". Tapping the receiver line opens MemoReceiversActivity with the same memo
 * when it has receivers; otherwise a toast is shown.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.model.jsonEntitys.Memo;
import com.lorberio.szsports.model.jsonEntitys.MemoReceiver;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

public class MemoDetailsActivity extends Activity {

	TextView tvTopic = null;
	TextView tvMemoType = null;
	TextView tvAdderName = null;
	TextView tvAddDate = null;
	TextView tvReceiver = null;
	TextView tvSourceMemo = null;
	TextView tvSourceInfo = null;
	WebView wvMemoContent = null;
	
	Button btnGoBack = null;
	
	Memo memo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memo_details);
		
		// Stays null when the extra is absent, and the screen then keeps its layout defaults.
		memo = getIntent().getSerializableExtra("Memo") !=null ?(Memo) getIntent().getSerializableExtra("Memo") : null;
		
		
		tvTopic = (TextView) findViewById(R.id.tvTopic);
		tvMemoType = (TextView) findViewById(R.id.tvMemoType);
		tvAdderName = (TextView) findViewById(R.id.tvAdderName);
		tvAddDate = (TextView) findViewById(R.id.tvAddDate);
		tvReceiver = (TextView) findViewById(R.id.tvReceiver);
		tvSourceMemo = (TextView) findViewById(R.id.tvSourceMemo);
		tvSourceInfo = (TextView) findViewById(R.id.tvSourceInfo);
		wvMemoContent = (WebView) findViewById(R.id.wvMemoContent);
		
		btnGoBack = (Button) findViewById(R.id.btnGoBack);
		
		// Transparent, so the layout background shows behind the HTML content.
		wvMemoContent.setBackgroundColor(Color.TRANSPARENT);
		wvMemoContent.getSettings().setLoadsImagesAutomatically(true);
		// The memo body is rendered as static HTML; scripts in it do not run, but images still
		// load.
		wvMemoContent.getSettings().setJavaScriptEnabled(false);
        wvMemoContent.getSettings().setDefaultTextEncodingName("utf-8");
        
        btnGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MemoDetailsActivity.this.finish();
				MemoDetailsActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

        // Only a memo with at least one receiver is forwarded, so MemoReceiversActivity is never
        // opened for an empty list from here.
        tvReceiver.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(memo != null && memo.getMemoReceivers() != null && memo.getMemoReceivers().size()> 0)
				{
					Intent intent = new Intent(MemoDetailsActivity.this,MemoReceiversActivity.class);
					intent.putExtra("Memo", memo);
					MemoDetailsActivity.this.startActivity(intent);
					MemoDetailsActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
				else
				{
					MyAppHelper.ToastHelper.AlertToastShort(MemoDetailsActivity.this, "无接收人信息");
				}
			}
		});
        
        tvSourceMemo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        
        tvSourceInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        
		// Must run after the findViewById calls above, because it writes straight into those
		// views.
		BindData();
	}
	
	void BindData()
	{
		if(memo != null)
		{
			String addDate = MyAppTools.ConvertWcfDateToDateString("yyyy-MM-dd HH:mm", memo.getAddDate());
			
			String typeStr = "";
			// Maps the numeric type code to a label for codes 1, 2 and 3; any other code leaves
			// the type text empty.
			switch (memo.getMemoType())
			{
			case 1:
				typeStr = "原始"; break;
			case 2:
				typeStr = "转发"; break;
			case 3:
				typeStr = "回复"; break;
			default:
				break;
			}
			
			tvTopic.setText(memo.getTopic());
			tvMemoType.setText(typeStr);
			tvAdderName.setText(memo.getAdderName());
			tvAddDate.setText(addDate);
			// The content string is loaded as HTML with UTF-8, matching the default encoding set
			// in onCreate; a null base URL means no page address is attached to it.
			wvMemoContent.loadDataWithBaseURL(null, memo.getMemoContent(), "text/html", "utf-8", null);

			// With no receivers the receiver view keeps whatever text the layout gives it.
			if(memo.getMemoReceivers() != null && memo.getMemoReceivers().size()>0)
			{
				String receivers = "";
				int i = 0;
				for(MemoReceiver rec : memo.getMemoReceivers())
				{
					// Only the first two names are collected. For receivers A, B and C the loop
					// builds "A;B;", and the trim below gives "A;B...". A single receiver A gives
					// "A...".
					if(i == 2)
						break;
					
					receivers += rec.getReceiverName() + ";";
					i++;
				}
				
				if(receivers.length() > 0)
					receivers = receivers.substring(0, receivers.length() - 1)+"...";
				
				tvReceiver.setText(receivers);
			}
			
		}
	}
}
