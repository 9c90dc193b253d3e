package com.obvovan.pns.lbxlibrarymanager;

import android.content.SharedPreferences;
import android.graphics.RectF;

import com.obvovan.pns.Unit;
import com.obvovan.pns.labelmanager.Util;
import com.obvovan.ptouch.ptdocument.CText;

/**
 * テキストオブジェクトのプロパティ
 * Each member works on the wrapped CText; on any other object a getter returns null (0, false)
 * and a setter does nothing.
 */
public interface TextProperty extends ObjectProperty {

	default CText textObject() {
		return getCObject() instanceof CText ? (CText) getCObject() : null;
	}

	default String getTextString() {
		return textObject() == null ? null : textObject().getText();
	}

	default void setTextString(String text) {
		if (textObject() != null) {
			textObject().setText(text);
		}
	}

	default String getTextFontName() {
		return textObject() == null ? null : textObject().getFontName();
	}

	default void setTextFontName(String name) {
		if (textObject() != null) {
			textObject().setFontName(name);
		}
	}

	default FontParams getTextFontParams() {
		CText text = textObject();
		if (text == null) {
			return null;
		}
		FontParams params = new FontParams();
		params.setFontFileName(text.getFontName());
		params.setBold(text.getBold());
		params.setItalic(text.getItalic());
		params.setFontSize(Unit.getPT(text.getTextSizePT()));
		params.setAlign(text.getHorizontalAlignment());
		return params;
	}

	/** テキストサイズ(pixel) */
	default float getTextSize() {
		return textObject() == null ? 0f : textObject().getTextSize();
	}

	default String getTextHorizontalAlignment() {
		return textObject() == null ? null : textObject().getHorizontalAlignment();
	}

	default void setTextHorizontalAlignment(String align) {
		if (textObject() != null) {
			textObject().setHorizontalAlignment(align);
		}
	}

	default String getTextVerticalAlignment() {
		return textObject() == null ? null : textObject().getVerticalAlignment();
	}

	default void setTextVerticalAlignment(String align) {
		if (textObject() != null) {
			textObject().setVerticalAlignment(align);
		}
	}

	default String getTextControl() {
		return textObject() == null ? null : textObject().getTextControl();
	}

	default void setTextControl(String control) {
		if (textObject() != null) {
			textObject().setTextControl(control);
		}
	}

	default String getTextEffect() {
		return textObject() == null ? null : textObject().getEffect();
	}

	default float getTextObjectWidthPt(float textScale, String text, String fontName, float fontSize) {
		return textObject() == null ? 0f : textObject().getObjectWidthPt(textScale, text, fontName, fontSize);
	}

	default float getTextObjectHeightPt(float textScale, String text, String fontName, float fontSize) {
		return textObject() == null ? 0f : textObject().getObjectHeightPt(textScale, text, fontName, fontSize);
	}

	default void setTextAddObjectParam(RectF rectPt, String font, String data, String sizePt, int objectNum) {
		if (textObject() != null) {
			textObject().setAddObjectParam(rectPt, font, data, sizePt, objectNum);
		}
	}

	/** 親オブジェクトの文字列をコピーする */
	default void updateTextLinkObjectData(LBXObjectBase parent) {
		if (textObject() != null) {
			textObject().updateLinkObjectData(parent.getCObject());
		}
	}

	/** 親オブジェクトのフォント設定をコピーする */
	default void updateTextLinkObjectProperties(LBXObjectBase parent) {
		if (textObject() != null) {
			textObject().updateLinkObjectProperties(parent.getCObject());
		}
	}

	/** 文字が入っていないテキストオブジェクトか */
	default boolean isBlankText() {
		return textObject() != null && textObject().getText().isEmpty();
	}

	/** 編集種別ごとに保存したフォント設定をテキストに適用する */
	default void setTextStatus(Util.Type type, SharedPreferences preferences) {
		if (textObject() == null || !preferences.contains(type.name() + "_TEXT_FONT_NAME")) {
			return;
		}
		textObject().setFontName(preferences.getString(type.name() + "_TEXT_FONT_NAME", ""));
		textObject().setBold(preferences.getBoolean(type.name() + "_TEXT_BOLD", false));
		textObject().setItalic(preferences.getBoolean(type.name() + "_TEXT_ITALIC", false));
		textObject().setHorizontalAlignment(preferences.getString(type.name() + "_TEXT_ALIGN", TextObjectDefaults.getAddHorizontalAlign()));
	}

	/** テキストのフォント設定を編集種別ごとに保存する */
	default void saveTextStatus(Util.Type type, SharedPreferences preferences) {
		if (textObject() == null) {
			return;
		}
		preferences.edit()
				.putString(type.name() + "_TEXT_FONT_NAME", textObject().getFontName())
				.putBoolean(type.name() + "_TEXT_BOLD", textObject().getBold())
				.putBoolean(type.name() + "_TEXT_ITALIC", textObject().getItalic())
				.putString(type.name() + "_TEXT_ALIGN", textObject().getHorizontalAlignment())
				.apply();
	}
}
