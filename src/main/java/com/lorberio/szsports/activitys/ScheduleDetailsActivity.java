/*
 * Shows one schedule entry passed as the "data" intent extra: topic, address, content, date with
 * start and end time, importance as 高/中/低 and the public flag as 是/否. Receiver names are read from
 * the local database through DAOFactory by schedule ID. All binding happens once in onCreate;
 * without the extra nothing is filled and only the back icon acts.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.model.base.DAOFactory;
import com.lorberio.szsports.model.entitys.ScheduleEntity;
import com.lorberio.szsports.model.entitys.ScheduleReceiverEntity;
import com.lorberio.szsports.utils.common.MyAppTools;

import java.util.List;

/*

日程表安排详情Activity

* */
public class ScheduleDetailsActivity extends Activity {
    TextView tvSubject = null;
    TextView tvAddress = null;
    TextView tvContent = null;
    TextView tvDate = null;
    TextView tvPerson = null;
    TextView tvImportance = null;
    TextView tvIsPublic = null;
    ImageView ivGoBack = null;
    ScheduleEntity entSchedule = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_details);

        Intent intent = getIntent();
        if (intent.getSerializableExtra("data") != null) {
            entSchedule = (ScheduleEntity) intent.getSerializableExtra("data");
        }

        ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
        tvSubject = (TextView) findViewById(R.id.tvTopic);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvPerson = (TextView) findViewById(R.id.tvPerson);
        tvImportance = (TextView) findViewById(R.id.tvImportance);
        tvIsPublic = (TextView) findViewById(R.id.tvIsPublic);

        ivGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        BindScheduleInfo();
    }

    void BindScheduleInfo() {
        if (entSchedule != null) {
            tvSubject.setText(entSchedule.getTopic());
            tvAddress.setText(entSchedule.getAddress());
            tvContent.setText(entSchedule.getScheduleContent());
            String date = MyAppTools.ConvertWcfDateToDateString("yyyy-MM-dd", entSchedule.getScheduleDate());
            // Renders as the formatted date, a space, the start time, 至, then the end time.
            tvDate.setText(date + " " + entSchedule.getScheduleStartTime() + "至" + entSchedule.getScheduleEndTime());
            String importance = "";
            // Importance 1, 2 and 3 map to 高, 中 and 低. Any other value leaves the text empty.
            switch (Integer.valueOf(entSchedule.getImportance())) {
                case 1:
                    importance = "高";
                    break;
                case 2:
                    importance = "中";
                    break;
                case 3:
                    importance = "低";
                    break;
            }
            tvImportance.setText(importance);
            tvIsPublic.setText(entSchedule.isIsPublic() ? "是" : "否");

            // Receivers come from the local ScheduleReceiver DAO keyed by the schedule ID, not
            // from the intent.
            List<ScheduleReceiverEntity> receivers = DAOFactory.getInstance(ScheduleDetailsActivity.this).getScheduleReceiverDAO().GetScheduleReceiverByScheduleId(entSchedule.getScheduleID());
            // With no receivers, tvPerson keeps whatever text the layout gave it.
            if (receivers != null && receivers.size() > 0) {
                String userNames = "";
                for (ScheduleReceiverEntity receiver : receivers) {
                    userNames = userNames + receiver.getReceiverName() + ";";
                }
                // Drops the trailing separator. Example: names A and B build "A;B;" and end as
                // "A;B".
                if (userNames.length() > 0) {
                    userNames = userNames.substring(0, userNames.length() - 1);
                }
                tvPerson.setText(userNames);
            }
        }
    }
}
