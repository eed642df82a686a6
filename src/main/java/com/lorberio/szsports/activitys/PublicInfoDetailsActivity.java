/*
 * Shows one public-info record passed as the "Info" intent extra. Header fields go into TextViews
 * and the HTML body into a WebView; an attachment icon appears only when the record has
 * attachments and opens AttachmentListActivity on tap. Opening a record marks it read in the
 * "InfoReadStatus" preferences, keyed by its ID. isNeedRefresh says whether this visit was the
 * first read, and it is returned as the "Data" result extra when the screen closes by the back
 * icon or back key.
 */
package com.lorberio.szsports.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.datas.Attachments;
import com.lorberio.szsports.model.jsonEntitys.Info;
import com.lorberio.szsports.utils.common.MyAppTools;
import com.lorberio.szsports.utils.helpers.MyAppHelper;
import com.lorberio.szsports.utils.helpers.SharedPreferenceHelper;

/*

公共信息详情Activity

* */
public class PublicInfoDetailsActivity extends Activity {
    SharedPreferenceHelper sp = null;
    TextView tvTitle = null;
    TextView tvSubject = null;
    TextView tvAdderName = null;
    TextView tvAddDate = null;
    TextView tvInfoTypeName = null;
    WebView wvContent = null;
    ImageView ivGoBack = null;
    ImageView ivAttachment = null;
    Info info = null;
    /**
     * True only when this open is the record's first, as decided in BindData. Sent back to the
     * caller as the "Data" result.
     */
    boolean isNeedRefresh = false;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_info_details);
        // A missing extra leaves info null: BindData then fills nothing, and the attachment icon
        // stays hidden.
        info = getIntent().getSerializableExtra("Info") != null ? (Info) getIntent().getSerializableExtra("Info") : null;

        ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
        ivAttachment = (ImageView) findViewById(R.id.ivAttachment);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tvAdderName = (TextView) findViewById(R.id.tvAdderName);
        tvAddDate = (TextView) findViewById(R.id.tvAddDate);
        tvInfoTypeName = (TextView) findViewById(R.id.tvInfoTypeName);
        wvContent = (WebView) findViewById(R.id.wvContent);
        // 把WebView背景颜色设为透明
        wvContent.setBackgroundColor(Color.TRANSPARENT);
        wvContent.getSettings().setLoadsImagesAutomatically(true);
        // Lets scripts inside the record body loaded in BindData run.
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDefaultTextEncodingName("utf-8");
        // 图片依照浏览器大小改变
        wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // Builds the same result as onBackPressed, so both exits report whether the record
                // was newly read.
                intent.putExtra("Data", isNeedRefresh);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        ivAttachment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MyAppHelper.ToastHelper.AlertToastShort(PublicInfoDetailsActivity.this, "查看附件");
                return true;
            }
        });

        ivAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A tap with no attachments does nothing; InitAttachmentControlStatus hides the
                // icon in that case anyway.
                if (info != null && info.getAttachments() != null
                        && info.getAttachments().size() > 0) {
                    // The list is wrapped in an Attachments object to travel as the "Data" extra,
                    // with "PublicInfo" as the folder name.
                    Attachments attachments = new Attachments();
                    attachments.setAttachmentList(info.getAttachments());
                    Intent intent = new Intent(PublicInfoDetailsActivity.this, AttachmentListActivity.class);
                    intent.putExtra("Data", attachments);
                    intent.putExtra("FolderName", "PublicInfo");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }
        });

        // BindData sets isNeedRefresh, which both exit paths send back.
        BindData();
        InitAttachmentControlStatus();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("Data", isNeedRefresh);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    void BindData() {
        if (info != null) {
            // MyAppTools turns the stored add date into a yyyy-MM-dd string.
            String addDate = MyAppTools.ConvertWcfDateToDateString("yyyy-MM-dd", info.getAddDate());
            tvTitle.setText(info.getInfoTypeName());
            tvSubject.setText(Html.fromHtml("<b>" + info.getTitle() + "<b/>"));
            tvAdderName.setText(info.getAdderName());
            tvAddDate.setText(addDate);
            tvInfoTypeName.setText(info.getInfoTypeName());
            // The body is rendered as UTF-8 HTML with no base URL and no history URL.
            wvContent.loadDataWithBaseURL(null, info.getInfoContent(), "text/html", "utf-8", null);

            sp = new SharedPreferenceHelper(PublicInfoDetailsActivity.this, "InfoReadStatus");
            // Read status is stored per record ID as the string "true"; anything else, including
            // no entry, counts as unread. Example: the first open of ID 42 finds no value, sets
            // isNeedRefresh true and stores "true". A second open finds "true" and leaves it
            // false.
            String status = sp.getValue(String.valueOf(info.getInfoID()));
            if (status != null && status.equals("true")) {
                isNeedRefresh = false;
            } else {
                isNeedRefresh = true;
                sp.putValue(String.valueOf(info.getInfoID()), "true");
            }
        }
    }

    /**
     * Hides the icon first and shows it only for a non-empty attachment list, so a null info, a
     * null list or an empty list all keep it GONE.
     */
    void InitAttachmentControlStatus() {
        if (ivAttachment != null) {
            ivAttachment.setVisibility(View.GONE);
            if (info != null && info.getAttachments() != null
                    && info.getAttachments().size() > 0) {
                ivAttachment.setVisibility(View.VISIBLE);
            }
        }
    }
}
