/*
 * Enumerates error conditions, each tied to the string resource id of the message to show for it.
 * Constants declared without an argument use the no-argument constructor and report -1 from
 * getMessageID instead of a resource id. ERROR_UNKNOWN and ERROR_SYSTEM share one message
 * resource, so the id alone cannot tell them apart.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.R;

public enum Error {
	/** ラベル長が不正なエラー */
	ERROR_INVALID_LABEL_LENGTH(R.string.error_input_invalid_label_length_value),
	/** ネットワークオフライン */
	ERROR_NETWORK_OFFLINE(R.string.error_network_offline),
	/** テンプレートに不整合 */
	ERROR_TEMPLATE_NOT_AVAILABLE(R.string.error_template_not_available),
	/** 色コードが使用できない */
	ERROR_COLOR_NOT_RECOGNIZED(R.string.error_colour_not_recognized),
	/** サポート対象外テープカートリッジ装着エラー */
	ERROR_UNSUPPORTED_CASSETTE(R.string.error_unsupport_cassette),
	/** カートリッジが入っていない */
	ERROR_MEDIA_UNINSTALLED(R.string.error_media_uninstalled),
	/** テープ容量不足 */
	ERROR_INSERTED_OBJ_NOT_FIT(R.string.error_inserted_obj_not_fit),
	/** ラベル保存ができなかった場合 */
	ERROR_SAVE_FAILURE(R.string.save_failure),
	/** オブジェクトが挿入されていない状態で保存しようとした */
	ERROR_NOT_INSERTED_OBJ(R.string.error_not_inserted_obj),
	/** 電池残量不足時エラー */
	ERROR_BATTERY_WEAK(R.string.error_battery_weak),
	/** 電池残量不足時エラー(300系) */
	ERROR_BATTERY_WEAK_300(R.string.error_battery_weak_300),
	/** 通信エラー */
	ERROR_COMMUNICATION(R.string.error_communication),
	/** その他エラー */
	ERROR_UNKNOWN(R.string.error_unknown),
	ERROR_COPIES(R.string.error_copies),
	/** カセット未装着 */
	ERROR_CASSETTE_UNINSTALLED(R.string.error_cassette_uninstalled),
	/** Cutter異常 */
	ERROR_CUTTER(R.string.error_cutter),
	/** ACアダプター未装着 */
	ERROR_AC_ADAPTER(R.string.error_ac_adapter),
	/** Overheat */
	ERROR_OVERHEAT(R.string.error_overheat),
	/** CubeTag 読み込んだテープ幅とデザイン幅が一致しない */
	ERROR_WRONG_WIDTH(R.string.message_not_match_cassette),
	/** CubeTag 読み込んだテープ長とデザイン長が一致しない */
	ERROR_WRONG_LENGTH(R.string.message_length_not_match_cassette),
	/** CubeTag 読み込んだテープ色とデザイン色が一致しない */
	ERROR_WRONG_COLOR(R.string.message_colour_not_recognized1),
	/** メモリカードがない場合エラー message */
	ERROR_NO_CARD(R.string.no_memory_card_found),

	ERROR_OUT_OF_MEMORY(R.string.out_of_memory),

	/** 未対応のテープ色に設定が変更されたエラー */
	ERROR_DISABLE_TAPE_COLOR(R.string.disable_tape_color),
	/** 未対応のテープ幅に設定が変更されたエラー */
	ERROR_DISABLE_TAPE_WIDTH(R.string.disable_tape_width),
	/**
	 * Declared without an argument, so its messageID is -1, as for ERROR_DIFFERENCE_FIRM_VER and
	 * ERROR_NONE.
	 */
	ERROR_SAME_VER,
	/** アプリのバージョンとプリンターのファームウェアバージョンが異なる際のエラー */
	ERROR_DIFFERENCE_FIRM_VER,
	/** 新しいフォーマットで保存する際、その機器では保存できないエラー */
	ERROR_DISABLE_SAVE(R.string.error_disable_save),
	/** Blocks読み込み失敗エラー */
	ERROR_LOADING_FAILED(R.string.error_loading_failed),
	/** システムエラー */
	ERROR_SYSTEM(R.string.error_unknown),
	ERROR_UNSUPPORTED_HIGH_RESOLUTION(R.string.error_unsupport_high_resolution),
	/** エラーなし */
	ERROR_NONE;

	private int messageID;

	/**
	 * Stores the string resource id of the message for this error.
	 */
	private Error (int messageID) {
		this.messageID = messageID;
	}

	/**
	 * Used by the argument-less constants; -1 marks that no message resource is attached.
	 */
	private Error () {
		this.messageID = -1;
	}

	/**
	 * Returns -1 for ERROR_SAME_VER, ERROR_DIFFERENCE_FIRM_VER and ERROR_NONE, so check it before
	 * using it in a resource lookup.
	 */
	public int getMessageID() {
		return messageID;
	}
}
