package com.obvovan.pns.lbxlibrarymanager;

/**
 *  日時指定のパラメータ
 */
public class DateParams {

	/**
	 * カスタムパターン文字列
	 */
	private String mDate;	//($Y$M$D)
	/**
	 *定義済のフォーマットインデックス
	 */
	private int mFormatIndex;
	/**
	 * アナログ文字盤　 or デジタル文字盤
	 */
	private String mMode;
	/**
	 * アナログ文字盤の 時
	 */
	private int mHour;
	/**
	 * アナログ文字盤の 分
	 */
	private int mMinute;
	/**
	 * 午前or午後
	 */
	private int mPeriod;
	/**
	 * この日時で印刷 or 印刷時の日時で
	 */
	private boolean mAtPrint;
	/**
	 * 時分(12or24)
	 */
	private String mUnits;
	/**
	 * 加算か現在時より設定の浸透
	 */
	private boolean mAddtion;

	/**
	 * Leaves every field at its Java default: null strings, zero ints, false flags.
	 */
	public DateParams() {
	}

	/**
	 * 日時指定のパラメータコンストラクタ
	 *
	 * @param date カスタムパターン文字列
	 * @param formatIndex 定義済のフォーマットインデックス
	 * @param mode アナログ文字盤　 or デジタル文字盤
	 * @param hour アナログ文字盤の 時
	 * @param minute アナログ文字盤の 分
	 * @param period 午前or午後
	 * @param atPrint この日時で印刷 or 印刷時の日時で
	 * @param units 時分(12or24)
	 * @param addtion 加算か現在時より設定の浸透
	 */
	public DateParams(String date, int formatIndex, String mode,
	                  int hour, int minute, int period,
	                  boolean atPrint, String units,
	                  boolean addtion) {
		// All values are stored as given; hour, minute and period are not range-checked here.
		super();
		this.mDate = date;
		this.mFormatIndex = formatIndex;
		this.mMode = mode;
		this.mHour = hour;
		this.mMinute = minute;
		this.mPeriod = period;
		this.mAtPrint = atPrint;
		this.mUnits = units;
		this.mAddtion = addtion;
	}

	/**
	 * 日付取得
	 * @return カスタムパターン文字列
	 */
	public String getDate() {
		return mDate;
	}

	/**
	 * 日付設定
	 * @param date カスタムパターン文字列
	 */
	public void setDate(String date) {
		this.mDate = date;
	}

	/**
	 * フォーマットインデックス取得
	 * @return フォーマットインデックス
	 */
	public int getFormatIndex() {
		return mFormatIndex;
	}

	/**
	 * フォーマットインデックス設定
	 * @param formatIndex フォーマットインデックス
	 */
	public void setFormatIndex(int formatIndex) {
		this.mFormatIndex = formatIndex;
	}

	/**
	 * 文字盤モード取得
	 * @return アナログ文字盤　 or デジタル文字盤
	 */
	public String getMode() {
		return mMode;
	}

	/**
	 * 文字盤モード設定
	 * @param mode アナログ文字盤　 or デジタル文字盤
	 */
	public void setMode(String mode) {
		this.mMode = mode;
	}

	/**
	 * 時間取得
	 * @return 時
	 */
	public int getHour() {
		return mHour;
	}

	/**
	 * 時間設定
	 * @param hour 時
	 */
	public void setHour(int hour) {
		this.mHour = hour;
	}

	/**
	 * 分取得
	 * @return 分
	 */
	public int getMinute() {
		return mMinute;
	}

	/**
	 * 分設定
	 * @param minute 分
	 */
	public void setMinute(int minute) {
		this.mMinute = minute;
	}

	/**
	 * 午後 午前取得
	 * @return 午前or午後
	 */
	public int getPeriod() {
		return mPeriod;
	}

	/**
	 * 午後 午前設定
	 * @param period 午前or午後
	 */
	public void setPeriod(int period) {
		this.mPeriod = period;
	}

	/**
	 * この日時で印刷 or 印刷時の日時で取得
	 * @return 印刷時の日時ならtrue
	 */
	public boolean isAtPrint() {
		return mAtPrint;
	}

	/**
	 * この日時で印刷 or 印刷時の日時で設定
	 * @param atPrint 印刷時の日時ならtrue
	 */
	public void setAtPrint(boolean atPrint) {
		this.mAtPrint = atPrint;
	}

	/**
	 * 時分(12or24)を取得
	 * @return 時分(12or24)
	 */
	public String getUnits() {
		return mUnits;
	}

	/**
	 * 時分(12or24)を設定
	 * @param units 時分(12or24)
	 */
	public void setUnits(String units) {
		this.mUnits = units;
	}

	/**
	 * Returns the flag stored by the constructor or by setAddtion; the class never derives it.
	 */
	public boolean isAddtion() {
		return mAddtion;
	}

	public void setAddtion(boolean addtion) {
		this.mAddtion = addtion;
	}
}
