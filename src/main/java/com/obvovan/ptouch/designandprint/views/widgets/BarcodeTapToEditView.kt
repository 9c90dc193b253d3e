/*
 * Shows a help view above a tapped barcode. The view inflates its layout into itself, sizes itself
 * to that single inflated child, and moves with translations rather than layout params. It is
 * placed directly above the barcode but is clamped so it never extends past the label's bottom
 * edge.
 */
package com.obvovan.ptouch.designandprint.views.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvovan.ptouch.designandprint.R
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp

/**
 * バーコードをタップしてBarcodeViewを開く際に現れるヘルプ
 *
 */
class BarcodeTapToEditView
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 初期化処理をしてレイアウトファイルを適用する
     *
     * @param context コンテキスト
     */
    private fun init(context: Context?) {
        // The layout is attached to this view, so its root becomes child 0, which onMeasure reads.
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_qrcode_tap_to_edit, this, true)
    }

    /**
     * 表示位置を更新する
     *
     * @param activity アクティビティ
     * @param parentViewRect 親となるView
     * @param labelViewTop Labelの上の位置
     * @param offsetX バーコードView表示時の横位置オフセット
     * @param barcodeAndBlankFieldOffsetY バーコードと空欄を足し合わせた縦オフセット値を取り出している
     */
    fun updateDisplayPosition(activity: AppCompatActivity, parentViewRect: Rect, labelViewTop: Float, offsetX: Float, barcodeAndBlankFieldOffsetY: Float) {
        // 位置の算出にアクションバーを参照しているのでnullの場合は行わない
        val actionBar = activity.supportActionBar ?: return

        // 自分の高さ
        val heightForQRCodeTapToEditView = resources.getDimension(R.dimen.tap_to_edit_view_height)

        // まず自分の位置をYを真上の位置に持ってくるようにする
        val topY = parentViewRect.top - actionBar.height - BrPrintLabelApp.getStatusBarHeight(activity) + labelViewTop + barcodeAndBlankFieldOffsetY

        // 上しかないとはみ出すことの可能性があるのでLabelの一番下と比較してはみ出ないようにする
        val bottomY = parentViewRect.bottom - actionBar.height - BrPrintLabelApp.getStatusBarHeight(activity) - heightForQRCodeTapToEditView
        // 上と下を比較して小さい方を採用する
        val resultY = if (topY > bottomY) bottomY else topY

        // The action bar and status bar heights are subtracted from both candidates so that they
        // can be compared. Example: parent top 300, bar 56, status 24, label top 40, offset 20
        // gives topY 280; parent bottom 500 and height 100 give bottomY 320, so 280 is kept. If
        // bottomY were 250, it would be used instead.
        translationX = offsetX
        translationY = resultY
    }

    // Inflation runs at construction, so child 0 exists before the first measure or position
    // update.
    init {
        init(context)
    }

    /**
     * @see LinearLayout.onMeasure
     * @param widthMeasureSpec 横幅のMeasureSpecオブジェクト
     * @param heightMeasureSpec 高さのMeasureSpecオブジェクト
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The LinearLayout result is replaced with the first child's measured size, so this
        // requires the inflated layout to supply a child at index 0.
        val width = getChildAt(0).measuredWidth
        val height = getChildAt(0).measuredHeight
        setMeasuredDimension(width, height)
    }
}
