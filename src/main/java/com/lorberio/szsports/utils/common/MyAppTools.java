/*
 * Static helpers that convert dates between java.util.Date and the "/Date(millis+offset)/" text
 * form, hash strings to MD5 hex, and handle files by name suffix. The date parsers take the
 * millisecond count from the text and ignore the offset, while the writer always appends "+0800".
 * SetBackGround and OpenFile test the same resource suffix arrays in the same order through
 * checkEndsWithInStringArray. A file therefore gets the icon and the opening intent of the first
 * category whose suffix list matches. Parsing and file-opening failures are caught and turned into
 * an empty string, a null Date or a toast.
 */
package com.lorberio.szsports.utils.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.utils.helpers.DateHelper;
import com.lorberio.szsports.utils.helpers.MyAppHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 公共方法类
 */
public class MyAppTools {
	
	/**
	 * @Description 将Wcf date 类型的字符串转换成指定格式的日期字符串
	 * @param format
	 * @param wcfDate
	 * @return
	 */
	public static String ConvertWcfDateToDateString(String format, String wcfDate){
		String newDateStr = "";
		if(wcfDate != null && !wcfDate.equals("")){
			try {
				// The millis are the text between the last "(" and the last "+", so
				// "/Date(1400000000000+0800)/" gives 1400000000000. With no "+", endIndex is -1,
				// substring throws and the result is "". The offset digits are never applied.
				int startIndex = wcfDate.lastIndexOf("(");
				int endIndex = wcfDate.lastIndexOf("+");
				String dateLong = wcfDate.substring(startIndex + 1, endIndex);
				Date newDate = new Date(Long.valueOf(dateLong));
				newDateStr = DateHelper.GetDate(format, newDate);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				newDateStr = "";
			} catch (NumberFormatException e) {
				e.printStackTrace();
				newDateStr = "";
			} catch (Exception e) {
				e.printStackTrace();
				newDateStr = "";
			}
		}
		return newDateStr;
	}
	
	/**
	 * @Description 将Wcf date 类型的字符串转换成Date
	 * @param wcfDate
	 * @return
	 */
	public static Date ConvertWcfDateToDate(String wcfDate){
		// Uses the same extraction as ConvertWcfDateToDateString but returns the Date. The result
		// is null when the input is null, empty or cannot be parsed.
		Date newDate = null;
		if(wcfDate != null && !wcfDate.equals("")){
			try {
				int startIndex = wcfDate.lastIndexOf("(");
				int endIndex = wcfDate.lastIndexOf("+");
				String dateLong = wcfDate.substring(startIndex + 1, endIndex);
				newDate = new Date(Long.valueOf(dateLong));
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newDate;
	}
	
	/**
	 * @Description 将Date 转换成Wcf date 类型的字符串
	 * @param date
	 * @return
	 */
	public static String ConvertDateToWcfDateString(Date date){
		String wcfDateString = "";
		if(date != null){
			// The offset is always written as +0800 whatever the device time zone. The parsers
			// here ignore it, so Date(0) becomes "/Date(0+0800)/" and parses back to Date(0).
			wcfDateString = "/Date(" + String.valueOf(date.getTime()) +"+0800)/";
		}else{
			// Null input stands for the current time.
			wcfDateString = "/Date(" + String.valueOf((new Date()).getTime()) +"+0800)/";
		}
				
		return wcfDateString;
	}
	
	/**
	 * @Description 将Wcf date 类型的字符串转换成指定格式的日期字符串
	 * @param format
	 * @param wcfDate
	 * @return
	 */
	public static String ConvertWcfDateToDateString2(String format, String wcfDate){
		String newDateStr = "";
		if(wcfDate != null && !wcfDate.equals("")){
			try{
				// Takes the first run of digits, so text without an offset also works:
				// "/Date(1400000000000)/" and "/Date(1400000000000+0800)/" both give
				// 1400000000000. Group 2, the offset, is unused. A minus sign is not captured, and
				// text with no digits gives "".
				String p = "(\\d+)\\+?(\\d+)?";
				Pattern pattern = Pattern.compile(p); 
				Matcher matcher = pattern.matcher(wcfDate); 
				if(matcher.find()){
					String result = matcher.group(1);
					Date newDate = new Date(Long.parseLong(result));
					newDateStr = DateHelper.GetDate(format, newDate);
				}else{
					newDateStr = "";
				}
			}catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				newDateStr = "";
			} catch (NumberFormatException e) {
				e.printStackTrace();
				newDateStr = "";
			} catch (Exception e) {
				e.printStackTrace();
				newDateStr = "";
			}
		}
		
		return newDateStr;
	}
	
	/**
	 * @Description 将指定的字符串通过MD5算法转换成十六进制摘要字符串
	 * @param str
	 * @return
	 */
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// Hashes the UTF-8 bytes, so the result does not depend on the platform's default
			// charset.
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The 16 digest bytes become 32 lowercase hex digits. A byte under 0x10, such as 0x0A,
		// gives "a" from toHexString and is padded to "0a", so every byte takes two characters.
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString();
	}
	
	/**
	 * @Description 根据不同文件设置图片
	 * @param activity
	 * @param fileName
	 * @param img
	 */
	public static void SetBackGround(Activity activity, String fileName, ImageView img){		
		if(fileName != null && !fileName.equals("")){
			// Categories are tested in the order below, and the first matching one wins. Package,
			// audio, video and unmatched names all share the generic file icon. endsWith is
			// case-sensitive, so a name only matches a suffix written in the same case in the
			// resource array.
			if (checkEndsWithInStringArray(fileName, activity.getResources()
					.getStringArray(R.array.fileEndingImage))) {
				img.setBackgroundResource(R.drawable.file_img);

			} else if (checkEndsWithInStringArray(fileName, activity
					.getResources().getStringArray(R.array.fileEndingWebText))) {
				img.setBackgroundResource(R.drawable.file_html);

			} else if (checkEndsWithInStringArray(fileName, activity
					.getResources().getStringArray(R.array.fileEndingPackage))) {
				img.setBackgroundResource(R.drawable.file_other_file);

			} else if (checkEndsWithInStringArray(fileName, activity
					.getResources().getStringArray(R.array.fileEndingAudio))) {
				img.setBackgroundResource(R.drawable.file_other_file);

			} else if (checkEndsWithInStringArray(fileName, activity
					.getResources().getStringArray(R.array.fileEndingVideo))) {
				img.setBackgroundResource(R.drawable.file_other_file);

			} else if (checkEndsWithInStringArray(fileName, activity
					.getResources().getStringArray(R.array.fileEndingText))) {
				img.setBackgroundResource(R.drawable.file_txt);

			} else if (checkEndsWithInStringArray(fileName, activity
					.getResources().getStringArray(R.array.fileEndingPdf))) {
				img.setBackgroundResource(R.drawable.file_pdf);

			} else if (checkEndsWithInStringArray(fileName, activity
					.getResources().getStringArray(R.array.fileEndingWord))) {
				img.setBackgroundResource(R.drawable.file_word);

			} else if (checkEndsWithInStringArray(fileName, activity
					.getResources().getStringArray(R.array.fileEndingExcel))) {
				img.setBackgroundResource(R.drawable.file_excel);

			} else if (checkEndsWithInStringArray(fileName, activity
					.getResources().getStringArray(R.array.fileEndingPPT))) {
				img.setBackgroundResource(R.drawable.file_ppt);
			} else {
				img.setBackgroundResource(R.drawable.file_other_file);
			}
		}else{
			// A null or empty name gets the generic icon.
			img.setBackgroundResource(R.drawable.file_other_file);
		}		
	}

	/**
	 * @Description 打开不同的文件
	 * @param activity
	 * @param currentPath
	 */
	public static void OpenFile(Activity activity, File currentPath) {		
		// Null, a directory, or a path that is not an existing regular file all end in the "not a
		// file" toast below.
		if (currentPath != null && currentPath.isFile()) {
			// The full path string is tested, but only its end matters to the suffix check.
			String fileName = currentPath.toString();
			try {
				if (checkEndsWithInStringArray(fileName, activity
						.getResources().getStringArray(R.array.fileEndingImage))) {
					Intent intent = MyAppHelper.OpenFileHelper
							.getImageFileIntent(currentPath);
					activity.startActivity(intent);
				} else if (checkEndsWithInStringArray(fileName, activity
						.getResources().getStringArray(
								R.array.fileEndingWebText))) {
					Intent intent = MyAppHelper.OpenFileHelper
							.getHtmlFileIntent(currentPath);
					activity.startActivity(intent);
				} else if (checkEndsWithInStringArray(fileName, activity
						.getResources().getStringArray(
								R.array.fileEndingPackage))) {
					Intent intent = MyAppHelper.OpenFileHelper
							.getApkFileIntent(currentPath);
					activity.startActivity(intent);
				} else if (checkEndsWithInStringArray(fileName, activity
						.getResources().getStringArray(
								R.array.fileEndingAudio))) {
					Intent intent = MyAppHelper.OpenFileHelper
							.getAudioFileIntent(currentPath);
					activity.startActivity(intent);
				} else if (checkEndsWithInStringArray(fileName, activity
						.getResources().getStringArray(
								R.array.fileEndingVideo))) {
					Intent intent = MyAppHelper.OpenFileHelper
							.getVideoFileIntent(currentPath);
					activity.startActivity(intent);
				} else if (checkEndsWithInStringArray(fileName, activity
						.getResources().getStringArray(R.array.fileEndingText))) {
					Intent intent = MyAppHelper.OpenFileHelper
							.getTextFileIntent(currentPath);
					activity.startActivity(intent);
				} else if (checkEndsWithInStringArray(fileName, activity
						.getResources().getStringArray(R.array.fileEndingPdf))) {
					Intent intent = MyAppHelper.OpenFileHelper
							.getPdfFileIntent(currentPath);
					activity.startActivity(intent);
				} else if (checkEndsWithInStringArray(fileName, activity
						.getResources().getStringArray(R.array.fileEndingWord))) {
					Intent intent = MyAppHelper.OpenFileHelper
							.getWordFileIntent(currentPath);
					activity.startActivity(intent);
				} else if (checkEndsWithInStringArray(fileName, activity
						.getResources().getStringArray(R.array.fileEndingExcel))) {
					Intent intent = MyAppHelper.OpenFileHelper
							.getExcelFileIntent(currentPath);
					activity.startActivity(intent);
				} else if (checkEndsWithInStringArray(fileName, activity
						.getResources().getStringArray(R.array.fileEndingPPT))) {
					Intent intent = MyAppHelper.OpenFileHelper
							.getPPTFileIntent(currentPath);
					activity.startActivity(intent);
				} else {
					// A name that matches no category gets a toast rather than a generic viewer
					// intent.
					MyAppHelper.ToastHelper.AlertToastShort(activity,
							"无法打开，该文件格式不支持！");
				}
			} catch (ActivityNotFoundException e) {
				// startActivity throws ActivityNotFoundException when no installed app handles the
				// intent's type; that case gets its own toast.
				e.printStackTrace();
				String strError = e.getMessage();
				Log.e("OpenFile", strError);
				MyAppHelper.ToastHelper.AlertToastShort(activity,
						"无法打开该文件，请安装相应的软件！");
			} catch (Exception e) {
				e.printStackTrace();
				String strError = e.getMessage();
				Log.e("OpenFile", strError);
				MyAppHelper.ToastHelper.AlertToastShort(activity, "无法打开该文件！");
			}
		} else {
			MyAppHelper.ToastHelper.AlertToastShort(activity, "无法打开，不是文件");
		}
	}
	
	/**
	 * @Description 校验文件名是否以数组中的某个后缀结尾
	 * @param checkItsEnd
	 * @param fileEndings
	 * @return
	 */
	private static boolean checkEndsWithInStringArray(String checkItsEnd,
			String[] fileEndings) {
		// An empty array gives false; the loop stops at the first suffix that matches.
		boolean found = false;
		for (String aEnd : fileEndings) {
			if (checkItsEnd.endsWith(aEnd)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
}
