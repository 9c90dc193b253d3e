/*
 * Wraps one IObject and forwards drawing, rectangle, anchor and angle calls to it or to the
 * CObject it holds. The wrapped object comes from an existing IObject, from a CObject, or from a
 * new CText, CSymbol, CBarcode, CFrame or CImage picked by LBXObjectType. objectType maps
 * CObject.ObjectType values onto LBXObjectType and treats an Image named "#Photo" as Photo. The
 * width and height getters swap their axes at angle 270 for non-text objects. The text helpers act
 * only on CText and CDatetime, and column data is parsed from the object name by
 * MultiTextStructure.
 */
package com.obvovan.pns.lbxlibrarymanager

import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF

import com.obvovan.pns.autolayout.MultiTextStructure
import com.obvovan.ptouch.bpac.IObject
import com.obvovan.ptouch.ptdocument.CBarcode
import com.obvovan.ptouch.ptdocument.CDatetime
import com.obvovan.ptouch.ptdocument.CFrame
import com.obvovan.ptouch.ptdocument.CImage
import com.obvovan.ptouch.ptdocument.CObject
import com.obvovan.ptouch.ptdocument.CSymbol
import com.obvovan.ptouch.ptdocument.CText

class LBXObjectBase : TextProperty {

    /**
     * This field is set once by a constructor and never reassigned, and every member reads through
     * it.
     */
    private val mIObject: IObject

    constructor(obj: IObject) {
        mIObject = obj
    }

    constructor(obj: CObject) {
        // The CObject is wrapped in a new IObject.
        mIObject = IObject(obj)
    }

    constructor(type: LBXObjectType) {
        // Only these five types can be created here. Photo, Rect, Datetime, Group, Poly, Table and
        // Other fall to the else branch and throw an IllegalArgumentException with no message.
        mIObject = when (type) {
            LBXObjectType.Text -> IObject(CText())
            LBXObjectType.Symbol -> IObject(CSymbol())
            LBXObjectType.Barcode -> IObject(CBarcode())
            LBXObjectType.Frame -> IObject(CFrame())
            LBXObjectType.Image -> IObject(CImage())

            else -> throw IllegalArgumentException()
        }
    }

    /**
     * オブジェクト取得
     *
     * @return オブジェクト
     */
    override val cObject: CObject
        get() = mIObject.getObject()

    /**
     * オブジェクトの最大幅を設定する
     *
     * @param maxSize 最大値 pt
     */
    fun setMaxWidth(maxSize: Float) {
        // The limit is set on the CObject itself, not through the IObject wrapper.
        mIObject.getObject().setMaxWidth(maxSize)
    }

    /**
     * オブジェクトの内容を描画する
     * (プリントDPIで計算された値を指定すること。 プレビュー用に呼ぶためには、"drawObject"を使う)
     *
     * @param canvas     描画先
     * @param mag 拡大率
     * @param objColor オブジェクト色
     * @param labelColor ラベル色
     * @param enableAntiAlias アンチエイリアスを有効にするか
     * @param dpi 描画に使うDPI
     * @return 終了状態
     */
    fun drawObject(canvas: Canvas, mag: Float, objColor: Int, labelColor: Int, enableAntiAlias: Boolean, dpi: PointF): Boolean {
        // The dpi is passed through, so the caller picks the print or preview scale.
        return mIObject.getObject().drawObject(canvas, mag, objColor, labelColor, enableAntiAlias, dpi)
    }

    /**
     * オブジェクトの内容を描画する
     * (プレビュー用のDPIで計算された値を指定すること。 プリント用に呼ぶためには、dpiを指定する"drawObject"を使う)
     *
     * @param canvas     描画先
     * @param mag        拡大率
     * @param objColor   オブジェクト色
     * @param labelColor ラベル色
     * @param enableAntiAlias アンチエイリアスを有効にするか
     * @return 終了状態
     */
    fun drawObject(canvas: Canvas, mag: Float, objColor: Int, labelColor: Int, enableAntiAlias: Boolean): Boolean {
        // No dpi is passed here, so the CObject picks the scale.
        return mIObject.getObject().drawObject(canvas, mag, objColor, labelColor, enableAntiAlias)
    }

    /**
     * オブジェクトの内容を描画する
     *
     * @param canvas     描画先
     * @param mag        拡大率
     * @param enableAntiAlias アンチエイリアスを有効にするか
     */
    fun drawObject(canvas: Canvas, mag: Float, enableAntiAlias: Boolean): Boolean {
        // No colours are passed, so the CObject's own colours apply.
        return mIObject.getObject().drawObject(canvas, mag, enableAntiAlias)
    }

    /**
     * プレビューを描画する
     (プレビューの大きさをPrintDPIで計算された値で指定します
     *
     * @param canvas     描画先
     * @param mag        拡大率
     * @param objColor   オブジェクト色
     * @param labelColor ラベル色
     * @param enableAntiAlias アンチエイリアスを有効にするか
     * @param folderPath フォルダパス
     * @return 終了状態
     */
    fun drawObject(canvas: Canvas, mag: Float, objColor: Int, labelColor: Int, enableAntiAlias: Boolean, folderPath: String): Boolean {
        // folderPath is passed unchanged to the CObject.
        return mIObject.getObject().drawObject(canvas, mag, objColor, labelColor, enableAntiAlias,  folderPath)
    }

    /**
     * オブジェクトの矩形を取得
     *
     * @return 矩形
     */
    /**
     * オブジェクトの矩形を設定
     *
     * @param rect オブジェクト矩形 RectF (pt)
     */
    var rect: RectF
        get() = mIObject.getRect()
        set(rect) {
            // Both accessors go through IObject, not the CObject.
            mIObject.setRect(rect)
        }

    /**
     * オブジェクトの名前を取得
     *
     * @return オブジェクト名
     */
    val objectName: String
        get() = mIObject.getObjectName()

    /**
     * オブジェクトの種類を取得
     *
     * @return オブジェクトタイプ
     */
    val objectType: LBXObjectType get() {
        // The Photo test must come before the plain Image test, because a photo is also an Image.
        // An Image named "#Photo" gives Photo, and an Image with any other name gives Image.
        return if (mIObject.getObjectType() == CObject.ObjectType.Image && mIObject.getObjectName() == "#Photo") {
            LBXObjectType.Photo
        } else if (CObject.ObjectType.Image == mIObject.getObjectType()) {
            LBXObjectType.Image
        } else if (CObject.ObjectType.Text == mIObject.getObjectType()) {
            LBXObjectType.Text
        } else if (CObject.ObjectType.Barcode == mIObject.getObjectType()) {
            LBXObjectType.Barcode
        } else if (CObject.ObjectType.Rect == mIObject.getObjectType()) {
            LBXObjectType.Rect
        } else if (CObject.ObjectType.Symbol == mIObject.getObjectType()) {
            LBXObjectType.Symbol
        } else {
            // All the types not matched above are resolved in getObjectType2.
            getObjectType2()
        }
    }

    private fun getObjectType2(): LBXObjectType {
        return when {
            // Any type not listed here maps to Other.
            CObject.ObjectType.Frame == mIObject.getObjectType() -> LBXObjectType.Frame
            CObject.ObjectType.Datetime == mIObject.getObjectType() -> LBXObjectType.Datetime
            CObject.ObjectType.Group == mIObject.getObjectType() -> LBXObjectType.Group
            CObject.ObjectType.Poly == mIObject.getObjectType() -> LBXObjectType.Poly
            CObject.ObjectType.Table == mIObject.getObjectType() -> LBXObjectType.Table

            else -> LBXObjectType.Other
        }
    }

    /**
     * [提供]オブジェクト比較
     *
     * @param old 比較対象
     * @return true 同一オブジェクト
     */
    fun isObjectEqual(old: LBXObjectBase?): Boolean {
        // This checks reference identity (===) on the underlying CObject, so two wrappers built
        // separately around the same CObject compare equal. A null argument gives false.
        return old != null && old.mIObject.getObject() === mIObject.getObject()
    }

    /**
     * オブジェクトの矩形を取得(Pt)
     *
     * @return 矩形(pt)
     */
    var rectPt: RectF
        get() = mIObject.getRectPt()
        set(rect) {
            // These accessors use IObject's Pt methods, which are separate from the ones rect
            // uses.
            mIObject.setRectPt(rect)
        }

    /**
     * オブジェクト貼り付け位置を取得
     *
     * @return 貼り付け位置
     */
    /**
     * オブジェクト貼り付け位置設定
     *
     * @param anchor 貼り付け位置
     */
    var anchor: String
        get() = cObject.getAnchor()
        set(anchor) {
            // The anchor string is read and written on the CObject directly.
            cObject.setAnchor(anchor)
        }

    /**
     * オブジェクトのAttributeID(バーコードDB用)
     *
     * @return AttributeID文字列
     */
    fun getObjectAttributeID(): String {
        return cObject.getObjectAttributeID()
    }

    /**
     * オブジェクトの高さを取得(Pt)
     *
     * @return 高さ(Pt)
     */
    fun getObjectHeightPt(printDpi: PointF): Float {
        return when {
            // Text never swaps axes. For other objects at angle 270, the IObject width is reported
            // as the height. For example, width 100 and height 20 are returned as height 100 and
            // width 20.
            cObject is CText -> mIObject.getObjectHeightPt(printDpi)
            isWriteDirectionVertical() -> mIObject.getObjectWidthPt(printDpi)
            else -> mIObject.getObjectHeightPt(printDpi)
        }
    }

    /**
     * オブジェクトの幅を取得(Pt)
     *
     * @return 幅(Pt)
     */
    fun getObjectWidthPt(printDpi: PointF): Float {
        return when {
            cObject is CText -> mIObject.getObjectWidthPt(printDpi)
            // This mirrors getObjectHeightPt: at angle 270 the IObject height is reported as the
            // width.
            isWriteDirectionVertical() -> mIObject.getObjectHeightPt(printDpi)
            else -> mIObject.getObjectWidthPt(printDpi)
        }
    }

    /**
     * 印刷時の背景含まない全体サイズ（枠の内側のRect）を取得する.
     * IObject.getObject().getFrameInsideRect(dpi)
     *
     * dpiは、プレビュー用を与えると、プレビュー用のサイズで戻ってくる
     * PrintDpi を与えると、PrintDpi の RectF が戻ってくる。
     *
     * @return プレビュー用または、印刷用のDPIで計算した矩形
     *
     * @see CObject.getFrameInsideRect
     */
    fun getFrameInsideRect(dpi: PointF): RectF {
        return this.mIObject.getObject().getFrameInsideRect(dpi)
    }

    /**
     * オブジェクトが縦書きかどうか
     *
     * @return true:縦書き  false:横書き
     */
    fun isWriteDirectionVertical(): Boolean {
        // This is an exact float comparison, so only 270 counts as vertical; 90 or -90 count as
        // horizontal.
        return cObject.getAngle() == 270f
    }

    val column: Column get() {
        // Objects whose objectType is not Text return None without the name being parsed.
        if (!isTextObject())
            return Column.None

        // A null result means the name does not parse as a multi-text structure and gives None.
        // Otherwise the structure's pattern is mapped through Column.valueFromId.
        val structure = MultiTextStructure.convertFromName(objectName)

        return if (structure == null)
            Column.None
        else Column.valueFromId(structure.pattern)

    }

    fun isMultiText(): Boolean {
        // Unlike column, this does not check that the object is text.
        return MultiTextStructure.convertFromName(objectName) != null
    }

    val multiTextStructure: MultiTextStructure?
        get() = MultiTextStructure.convertFromName(objectName)

    // テキストオブジェクトかを検査する
    private fun isTextObject(): Boolean {
        // Datetime objects do not count as text here, because only LBXObjectType.Text passes.
        return objectType == LBXObjectType.Text
    }

    /**
     * テキストオブジェクトのフォント情報をFontParamsの値で置換
     */
    fun setTextFont(fontParams: FontParams, isSameFont: Boolean) {
        // The property is copied to a local so that the smart cast to CText or CDatetime holds.
        val cObject = cObject
        if (cObject is CText) {
            (cObject).setItalic(fontParams.isItalic)
            (cObject).setBold(fontParams.isBold)
            //  すべて同じときのみフォントサイズを更新する
            val fontSize: Float = fontParams.fontSize
            // Italic and bold are always applied. The size changes only when it is non-zero and
            // isSameFont is true. A fontSize of 12 becomes the string "12.0pt".
            if (fontSize != 0F && isSameFont) {
                cObject.setTextSizePT(fontSize.toString() + "pt")
            }
        } else if (cObject is CDatetime) {
            (cObject).setItalic(fontParams.isItalic)
            (cObject).setBold(fontParams.isBold)
            // すべて同じときのみフォントサイズを更新する
            val fontSize: Float = fontParams.fontSize
            // Datetime also updates its original size. isDrawTextSizeLimited compares against that
            // value, so it sees the new size.
            if (fontSize != 0F && isSameFont) {
                (cObject).setTextSizePT(fontSize.toString() + "pt")
                (cObject).setOrgTextSizePT(fontSize.toString() + "pt")
            }
        }
    }

    fun getDrawTextSize(): Float {
        val cObject = cObject
        return when {
            // Kinds other than CText and CDatetime report 0.
            cObject is CText -> cObject.drawTextSize()
            cObject is CDatetime -> cObject.drawTextSize()
            else -> 0F
        }
    }

    val drawTextSizePT: Float get() {
        val cObject = cObject
        return when {
            cObject is CText -> cObject.drawTextSizePT()
            cObject is CDatetime -> cObject.drawTextSizePT()
            else -> 0F
        }
    }

    // ラベルの設定値と実際の描画サイズが違うかチェックします。
    fun isDrawTextSizeLimited(): Boolean {
        val cObject = cObject
        return when {
            // The drawn point size is compared exactly with the configured size converted by
            // Unit.getPT. Datetime uses its original size for the comparison, and other kinds give
            // false.
            cObject is CText -> cObject.drawTextSizePT() !=
                    com.obvovan.pns.Unit.getPT(cObject.getTextSizePT())
            cObject is CDatetime -> cObject.drawTextSizePT() != com.obvovan.pns.Unit.getPT(cObject.getOrgTextSizePT())
            else -> false
        }
    }

    val angle: Float
        get() = cObject.getAngle()

    fun setAngle(angle: String) {
        // The angle is written as a string but read back as a Float through angle.
        cObject.setAngle(angle)
    }

    fun updateImage(): Unit? {
        val cObject = cObject
        // This returns null for non-image objects; otherwise it returns the result of updateImage.
        return (cObject as? CImage)?.updateImage()
    }
}
