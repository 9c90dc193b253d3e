package com.obvovan.ptouch.designandprint.entities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 外部アプリ連携の際、呼び出す Activity 情報を含んだ Enum。
 */
public enum ExternalActivityType {
	/**
	 * The package and class names must match the receiving app exactly, or createIntent resolves
	 * to nothing.
	 */
	Export("export", "com.obvovan.ptouch.designandprint2", "com.obvovan.ptouch.designandprint2.module.editlabel.SharedFileReceiveActivity");

	/** Intent を区別する為の ID */
	private String id;
	/** PackageName */
	private String packageName;
	/** ClassName */
	private String className;

	ExternalActivityType(String id, String packageName, String className) {
		this.id = id;
		this.packageName = packageName;
		this.className = className;
	}

	/**
	 * 生成したクラスの情報を元に(packageName/className と id を含んだ) Intent を作成するメソッド。
	 * @return 生成した Intent
	 */
	public Intent createIntent() {
		Intent intent = new Intent();
		intent.setClassName(packageName, className);
		// The receiving activity tells requests apart by the "ID" extra.
		intent.putExtra("ID", id);
		return intent;
	}

	/**
	 * 外部アプリでの処理を行う Activity 実行可能か検査するメソッド。
	 * @param pm PackageManager
	 * @return 実行可能な場合 true そうでない場合 false
	 */
	public boolean existProcessableActivity(PackageManager pm) {
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			// The target app must have a versionCode of at least 190 and must also resolve the
			// explicit intent. Either failure returns false.
			return packageInfo.versionCode >= 190 && pm.resolveActivity(createIntent(), 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package is treated as not available instead of as an error.
			return false;
		}
	}
}
