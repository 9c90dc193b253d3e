/*
 * Manages two floating control views that are added once to a parent ViewGroup and shown or hidden
 * around a LabelView. The constructor creates both views hidden and gives both the same click
 * listener. showObjectControlView positions and reveals them, and dismissObjectControlView hides
 * both while leaving them attached for reuse.
 */
package com.obvovan.ptouch.designandprint.logics

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.obvovan.pns.labelmanager.LabelView
import com.obvovan.ptouch.designandprint.views.widgets.AddObjectControlView
import com.obvovan.ptouch.designandprint.views.widgets.ObjectControlView

/**
 * A manager which handle the lifecycle of the ObjectControlView.
 * Show, Dismiss them all.
 */
class ObjectControlManager(
        private val mContext: Context,
        private val mParentViewGroup: ViewGroup,
        private val mLabelView: LabelView,
        listener: View.OnClickListener) {

    /**
     * Nullable only until init runs, and every later access goes through a safe call.
     */
    private var mObjectControlView: ObjectControlView? = null
    private var mAddObjectControlView: AddObjectControlView? = null

    init {
        initObjectControlView(listener)
    }

    /**
     * The null checks mean a repeated call adds no second copy of either view to the parent.
     */
    private fun initObjectControlView(clickListener: View.OnClickListener) {

        if (mObjectControlView == null) {
            mObjectControlView = ObjectControlView(mContext).apply {
                setClickListenerOnButton(clickListener)
                // GONE keeps the view from taking layout space until showObjectControlView makes
                // it visible.
                visibility = View.GONE
            }
            mParentViewGroup.addView(mObjectControlView)
        }

        if (mAddObjectControlView == null) {
            mAddObjectControlView = AddObjectControlView(mContext).apply {
                setClickListenerOnButton(clickListener)
                visibility = View.GONE
            }
            mParentViewGroup.addView(mAddObjectControlView)
        }
    }

    /**
     * Show object control view
     * @param floatingViewTop position of your view
     * @param parentViewRect rect of parent view
     * @param displayControlView whether the object control view is shown
     */
    fun showObjectControlView(floatingViewTop: Float, parentViewRect: Rect, displayControlView: Boolean) {
        // This cast throws if the manager was built with a Context that is not an Activity.
        val activity = mContext as Activity

        // The add control is positioned and shown on every call, whatever displayControlView is.
        mAddObjectControlView?.calculatePosition(mLabelView, activity, parentViewRect)
        mAddObjectControlView?.visibility = View.VISIBLE

        // When false, the object control is hidden, even if an earlier call had shown it.
        if (displayControlView) {
            // Placement uses the label's bottom edge, the caller's floating view top and the
            // parent bounds.
            mObjectControlView?.calculatePosition(activity, mLabelView.labelBottomPosition, floatingViewTop, parentViewRect)
            mObjectControlView?.visibility = View.VISIBLE
        } else {
            mObjectControlView?.visibility = View.GONE
        }
    }

    /**
     * The views are only hidden, not removed, so a later show reuses the same instances.
     */
    fun dismissObjectControlView() {
        mObjectControlView?.visibility = View.GONE
        mAddObjectControlView?.visibility = View.GONE
    }
}
