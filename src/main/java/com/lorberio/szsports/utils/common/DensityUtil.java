package com.lorberio.szsports.utils.common;

import android.content.Context;

/**
 * @Description dp px转换
 */
public class DensityUtil {

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		if(context!=null){
			float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before the int cast rounds non-negative values to nearest, e.g. 10dp at
			// density 1.5 gives 15.5 and then 15, and at density 2.75 gives 27.5 and then 28.
			return (int) (dpValue * scale + 0.5f); // 四舍五入取整
		}else{
			// Without a context the density is taken as 1 and the fraction is truncated.
			return (int) dpValue;
		}
	}
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		if(context!=null){
			float scale = context.getResources().getDisplayMetrics().density;
			// e.g. 45px at density 2.0 gives 22.5 + 0.5 = 23dp.
			return (int) (pxValue / scale + 0.5f); // 四舍五入取整
		}else{
			return (int) pxValue;
		}
	}
}
