/*
 * Static helpers that act on an LBXObjectBase only when its type is Datetime, casting its wrapped
 * object to CDatetime to set the format locale or read the font name or horizontal alignment. For
 * a null or non-date object they do nothing or return null or "LEFT".
 */
package com.obvovan.pns.lbxlibrarymanager;

import com.obvovan.ptouch.ptdocument.CDatetime;

import java.util.Locale;

/**
 * 日付オブジェクト
 */
public class DateTimeObjectEditor {

	/**
	 * 日付オブジェクトかの判定
	 * @param lbxObjectBase オブジェクト
	 * @return 日付オブジェクトならtrue
	 */
	public static boolean isDateObject(LBXObjectBase lbxObjectBase) {
		boolean result = false;
		// A null object gives false instead of throwing.
		if (lbxObjectBase != null) {
			if(lbxObjectBase.getObjectType().equals(LBXObjectType.Datetime)){
				result = true;
			}
		}
		return result;
	}

	/**
	 * 日付オブジェクトのロケール設定
	 *
	 * @param lbxObjectBase オブジェクト
	 * @param locale        テンプレートテキストと組み合わせたLocale
	 */
	public static void setDateTimeFormatLocale(LBXObjectBase lbxObjectBase, Locale locale) {
		if (isDateObject(lbxObjectBase)) {
			// This cast depends on the isDateObject check above.
			com.obvovan.ptouch.ptdocument.CDatetime dt = (com.obvovan.ptouch.ptdocument.CDatetime) lbxObjectBase
					.getCObject();
			dt.setFormatLocale(locale);
		}
	}

	/**
	 * テキストフォントを取得
	 * @param lbxObjectBase オブジェクト
	 * @return フォント名、日付オブジェクトでなければnull
	 */
	public static String getTextFontName(LBXObjectBase lbxObjectBase) {
		String result = null;
		if (!isDateObject(lbxObjectBase)) {
			return result;
		}
		result = ((CDatetime)lbxObjectBase.getCObject()).getFontName();
		return result;
	}

	public static String getTextHorizontalAlignment(LBXObjectBase lbxObjectBase) {
		// "LEFT" is the result for a null or non-date object.
		String result = "LEFT";
		if (!isDateObject(lbxObjectBase)) {
			return result;
		}
		result = ((CDatetime)lbxObjectBase.getCObject()).getHorizontalAlignment();
		return result;
	}
}
