package com.obvovan.ptouch.designandprint.entities;

/**
 * ダイアログ表示時に通知するイベント種別。
 */
public enum DialogEvent {
	/** 編集終了判定確認 */
	CONFIRM_EDIT_FINISH,
	/** エリア選択 */
	AREA_SELECT,
	/** アルファテスト版からの更新メッセージ */
	MESSAGE_UPDATED_FROM_ALPHA_TEST,
	/** ラベル長不正エラー */
	ERROR_INVALID_LABEL_LENGTH,
	/** 通信エラー */
	ERROR_COMMUNICATION,
	/** テンプレート番号が不正のエラー */
	ERROR_TEMPLATE_NOT_AVAILABLE,
	/** メモリ不足(エディット)エラー */
	ERROR_MEMORY,
	/** メモリカード容量不足(ファイル保存)エラー */
	ERROR_STORAGE_FULL,
	/** 挿入オブジェクトが入りきらないエラー */
	ERROR_OBJ_NOT_FIT,
	/** LBL書き込み失敗エラー */
	ERROR_SAVE_FAILURE,
	/** オブジェクト(画像)挿入されていないエラー */
	ERROR_NOT_INSERTED_OBJ,
	/** 新フォーマットでの保存無効エラー */
	ERROR_DISABLE_SAVE,
	/** Blocks読み込み失敗エラー */
	ERROR_LOADING_FAILED,
	/** その他エラー */
	ERROR_UNKNOWN,
	/** ユーザー退出確認ダイアログ(CubeTag完了) */
	QUIT_CUBETAG,
	/** ユーザー退出確認ダイアログ(CubeTagエラー) */
	QUIT_CUBETAG_ERROR;
}
