/*
 * Shows one venue passed in the "data" extra, with its name, address, phone, grading, schedule
 * days, traffic time and a picture gallery. onCreate binds the views and handlers and then calls
 * BindData to copy the venue's fields into them. The call button dials whatever number BindData
 * placed in the phone view.
 */
package com.lorberio.szsports.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.adapters.VenuePicturesAdapter;
import com.lorberio.szsports.model.jsonEntitys.VenueInfo;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

public class VenueInfoDetailsActivity extends MyAppBaseActivity {
    VenueInfo data = null;
    ImageView ivGoBack = null;

    TextView tvVenueName = null;
    TextView tvVenueAddress = null;
    TextView tvVenuePhone = null;

    TextView tvGrading = null;
    TextView tvScheduleDays = null;
    TextView tvTrafficTime = null;
    Gallery glVenuePictures = null;
    ImageView ivCall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_info_details);

        // Null when no venue was passed. BindData then leaves every view as the layout defines it.
        data = getIntent().getSerializableExtra("data") != null ? (VenueInfo) getIntent().getSerializableExtra("data") : null;
        //绑定界面元素
        tvVenueName = (TextView) findViewById(R.id.tvTitle);
        tvVenueAddress = (TextView) findViewById(R.id.tvVenueAddress);
        tvVenuePhone = (TextView) findViewById(R.id.tvVenuePhone);
        tvGrading = (TextView) findViewById(R.id.tvGrading);
        tvScheduleDays = (TextView) findViewById(R.id.tvScheduleDays);
        tvTrafficTime = (TextView) findViewById(R.id.tvTrafficTime);
        glVenuePictures = (Gallery) findViewById(R.id.glVenuePictures);

        ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
        ivCall = (ImageView) findViewById(R.id.ivCall);
        //退出
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VenueInfoDetailsActivity.this.finish();
                VenueInfoDetailsActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        //打电话
        ivCall.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MyAppHelper.ToastHelper.AlertToastShort(VenueInfoDetailsActivity.this, "打电话联系该场馆");
                return true;
            }
        });
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The number is read back from the phone view's trimmed text rather than from
                // data. ACTION_CALL places the call directly instead of opening the dialer, and
                // Android requires the CALL_PHONE permission for it.
                Uri uri = Uri.parse("tel:" + tvVenuePhone.getText().toString().trim());
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(uri);
                VenueInfoDetailsActivity.this.startActivity(intent);
                VenueInfoDetailsActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        BindData();
    }

    //绑定场馆信息
    void BindData() {
        // Copies each venue field into its view. Grading and schedule days go through
        // String.valueOf to become text.
        if (data != null) {
            tvVenueName.setText(data.getVenueName());
            tvVenueAddress.setText(data.getVenueAddress());
            tvVenuePhone.setText(data.getVenuePhone());
            tvGrading.setText(String.valueOf(data.getGrading()));
            tvScheduleDays.setText(String.valueOf(data.getScheduleDays()));
            tvTrafficTime.setText(data.getTrafficTime());
            // The gallery shows the venue's picture list through VenuePicturesAdapter.
            glVenuePictures.setAdapter(new VenuePicturesAdapter(VenueInfoDetailsActivity.this, data.getVenuePictures()));
        }
    }
}
