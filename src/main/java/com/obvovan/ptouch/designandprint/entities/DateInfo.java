/*
 * Holds a serializable snapshot of a label object's date/time settings. The constructor copies
 * nine values out of an LBXObjectBase through LBXObjectExtendMethod. Callers may change the unit,
 * the addition flag and the add period. update writes all nine values back to a given object. The
 * fields are separate from the source object, so edits reach a label object only when update is
 * called on it.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;

import java.io.Serializable;
import java.util.Locale;

public class DateInfo implements Serializable {
	private static final long serialVersionUID = -2857547535737139605L;

	/** 時間：時 */
	private int mHour;

	/** 時間：分 */
	private int mMinute;

	/** 日時モード */
	private String mMode;

	/** 日付フォーマット */
	private String mDate;

	/** 時間フォーマット */
	private int mFormatIndex;

	/** 印刷時刻 */
	private boolean mAtPrint;

	/** 時間単位 */
	private String mUnit;

	/** 加算フラグ(Current Time/Addition) */
	private boolean mAddition;

	/** 加算時間 */
	private int mAddPeriod;

	/**
	 * コンストラクタ
	 *
	 * @param dateInfo LBXObjectBase
	 */
	public DateInfo(LBXObjectBase dateInfo) {
		// Each call reads one attribute of the given object; the values are stored without
		// validation.
		mHour = LBXObjectExtendMethod.getDatetimeHour(dateInfo);
		mMinute = LBXObjectExtendMethod.getDatetimeMinute(dateInfo);
		mMode = LBXObjectExtendMethod.getDatetimeMode(dateInfo);
		mDate = LBXObjectExtendMethod.getDatetimeDate(dateInfo);
		mFormatIndex = LBXObjectExtendMethod.getDatetimeFormatIndex(dateInfo);
		mAtPrint = LBXObjectExtendMethod.getDatetimeAtPrint(dateInfo);
		mUnit = LBXObjectExtendMethod.getDatetimeUnits(dateInfo);
		mAddition = LBXObjectExtendMethod.getDatetimeAddtion(dateInfo);
		mAddPeriod = LBXObjectExtendMethod.getDatetimeAddPeriod(dateInfo);
	}

	public void update(LBXObjectBase dateInfo) {
		LBXObjectExtendMethod.setDatetimeHour(dateInfo, mHour);
		LBXObjectExtendMethod.setDatetimeMinute(dateInfo, mMinute);
		LBXObjectExtendMethod.setDatetimeMode(dateInfo, mMode);
		LBXObjectExtendMethod.setDatetimeDate(dateInfo, mDate);
		LBXObjectExtendMethod.setDatetimeFormatIndex(dateInfo, mFormatIndex);
		LBXObjectExtendMethod.setDatetimeAtPrint(dateInfo, mAtPrint);
		// The unit is upper-cased with Locale.ENGLISH so the result does not depend on the device
		// locale (e.g. the Turkish dotless i); a null unit, possible through setUnit, throws
		// NullPointerException here.
		LBXObjectExtendMethod.setDatetimeUnits(dateInfo, mUnit.toUpperCase(Locale.ENGLISH));
		LBXObjectExtendMethod.setDatetimeAddtion(dateInfo, mAddition);
		LBXObjectExtendMethod.setDatetimeAddPeriod(dateInfo, mAddPeriod);
	}

	/* (-- getter / setter --) */
	public int getHour() {
		return mHour;
	}

	public int getMinute() {
		return mMinute;
	}

	public String getMode() {
		return mMode;
	}

	public String getDate() {
		return mDate;
	}

	public int getFormatIndex() {
		return mFormatIndex;
	}

	public boolean isAtPrint() {
		return mAtPrint;
	}

	public String getUnit() {
		return mUnit;
	}

	/**
	 * The unit is stored as given; its case is normalised only when update writes it back, so
	 * getUnit returns the original case.
	 */
	public void setUnit(String unit) {
		mUnit = unit;
	}

	public boolean isAddition() {
		return mAddition;
	}

	public void setIsAddition(boolean isAddition) {
		mAddition = isAddition;
	}

	public int getAddPeriod() {
		return mAddPeriod;
	}

	public void setAddPeriod(int addPeriod) {
		mAddPeriod = addPeriod;
	}
}
