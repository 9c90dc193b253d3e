/*
 * Extends Paint to draw one line of text inside a rectangle, either with extra spacing between
 * characters or with the characters spread to fill the rectangle's width. Horizontal text is split
 * into grapheme clusters with BreakIterator, and each cluster is placed at a running x position.
 * Vertical text is drawn one char at a time, each turned about its own pivot by a separate matrix.
 * getSpacedTextHorizontalWidth and getSpacedTextVerticalWidth measure the unjustified layouts.
 * Drawing temporarily switches the paint's own text alignment and restores it, so the caller's
 * alignment decides where unjustified text starts.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.obvovan.ptouch.Util;

import java.text.BreakIterator;
import java.util.ArrayList;

/**
 * 1. 拡張されたPainter。文字間を設定できる。
 * 2. [プロ仕様]同じ長さ揃えを設定できる。
 */
public class CustomTextPaint extends Paint{

	/**
	 * Outline bounds equal this when the outline is empty; getTextGlyphWidth then falls back to
	 * the advance width.
	 */
	private static final RectF RECTF_ZERO = new RectF(0, 0, 0, 0);
	private static final int START_CHARACTER = 0x20;// space
	private static final int END_CHARACTER = 0x7f;// delete
	//文字間のスペース。縦書きー＞一文字の幅を１とする。横書き->全角の文字を１とする。
	private float mCharSpace = 0f;
	//同じ長さ揃えが設定する
	private boolean isAlignmentEqualLen = false;

	public CustomTextPaint(int flags) {
		super(flags);
	}

	public void setCharacterSpace(float mCharSpace) {
		this.mCharSpace = mCharSpace;
	}

	public void setAlignmentEqualLen(boolean isAlignmentEqualLen){
		this.isAlignmentEqualLen = isAlignmentEqualLen;
	}



	/**
	 * テキストを描画するメソッド
	 */
	public void drawText(Canvas canvas, String text, RectF rect,
			boolean vert, TextObjectDraw.DrawStrategy strategy) {
		if (vert) {
			drawTextVertically(canvas, text, rect);
		} else {
			drawTextHorizontally(canvas, text, rect);
		}
	}

	/**
	 * 横書きの場合、テキストを描画するメソッド
	 */
	private void drawTextHorizontally(Canvas canvas, String text,
			RectF rect) {
		// The caller's alignment is saved because both branches switch to LEFT, and it is restored
		// at the end.
		Align align = this.getTextAlign();
		Float drawLeft;

		Float leftMargin = rect.left;

		// In justified mode, the gap is the width left after all glyph widths, shared between the
		// units. For example, width 100 with three clusters of 20 gives (100-60)/2 = 20 per gap.
		if (isAlignmentEqualLen) {
			this.setTextAlign(Align.LEFT);
			ArrayList<String> orgArrayList = getCharacterBoundaryCluster(text);
			if (!orgArrayList.isEmpty()) {
				drawLeft = correctLeftSideProtrusion(orgArrayList.get(0), leftMargin);
				float totalGlyphWidth = 0.0f;
				for (String character:orgArrayList) {
					float characterGlyphWidth = getTextGlyphWidth(character, 0, 0);
					totalGlyphWidth += characterGlyphWidth;
				}
				// Consecutive Thai clusters are joined first, so gaps fall only between the joined
				// units.
				ArrayList<String> finalArrayList = getStringClusterOfJustifiedDrawing(orgArrayList);
				float characterSpace = (rect.width() - totalGlyphWidth) / (finalArrayList.size() - 1);
				drawTextOnCanvas(canvas, finalArrayList, drawLeft, rect, characterSpace);
			}
		} else {
			// The start position is computed while the caller's alignment is still set, because
			// getAlignAdjustedLeftPosition reads it. Setting LEFT first would always start at
			// rect.left.
			drawLeft = getAlignAdjustedLeftPosition(leftMargin, getSpacedTextHorizontalWidth(text), rect);
			this.setTextAlign(Align.LEFT);
			ArrayList<String> orgArrayList = getCharacterBoundaryCluster(text);
			if (!orgArrayList.isEmpty()) {
				drawLeft = correctLeftSideProtrusion(orgArrayList.get(0), drawLeft);
				// The gap is mCharSpace times the average ASCII width from getAverageTextWidth.
				drawTextOnCanvas(canvas, orgArrayList, drawLeft, rect, mCharSpace * getAverageTextWidth());
			}
		}

		this.setTextAlign(align);
	}

	/**
	 * 左側がオーバーラップされるるかどうかをチェック
	 */
	private float correctLeftSideProtrusion(String text, float x) {
		// If the glyph outline reaches left of its origin, the start moves right by that overhang.
		// For example, an outline starting at -1.5 turns x into x+1.5.
		RectF rangeTextShape = getTextPathRectF(text, 0, 0);
		if (rangeTextShape.left < 0) {
			return x - rangeTextShape.left;
		}
		return x;
	}

	private ArrayList<String> getStringClusterOfJustifiedDrawing(ArrayList<String> orgArrayList) {
		ArrayList<String> finalArrayList = new ArrayList<String>();
		int clusterTotalCount = orgArrayList.size();
		for (int clusterIndex = 0; clusterIndex < clusterTotalCount; ++clusterIndex) {
			String characterCluster = orgArrayList.get(clusterIndex);
			// A cluster starts a new entry unless it and the cluster before it both contain Thai
			// characters. For example, clusters A, T1, T2, B, with T1 and T2 Thai, become A, T1T2,
			// B.
			boolean addToNewCluster = clusterIndex == 0 ||
			!(hasThaiCharacter(characterCluster) &&
			hasThaiCharacter(orgArrayList.get(clusterIndex-1)));
			if (addToNewCluster) {
				finalArrayList.add(characterCluster);
			} else {
				if (finalArrayList.size() > 0) {
					String lastItemOfFinalList = finalArrayList.get(finalArrayList.size() - 1);
					finalArrayList.set(finalArrayList.size() - 1, lastItemOfFinalList + characterCluster);
				}
			}
		}
		return finalArrayList;
	}

	private float getAlignAdjustedLeftPosition(float leftMargin, float totalCharactersTextWidth,
			RectF rect) {
		float drawLeft;
		drawLeft = leftMargin;
		// Centre adds half the unused width and right adds all of it, so width 100 and text 60
		// give +20 or +40. Text wider than the rect gives a negative shift.
		if (this.getTextAlign() == Align.CENTER) {
			drawLeft += ((rect.width() - totalCharactersTextWidth) / 2);
		} else if (this.getTextAlign() == Align.RIGHT) {
			drawLeft += (rect.width() - totalCharactersTextWidth);
		}
		return drawLeft;
	}

	/**
	 * ボックス端端マークに合うようにテキストを描画する
	 */
	private void drawTextOnCanvas(Canvas canvas,
	ArrayList<String> finalArrayList, float adjustedDrawLeft, RectF rect,
	float baseCharacterSpace) {
		// rect.top serves as the baseline y of every cluster.
		final float drawBottom = rect.top;
		float localDrawLeft = adjustedDrawLeft;
		for (String cluster:finalArrayList) {
			canvas.drawText(cluster, localDrawLeft, drawBottom, this);
			// Each cluster advances by its measured width plus the gap, so gaps appear only
			// between clusters.
			localDrawLeft += baseCharacterSpace + measureText(cluster);
		}
	}

	private ArrayList<String> getCharacterBoundaryCluster(String orgText) {
		// BreakIterator's character instance yields user-perceived characters, so a base letter
		// and its combining marks stay together. Empty text gives an empty list.
		BreakIterator characterIterator = BreakIterator.getCharacterInstance();
		characterIterator.setText(orgText);
		ArrayList<String> orgArrayList = new ArrayList<String>();
		int endIndex = 0;
		int startIndex = 0;
		while ((endIndex = characterIterator.next()) != BreakIterator.DONE) {
			String singleCharacter = orgText.substring(startIndex, endIndex);
			orgArrayList.add(singleCharacter);
			startIndex = endIndex;
		}
		return orgArrayList;
	}

	private boolean hasThaiCharacter(String characterCluster) {
		char[] characterArray = characterCluster.toCharArray();
		for (Character character:characterArray) {
			if (isThaiCharacter(character)) {
				return true;
			}
		}
		return false;
	}

	// Thai block of the Unicode table
	private boolean isThaiCharacter(Character currentCharacter) {
		return currentCharacter >= '\u0e00' && currentCharacter <= '\u0e7f';
	}

	private RectF getTextPathRectF(String text, float x, float y) {
		Path textPath = new Path();
		getTextPath(text, 0, text.length(), x, y, textPath);
		RectF boundsOfText = new RectF();
		textPath.computeBounds(boundsOfText, false);
		return boundsOfText;
	}

	/**
	 * Takes into account textPath and the usual width of the space this text takes up.
	 * Return the width of the text.
	 * @param glyph
	 * @return The width of glyph
	 */
	private float getTextGlyphWidth(String glyph, float x, float y) {
		// Returns the width of the rectangle Util.mergeRect builds from the advance box and the
		// outline box. An empty outline returns the plain advance width.
		RectF boundsOfText = getTextPathRectF(glyph, x, y);
		final RectF normalBounds = new RectF(x, y, x + measureText(glyph), boundsOfText.bottom);
		if (RECTF_ZERO.equals(boundsOfText)) {
			return normalBounds.width();
		}
		return Util.mergeRect(normalBounds, boundsOfText).width();
	}

	/**
	 * 縦書きの場合、テキストを描画するメソッド
	 */
	private void drawTextVertically(Canvas canvas, String text, RectF rect) {
		Align align = this.getTextAlign();

		// 文字高さを計算
		FontMetrics fontMetrics = getFontMetrics();
		// For example, top -30 and bottom 8 give a height of 38. In vertical drawing, each
		// character takes this much room along the rect's width.
		float charHeight = Math.abs(fontMetrics.top) + fontMetrics.bottom;

		// 左端
		float drawLeft = rect.left;
		// 行ごとに描画
		float drawRight = drawLeft + charHeight / 2;
		float drawTop = rect.top;

		float characterSpace = 0;
		int charCount = text.length();

		// In justified mode, the gaps share the width the characters leave free; for example,
		// width 200 with four characters of height 38 gives (200-152)/3 = 16. Otherwise the gap is
		// mCharSpace character heights, and centre or right alignment shifts the start by half or
		// all of the unused width.
		if (isAlignmentEqualLen) {
			//均等揃えを実現するためには、どうすれば文字間を シュミレーションする。
			characterSpace = (rect.width() - (charCount * charHeight)) / (charCount - 1);
		} else {
			//入力した文字間は入力した文字間にする。
			characterSpace = mCharSpace * charHeight;

			float textHeight = charCount * charHeight + (charCount - 1) * characterSpace;
			if (align == Align.CENTER) {
				drawRight += (rect.width() - textHeight) / 2;
			} else if (align == Align.RIGHT) {
				drawRight += (rect.width() - textHeight);
			}
		}

		// 文字描画
		this.setTextAlign(Align.CENTER);
		// 回転の中心のY座標
		float pivotTop = fontMetrics.top + drawTop + charHeight / 2;
		// Unlike horizontal drawing, this loop walks UTF-16 chars rather than clusters. Each
		// char's matrix is applied between save and restore, so the transforms never accumulate.
		for (int i = 0; i < charCount; i++) {
			String drawText = "" + text.charAt(i);
			canvas.save();
			Matrix m = new Matrix();
			// Every char first gets a 270 degree turn about its pivot, and only the first matching
			// category then applies. Rotate chars get another 90 degrees, a full turn, so they
			// stay upright. Long chars are mirrored and then turned another 270 degrees, which
			// nets a top-to-bottom flip about the pivot.
			m.postRotate(270f, drawRight, pivotTop);
			if (CharType.Rotate.isContain(drawText)) {
				m.postRotate(90f, drawRight, pivotTop);
			} else if (CharType.Long.isContain(drawText)) {
				m.preScale(-1.0f, 1.0f, drawRight, pivotTop);
				m.postRotate(270f, drawRight, pivotTop);
			} else if (CharType.Small.isContain(drawText)) {
				// Small chars shift on both axes by half of the character height minus half of
				// their own width.
				float offset = charHeight / 2 - measureText(drawText) / 2;
				m.postTranslate(-offset, -offset);
			} else if (CharType.Punctuation.isContain(drawText)) {
				m.postTranslate(-charHeight / 2, -charHeight / 2);
			}
			canvas.concat(m);
			canvas.drawText(drawText, drawRight, drawTop, this);
			canvas.restore();
			m.reset();
			// The next char starts one character height plus the gap further along.
			drawRight += charHeight + characterSpace;
		}

		this.setTextAlign(align);
	}

	/**
	 * 縦書きの場合、インプットテキストのテキスト幅を間隔を含めて取得
	 *
	 * @param text インプットテキスト
	 * @return インプットテキストのテキスト幅
	 */
	public float getSpacedTextVerticalWidth(String text) {

		FontMetrics fontMetrics = getFontMetrics();
		float charHeight = Math.abs(fontMetrics.top) + fontMetrics.bottom;

		// Matches the unjustified vertical layout: n heights plus n-1 gaps. For example, height
		// 38, three chars and mCharSpace 0.5 give 114 + 38 = 152.
		int charCount = text.length();
		// The spacing is a share of the character height, as when drawing.
		return charHeight * charCount + mCharSpace * charHeight * (charCount - 1);
	}

	/**
	 * 横書きの場合、インプットテキストのテキスト幅を間隔を含めて取得
	 *
	 * @param text インプットテキスト
	 * @return インプットテキストのテキスト幅
	 */
	public float getSpacedTextHorizontalWidth(String text) {

		float characterSpace = mCharSpace * getAverageTextWidth();

		ArrayList<String> clusters = getCharacterBoundaryCluster(text);
		int charCount = clusters.size();

		float width = 0.0f;

		Align align = this.getTextAlign();

		// Measuring uses LEFT alignment, as horizontal drawing does, so the outline positions
		// match the drawn ones.
		this.setTextAlign(Align.LEFT);

		for (int i = 0; i < charCount; i++) {
			String drawText = clusters.get(i);
			if (i == 0) {
				// The first cluster adds its left overhang, as correctLeftSideProtrusion does when
				// drawing.
				RectF rangeTextShape = getTextPathRectF(drawText, 0, 0);
				if (rangeTextShape.left < 0) {
					width -= rangeTextShape.left;
				}
			}
			float characterWidth;
			// Only the last cluster uses its glyph width, measured at the running width, so an
			// overhang past its advance counts. Earlier clusters use advance widths, as
			// drawTextOnCanvas does.
			if (i == charCount - 1) {
				characterWidth = getTextGlyphWidth(drawText, width, 0);
			} else {
				characterWidth = measureText(drawText);
			}
			width += characterWidth;
		}

		this.setTextAlign(align);

		return width + characterSpace * (charCount - 1);
	}

	/**
	 *  フォントファイルの中の95のアルファベットの文字幅の平均値を計算。
	 * @return 95のアルファベットの文字幅の平均値
	 */
	private float getAverageTextWidth() {

		StringBuilder allAlphabet = new StringBuilder();

		// Appends chars 0x20 through 0x7e, 95 in all, and divides their total width by 0x7f - 0x20
		// = 95.
		for (char a = START_CHARACTER; a < END_CHARACTER; a++) {
			allAlphabet.append(a);
		}
		return this.measureText(allAlphabet.toString()) / (END_CHARACTER- START_CHARACTER);
	}

	/**
	 *  Keeps track of characters categories
     */
	enum CharType {

		/**
		 * Each constant lists the characters that get that category's transform in vertical
		 * drawing.
		 */
		Rotate("()[]{}\u00ab\u00bb\u2039\u203a\u2768\u2769\u276a\u276b\u276c\u276d\u276e\u276f\u2770\u2771\u2772\u2773\u2774\u2775\u2985\u2986\u3008\u3009\u300a\u300b\u300c\u300d\u300e\u300f\u3010\u3011\u3014\u3015\u3016\u3017\u3018\u3019\ufd3e\ufd3f\ufe59\ufe5a\ufe5b\ufe5c\ufe5d\ufe5e\uff08\uff09\uff3b\uff3d\uff5b\uff5d\uff62\uff63\uffe3\uff3f\u2026\u2025\u2192\u2190\u2191\u2193\uff1d\u3013\uff5c\u2016\u2225"){
			public boolean isContain(String text) {
				return contains(text);
			}
		},
		Long("\u30fc\uff70-~~\u301c\uff5e\u30fc\u2014\u2010\u301c\u2015") {
			public boolean isContain(String text) {
				return contains(text);
			}
		},
		Small("\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u308e\u30a1\u30a3\u30a5\u30a7\u30a9\u30c3\u30e3\u30e5\u30e7\u30ee\u30f5\u30f6") {
			public boolean isContain(String text) {
				return contains(text);
			}
		},
		Punctuation("\u3001\u3002\uff0c\uff0e") {
			public boolean isContain(String text) {
				return contains(text);
			}
		};

		private final String mCharacters;

		CharType(String characters) {
			mCharacters = characters;
		}

		/**
		 * This is a substring test, so a run of consecutive listed characters also matches;
		 * drawTextVertically only passes single chars.
		 */
		boolean contains(String text) {
			return mCharacters.contains(text);
		}

		public abstract boolean isContain(String text);

	}

}
