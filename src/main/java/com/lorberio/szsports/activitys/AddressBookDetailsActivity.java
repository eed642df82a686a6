/*
 * Shows one address-book contact that arrives in the launching Intent and turns its fields into
 * actions. onCreate looks up the views, reads the contact into ent, and wires the back, copy and
 * add-to-phone-contacts icons. It then fills the text views and enables the call and message
 * buttons from that text, so the dial buttons work from the displayed numbers rather than from
 * ent. ent is the only shared state. When it is absent the views keep their layout text, and copy
 * and add only show a "no contact information" toast.
 */
package com.lorberio.szsports.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorberio.szsports.R;
import com.lorberio.szsports.model.entitys.AddressBookEntity;
import com.lorberio.szsports.utils.common.MyAppUtils;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

public class AddressBookDetailsActivity extends Activity {
	
	/**
	 * Bound to this activity and used only to load the head image into ivUser.
	 */
	AQuery aq = null;
	
	ImageView ivGoBack = null;
	ImageView ivUser = null;
	TextView tvUserName = null;
	TextView tvOrg = null;
	
	ImageButton ibtnPhone = null;
	ImageButton ibtnMobile = null;
	ImageButton ibtnResidentialTel = null;
	ImageButton ibtnMessage = null;
	
	TextView tvMobile = null;
	TextView tvPhone = null;
	TextView tvInteriorLines = null;
	TextView tvFax = null;
	TextView tvResidentialTel = null;
	TextView tvEmail = null;
	TextView tvAddress = null;
	TextView tvCategoryName = null;
	TextView tvOrg2 = null;
	TextView tvUnitName = null;
	TextView tvDuty = null;
	TextView tvRemark = null;
	
	ScrollView svContent = null;
	ImageView ivCopy = null;
	ImageView ivAddPerson = null;
	
	
	/**
	 * The contact shown by this screen. It stays null when the Intent has no "data" extra, and the
	 * copy and add handlers check it before use.
	 */
	private AddressBookEntity ent = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_book_details);	

		aq = new AQuery(this);
		
		ivGoBack = (ImageView) findViewById(R.id.ivGoBack);
		ivUser = (ImageView) findViewById(R.id.ivUser);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvOrg = (TextView) findViewById(R.id.tvOrg);
		
		ibtnPhone = (ImageButton) findViewById(R.id.ibtnPhone);
		ibtnMobile = (ImageButton) findViewById(R.id.ibtnMobile);
		ibtnResidentialTel = (ImageButton) findViewById(R.id.ibtnResidentialTel);
		ibtnMessage = (ImageButton) findViewById(R.id.ibtnMessage);
		
		tvMobile = (TextView) findViewById(R.id.tvMobile);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvInteriorLines = (TextView) findViewById(R.id.tvInteriorLines);
		tvFax = (TextView) findViewById(R.id.tvFax);
		tvResidentialTel = (TextView) findViewById(R.id.tvResidentialTel);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvCategoryName = (TextView) findViewById(R.id.tvCategoryName);
		tvOrg2 = (TextView) findViewById(R.id.tvOrg2);
		tvUnitName = (TextView) findViewById(R.id.tvUnitName);
		tvDuty = (TextView) findViewById(R.id.tvDuty);	
		tvRemark = (TextView) findViewById(R.id.tvRemark);	
		svContent = (ScrollView) findViewById(R.id.svContent);
		
		ivCopy = (ImageView) findViewById(R.id.ivCopy);
		ivAddPerson = (ImageView) findViewById(R.id.ivAddPerson);
		
		Intent intent = getIntent();
		// A missing extra leaves ent null. An extra of another Serializable type would throw
		// ClassCastException on the cast below.
		if (intent.getSerializableExtra("data") != null) {
			ent = (AddressBookEntity) intent.getSerializableExtra("data");
		}
		
		
		
	//返回
		ivGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				finish();
				// Applied right after finish so the screen closes with a fade instead of the
				// default transition.
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
		
	//复制联系人信息到剪贴板
		ivCopy.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(AddressBookDetailsActivity.this, "复制联系人信息到剪贴板");
				// Returning true consumes the long press, so it only shows the hint toast and does
				// not also run the copy click.
				return true;
			}
		});
		
		ivCopy.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(ent!=null){
					
					// Builds one string from the non-empty fields in a fixed order. Only the name
					// is followed by a space; the other fields are appended directly. For name
					// "Li" and mobile "138", with the other fields empty, the result is "姓名:Li
					// 手机:138".
					String str_account = "";
					
					if(ent.getFullName() != null && !ent.getFullName().equals("")){
						str_account += "姓名:" + ent.getFullName() + " ";
					}
					if(ent.getMobile() != null && !ent.getMobile().equals("")){
						str_account += "手机:" + ent.getMobile() ;
					}
					if(ent.getResidentialTel() != null && !ent.getResidentialTel().equals("")){
						str_account += "住宅电话:" + ent.getResidentialTel() ;
					}				
					if(ent.getInteriorLines() != null && !ent.getInteriorLines().equals("")){
						str_account += "内线号码:" + ent.getInteriorLines() ;
					}				
					if(ent.getCornet() != null && !ent.getCornet().equals("")){
						str_account += "短号:" + ent.getCornet() ;
					}
					
	                // This runs even when every field is empty. In that case an empty string is
	                // copied and the toast shows only its heading.
	                MyAppUtils.ContentUtil.CopyContentToClipboard(str_account, AddressBookDetailsActivity.this);
					
					MyAppHelper.ToastHelper.AlertToastLong(getBaseContext(), "联系人信息已复制到剪贴板\n" + str_account);
				}
				else{
					MyAppHelper.ToastHelper.AlertToastLong(getBaseContext(), "无联系人信息");
				}				
			};
		});	
		
	//新增联系人到手机通讯录
		ivAddPerson.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MyAppHelper.ToastHelper.AlertToastShort(AddressBookDetailsActivity.this, "新增联系人到手机通讯录");
				return true;
			}
		});
		
		ivAddPerson.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(ent!=null){
					// ACTION_INSERT on the contacts URI opens an editor for a new contact,
					// prefilled with the extras added below. Only non-empty fields are added.
					android.net.Uri raw = ContactsContract.Contacts.CONTENT_URI;
	                Intent insertIntent = new Intent(Intent.ACTION_INSERT, raw);
	                if(ent.getFullName() != null && !ent.getFullName().equals("")){
	                	insertIntent.putExtra(ContactsContract.Intents.Insert.NAME,ent.getFullName());
					}
					// Each number gets its own slot and type: mobile is the primary number (mobile
					// type), residential is the secondary (home type), and cornet is the tertiary
					// (work mobile type). The office phone and the interior line are not passed.
					if(ent.getMobile() != null && !ent.getMobile().equals("")){
						insertIntent.putExtra(ContactsContract.Intents.Insert.PHONE, ent.getMobile());
						insertIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
					}
					if(ent.getResidentialTel() != null && !ent.getResidentialTel().equals("")){
						insertIntent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE,ent.getResidentialTel());
						insertIntent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
					}	
					
					if(ent.getCornet() != null && !ent.getCornet().equals("")){
						insertIntent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE,ent.getCornet());
						insertIntent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
					}				
					
					if(ent.getEmail() != null && !ent.getEmail().equals("")){
						insertIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, ent.getEmail());
					}
					
					if(ent.getUnitName() != null && !ent.getUnitName().equals("")){
						insertIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, ent.getUnitName());
					}
					
					if(ent.getDuty() != null && !ent.getDuty().equals("")){
						insertIntent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, ent.getDuty());
					}
	                startActivity(insertIntent); 
				}
				else{
					MyAppHelper.ToastHelper.AlertToastLong(getBaseContext(), "无联系人信息");
				}				
			};
		});			

		
		// The order matters. BindButtonsStatus reads the text views that BindContactsInfo fills,
		// so swapping the two calls would set the buttons from the layout's initial text.
		BindContactsInfo();
		BindButtonsStatus();
		
		// Posted so the scroll runs after layout. fullScroll(FOCUS_UP) then shows the top of the
		// content.
		svContent.post(new Runnable() {
			@Override
			public void run() {
				svContent.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		
		
	//按钮事件
		ibtnPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the number shown in tvPhone, trimmed, with the CALL action, which places
				// the call directly rather than opening the dialer. BindButtonsStatus disables
				// this button when that text is blank.
				Intent intent = new Intent();
				Uri uri = Uri.parse("tel:"
						+ tvPhone.getText().toString().trim());
				intent.setAction("android.intent.action.CALL");
				intent.setData(uri);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		
		
		ibtnMobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the phone button, but uses the trimmed text of tvMobile.
				Intent intent = new Intent();
				Uri uri = Uri.parse("tel:"
						+ tvMobile.getText().toString().trim());
				intent.setAction("android.intent.action.CALL");
				intent.setData(uri);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});		
		
		
		ibtnResidentialTel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as the phone button, but uses the trimmed text of tvResidentialTel.
				Intent intent = new Intent();
				Uri uri = Uri.parse("tel:"
						+ tvResidentialTel.getText().toString().trim());
				intent.setAction("android.intent.action.CALL");
				intent.setData(uri);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});			

		
		ibtnMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens an SMS composer addressed to the mobile number. This button is enabled or
				// disabled together with the mobile call button.
				Intent intent=new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+tvMobile.getText().toString().trim()));
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});			

		
	
	}
	
	/**
	 * Copies ent's fields into the views. tvOrg and tvOrg2 both show the organisation unit name.
	 * When ent is null, nothing is set.
	 */
	void BindContactsInfo() {
    	if (ent != null) {
			tvUserName.setText(ent.getFullName());
			tvOrg.setText(ent.getoUName());
			tvMobile.setText(ent.getMobile());
			tvFax.setText(ent.getFax());
			tvEmail.setText(ent.getEmail());
			tvAddress.setText(ent.getAddress());
			tvCategoryName.setText(ent.getAddressBookCategoryName());
			tvOrg2.setText(ent.getoUName());
			tvUnitName.setText(ent.getUnitName());
			tvDuty.setText(ent.getDuty());
			tvRemark.setText(ent.getRemark());
			tvResidentialTel.setText(ent.getResidentialTel());
			tvInteriorLines.setText(ent.getInteriorLines());
			tvPhone.setText(ent.getPhone());
			// Loads the head image into ivUser through AQuery from the contact's URL.
			aq.id(R.id.ivUser).image(ent.getHeadImageUrl());			
    	}
    }	
	
	
    /**
     * Enables all four buttons first, then disables each one whose source text trims to empty, so
     * a repeat call reflects the current text. For a mobile of "  ", the trimmed text is "", so
     * both the mobile call button and the message button are disabled.
     */
    void BindButtonsStatus(){
    	ibtnPhone.setEnabled(true);
    	ibtnMobile.setEnabled(true);
    	ibtnResidentialTel.setEnabled(true);
    	ibtnMessage.setEnabled(true);
    	if(tvPhone.getText().toString().trim().equals("")){
    		ibtnPhone.setEnabled(false);
       	}  	
    	if(tvMobile.getText().toString().trim().equals("")){
    		ibtnMobile.setEnabled(false);
    		ibtnMessage.setEnabled(false);
       	} 
    	if(tvResidentialTel.getText().toString().trim().equals("")){
    		ibtnResidentialTel.setEnabled(false);
       	} 
    }
}
