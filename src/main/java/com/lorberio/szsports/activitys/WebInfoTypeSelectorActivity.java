/*
 * Lists web info categories so the user can pick one. Tapping an item returns its category name as
 * the "SelectedType" result and finishes the activity. Categories from the WebInfoCategoryBundle
 * extra are reordered so that those sharing a parent name sit next to each other, with parents in
 * the order they are first seen. The current selection from the intent is passed to the adapter.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.WebInfoTypeAdapter;
import com.lorberio.szsports.datas.WebInfoCategoryBundle;
import com.lorberio.szsports.model.jsonEntitys.WebInfoCategory;

import java.util.ArrayList;
import java.util.List;

public class WebInfoTypeSelectorActivity extends Activity {


	Button btnGoBack = null;
	ListView lvList = null;
	TextView tvEmptyView = null;
	TextView tvTitle = null;

	WebInfoTypeAdapter adapter = null;

	String selectedType = "";
	WebInfoCategoryBundle webInfoCategoryBundle = null;
	List<WebInfoCategory> typeList = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_info_type_selector);
		
		// Defaults to an empty string when no selection is passed.
		selectedType = getIntent().getStringExtra("SelectedType") != null ? getIntent()
				.getStringExtra("SelectedType") : "";
		webInfoCategoryBundle = getIntent().getSerializableExtra(
				"WebInfoCategoryBundle") != null ? (WebInfoCategoryBundle) getIntent()
				.getSerializableExtra("WebInfoCategoryBundle") : null;

		btnGoBack = (Button) findViewById(R.id.btnGoBack);
		lvList = (ListView) findViewById(R.id.lvList);
		tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		btnGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection is identified by category name, not by position. The adapter is
				// updated before the result is set and the activity finishes.
				selectedType = ((WebInfoCategory) parent
						.getItemAtPosition(position)).getInfoCategoryName();
				adapter.selectedType = selectedType;
				adapter.notifyDataSetChanged();

				Intent intent = new Intent();
				intent.putExtra("SelectedType", selectedType);
				setResult(RESULT_OK, intent);

				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		BindWebInfTypes();
	}

	void BindWebInfTypes() {
		if (webInfoCategoryBundle != null
				&& webInfoCategoryBundle.getWebInfoCategory() != null
				&& webInfoCategoryBundle.getWebInfoCategory().size() > 0) {
			// Distinct parent names in the order they are first seen. For example, categories
			// c1(X), c2(Y), c3(X) give [X, Y], and the list becomes c1, c3, c2.
			List<String> parentList = new ArrayList<String>();
			for (WebInfoCategory webInfoCategory : webInfoCategoryBundle
					.getWebInfoCategory()) {
				if (!parentList.contains(webInfoCategory
						.getParentInfoCategoryName())) {
					parentList.add(webInfoCategory.getParentInfoCategoryName());
				}
			}

			if (parentList != null && parentList.size() > 0) {
				typeList = new ArrayList<WebInfoCategory>();
				for (String parent : parentList) {
					for (WebInfoCategory webInfoCategory : webInfoCategoryBundle
							.getWebInfoCategory()) {
						if (parent.equals(webInfoCategory
								.getParentInfoCategoryName())) {
							typeList.add(webInfoCategory);
						}
					}
				}
			}
		}

		// typeList stays null when the bundle is missing or holds no categories, so the adapter
		// then receives a null list.
		adapter = new WebInfoTypeAdapter(this, typeList);
		adapter.selectedType = selectedType;
		lvList.setAdapter(adapter);
	}
}
