package com.lorberio.szsports.utils.helpers;

import android.content.Context;
import android.content.Intent;
import android.icu.text.Transliterator;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import java.io.File;

public class MyAppHelper {

	static Transliterator hanToPinyin = null;

	/**
	 * 汉字转拼音，返回{全拼, 简拼, 首字母}，均为大写，如"张三"得到{"ZHANGSAN", "ZS", "Z"}。
	 * The transliterator is built on first use, since compiling its rules is slow.
	 */
	public static String[] ConvertHYToPY(String text) {
		if (hanToPinyin == null) {
			hanToPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
		}
		StringBuilder full = new StringBuilder();
		StringBuilder simple = new StringBuilder();
		for (String word : hanToPinyin.transliterate(text).trim().split("\\s+")) {
			full.append(word);
			simple.append(word.charAt(0));
		}
		return new String[] { full.toString(), simple.toString(), simple.substring(0, 1) };
	}

	public static class ToastHelper {

		public static void AlertToastShort(Context context, String text) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}

		public static void AlertToastLong(Context context, String text) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 平移动画：视图按自身大小从某一边滑入（Show）或滑出（Hide）。
	 * The no-argument forms run 400 ms, inside the 450/500 ms delays callers wait before hiding
	 * the view.
	 */
	public static class MyAnimationHelper {

		static final long DEFAULT_DURATION = 400;

		static Animation SelfTranslate(float fromX, float toX, float fromY, float toY, long duration) {
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
					Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
			animation.setDuration(duration);
			return animation;
		}

		public static Animation TopShowTranslateAnimation() {
			return SelfTranslate(0, 0, -1, 0, DEFAULT_DURATION);
		}

		public static Animation TopHideTranslateAnimation() {
			return SelfTranslate(0, 0, 0, -1, DEFAULT_DURATION);
		}

		public static Animation BottomShowTranslateAnimation() {
			return BottomShowTranslateAnimation(DEFAULT_DURATION);
		}

		public static Animation BottomShowTranslateAnimation(long duration) {
			return SelfTranslate(0, 0, 1, 0, duration);
		}

		public static Animation BottomHideTranslateAnimation() {
			return BottomHideTranslateAnimation(DEFAULT_DURATION);
		}

		public static Animation BottomHideTranslateAnimation(long duration) {
			return SelfTranslate(0, 0, 0, 1, duration);
		}

		public static Animation LeftShowTranslateAnimation() {
			return SelfTranslate(-1, 0, 0, 0, DEFAULT_DURATION);
		}

		public static Animation LeftHideTranslateAnimation() {
			return SelfTranslate(0, -1, 0, 0, DEFAULT_DURATION);
		}

		public static Animation RightShowTranslateAnimation() {
			return SelfTranslate(1, 0, 0, 0, DEFAULT_DURATION);
		}

		public static Animation RightHideTranslateAnimation() {
			return RightHideTranslateAnimation(DEFAULT_DURATION);
		}

		public static Animation RightHideTranslateAnimation(long duration) {
			return SelfTranslate(0, 1, 0, 0, duration);
		}
	}

	/**
	 * 生成用其他应用打开文件的Intent（ACTION_VIEW + 对应的MIME类型）。
	 */
	public static class OpenFileHelper {

		static Intent GetViewFileIntent(File file, String mimeType) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), mimeType);
			return intent;
		}

		public static Intent getImageFileIntent(File file) {
			return GetViewFileIntent(file, "image/*");
		}

		public static Intent getHtmlFileIntent(File file) {
			return GetViewFileIntent(file, "text/html");
		}

		public static Intent getApkFileIntent(File file) {
			return GetViewFileIntent(file, "application/vnd.android.package-archive");
		}

		public static Intent getAudioFileIntent(File file) {
			return GetViewFileIntent(file, "audio/*");
		}

		public static Intent getVideoFileIntent(File file) {
			return GetViewFileIntent(file, "video/*");
		}

		public static Intent getTextFileIntent(File file) {
			return GetViewFileIntent(file, "text/plain");
		}

		public static Intent getPdfFileIntent(File file) {
			return GetViewFileIntent(file, "application/pdf");
		}

		public static Intent getWordFileIntent(File file) {
			return GetViewFileIntent(file, "application/msword");
		}

		public static Intent getExcelFileIntent(File file) {
			return GetViewFileIntent(file, "application/vnd.ms-excel");
		}

		public static Intent getPPTFileIntent(File file) {
			return GetViewFileIntent(file, "application/vnd.ms-powerpoint");
		}
	}
}
