package com.obvovan.ptouch.ptdocument;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class CTextFontName {

	private final String SUFFIX_REGULAR = "_r";
	private final String SUFFIX_BOLD = "_b";
	private final String SUFFIX_ITALIC = "_i";
	private final String SUFFIX_BOLD_ITALIC = "_v";

	/**
	 * Every style suffix has two characters, which isSameFont relies on when it strips one from
	 * the end of a name.
	 */
	private final List<String> SUFFIX_LIST = Arrays.asList(SUFFIX_REGULAR, SUFFIX_BOLD, SUFFIX_ITALIC, SUFFIX_BOLD_ITALIC);

	private CDeviceInfo mDi = new CDeviceInfo();

	private String mDisplayName;
	private String mFontFamilyName;

	public CTextFontName(String displayName, String fontFamilyName) {
		this.mDisplayName = displayName;
		this.mFontFamilyName = fontFamilyName;
	}

	/**
	 * Get Font Display Name
	 */
	public String getDisplayName() {
		return this.mDisplayName;
	}

	/**
	 * Get Regular Font Name
	 */
	public String getRegularFontName() {
		return this.makeFontName(SUFFIX_REGULAR);
	}

	/**
	 * Get Bold Font Name
	 */
	public String getBoldFontName() {
		return this.makeFontName(SUFFIX_BOLD);
	}

	/**
	 * Get Italic Font Name
	 */
	public String getItalicFontName() {
		return this.makeFontName(SUFFIX_ITALIC);
	}

	/**
	 * Get Bold Italic Font Name
	 */
	public String getBoldItalicFontName() {
		return this.makeFontName(SUFFIX_BOLD_ITALIC);
	}

	/**
	 * Make  FontName
	 */
	private String makeFontName(String fontStyle) {
		// The font file is looked for as the font path plus family name, suffix and .ttf, for
		// example Foo_b.ttf for bold.
		String tmpFontName = this.mFontFamilyName + fontStyle;
		String tmpFontPath = this.mDi.getFontPath() + tmpFontName + ".ttf";
		File tmpFile = new File(tmpFontPath);

		// Return with Regular Style when do not exists specified font style
		if (!tmpFile.exists()) {
			tmpFontName = this.mFontFamilyName + SUFFIX_REGULAR;
		}
		return tmpFontName;

	}

	/**
	 * Compared font name with font family name
	 */
	public boolean isSameFont(String fontName) {
		String tmp = fontName;
		// Only one suffix can match, since all four differ, so at most one is stripped; a name
		// without any suffix is compared as it stands.
		for (String fontStyle: SUFFIX_LIST) {
			if (fontName.endsWith(fontStyle)) {
				tmp = fontName.substring(0, fontName.length() - fontStyle.length());
			}
		}

		if (this.mFontFamilyName.equals(tmp)) {
			return true;
		}
		return false;
	}

}
