/*
 * Lists the attachments carried in the launching Intent's "Data" extra, together with a folder
 * name. onCreate reads both extras, wires the back icon and then calls BindData. BindData passes
 * the list and the folder name to AttachmentAdapter and sets an empty view.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.AttachmentAdapter;
import com.lorberio.szsports.datas.Attachments;
import com.lorberio.szsports.model.jsonEntitys.Attachment;

import java.util.List;

public class AttachmentListActivity extends Activity {
	
	Attachments data = null;
	
	String folderName = null;
	
	ListView lvList = null;
	
	TextView tvEmptyMessage = null;
	
	ImageView ivGoBack = null;
	
	List<Attachment> attList = null;
	
	AttachmentAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attachment_list);	

		// Null when the extra is missing; otherwise the extra is cast to Attachments.
		data = ((getIntent().getSerializableExtra("Data") != null) ? (Attachments)getIntent().getSerializableExtra("Data") : null);
		folderName = getIntent().getStringExtra("FolderName");
		
		ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
		lvList = (ListView) findViewById(R.id.lvList);
		tvEmptyMessage = (TextView)findViewById(R.id.tvEmptyView);
		
		ivGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
		BindData();
	}
	
	
	void BindData(){
		// attList is set only for a non-empty list. A missing payload or an empty list leaves it
		// null when it is passed to the adapter.
		if(data != null && data.getAttachmentList()!=null && data.getAttachmentList().size() > 0){			
			attList = data.getAttachmentList();			
		}
		// folderName is passed as read and is null when the Intent has no "FolderName" extra.
		adapter = new AttachmentAdapter(this,attList,folderName);	
		lvList.setAdapter(adapter);
		// tvEmptyMessage is shown in place of the list whenever the adapter reports no items.
		lvList.setEmptyView(tvEmptyMessage);
	}
}
