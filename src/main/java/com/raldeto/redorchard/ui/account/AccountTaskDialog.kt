/*
 * Shows a dialog that congratulates the user on a finished account task while the earned coin
 * count animates up from zero. newInstance packs the task values into the fragment arguments, and
 * onCreate reads them back. The task type decides the title, the button text and whether the video
 * icon shows. For the normal type, the dialog preloads a rewarded video for the account-task
 * placement, and the reward button hands the ids to MainActivity. For any other type, the button
 * only closes the dialog.
 */
package com.raldeto.redorchard.ui.account

import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.raldeto.redorchard.R
import com.raldeto.redorchard.ad.AdConstant
import com.raldeto.redorchard.ad.TaurusAdSdkHelper
import com.raldeto.redorchard.ui.MainActivity
import com.raldeto.redorchard.utils.DeviceUtils
import com.raldeto.redorchard.utils.PackageUtils
import com.taurusx.ads.core.api.TaurusXAdLoader
import com.taurusx.ads.core.api.ad.RewardedVideoAd
import com.taurusx.ads.core.api.listener.AdError
import com.taurusx.ads.core.api.listener.RewardedVideoAdListener

class AccountTaskDialog : DialogFragment() {

    private var coin: Int = 0

    private lateinit var taskId: String

    private lateinit var taskRecordId: String

    private var type: Int = TASK_TYPE_NORMAL

    private var coinDisplayAnim: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.RatingDialog)
        // Back presses and outside touches don't close the dialog, so only ivClose or btnReward
        // can dismiss it.
        isCancelable = false
        // Missing arguments fall back to empty ids and zero coins; a missing type reads as 0,
        // which is TASK_TYPE_NORMAL.
        taskId = arguments?.getString(EXTRA_TASK_ID) ?: ""
        coin = arguments?.getInt(EXTRA_TASK_COIN) ?: 0
        taskRecordId = arguments?.getString(EXTRA_TASK_RECORD_ID) ?: ""
        type = arguments?.getInt(EXTRA_TASK_TYPE) ?: TASK_TYPE_NORMAL
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with no parent, using the host activity's inflater, so this returns null when
        // the fragment has no activity.
        return activity?.layoutInflater?.inflate(R.layout.diag_account_task, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated")

        super.onViewCreated(view, savedInstanceState)

        initView(view)
    }

    override fun onResume() {
        super.onResume()
        val d = dialog

        if (d != null) {
            // Sets a fixed 300 by 566 dp window, centred and converted to pixels for the device;
            // the `!!` throws if the dialog has no window.
            val surveyLp = d.window!!.attributes
            val context = context
            surveyLp.width = DeviceUtils.dp2px(context, 300f)
            surveyLp.height = DeviceUtils.dp2px(context, 566f)
            surveyLp.gravity = Gravity.CENTER
            d.window!!.attributes = surveyLp
        }
    }

    override fun onDestroyView() {
        // The update listener calls requireView, which throws once the view is gone, so the
        // animation must stop before the view is torn down.
        coinDisplayAnim?.cancel()
        super.onDestroyView()
    }

    private fun initView(view: View) {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<RelativeLayout>(R.id.btnReward).setOnClickListener {
            // Returning here skips dismiss(), so the dialog stays open when the activity check
            // fails.
            if (PackageUtils.activityNotAvailable(activity)) return@setOnClickListener
            if (type == TASK_TYPE_NORMAL) {
                // The host activity plays the video (loading it first if needed) and submits the
                // doubled reward with these ids. The host must be a MainActivity, or the cast throws.
                (activity as MainActivity).onTaskDlgRewardClick(
                    coin, taskId, taskRecordId, AdConstant.PID_ACCOUNT_TASK_REWARD
                )
            }
            dismiss()
        }

        if (type == TASK_TYPE_NORMAL) {
            val pid = AdConstant.PID_ACCOUNT_TASK_REWARD
            // Loads only when no video is ready yet. The listener ignores every callback, so this
            // just warms the cache for the host's later show.
            if (!TaurusXAdLoader.isRewardedVideoReady(pid)) {
                TaurusAdSdkHelper.loadRewardAd(requireContext(), pid, object : RewardedVideoAdListener {
                    override fun onAdLoaded() {}
                    override fun onAdShown() {}
                    override fun onAdFailedToLoad(error: AdError?) {}
                    override fun onAdClicked() {}
                    override fun onRewarded(item: RewardedVideoAd.RewardItem?) {}
                    override fun onRewardFailed() {}
                    override fun onAdClosed() {}
                    override fun onVideoStarted() {}
                    override fun onVideoCompleted() {}
                })
            }
        }

        // Runs after the click listeners are set, so the count animation starts as soon as the
        // view is built.
        setDisplayCoinNumber(coin)

        requireView().findViewById<TextView>(R.id.tvTitle)
            .setText(
                if (type == TASK_TYPE_NORMAL)
                    R.string.account_task_complete
                else
                    R.string.double_success
            )
        requireView().findViewById<TextView>(R.id.tvRewardAdDesc)
            .setText(
                if (type == TASK_TYPE_NORMAL)
                    R.string.double_reward
                else
                    R.string.em_i_know
            )

        requireView().findViewById<ImageView>(R.id.ivVideo)
            .visibility = if (type == TASK_TYPE_NORMAL) View.VISIBLE else View.GONE
    }

    /**
     * Animates an index over a prebuilt list of labels for one second. For example, a coin of 5
     * gives the labels "0" to "5" and ofInt(0, 5), so each frame shows "+" and the label at that
     * index.
     */
    private fun setDisplayCoinNumber(coin: Int) {
        coinDisplayAnim?.cancel()
        val numbers = arrayListOf<String>()
        // The closed range always holds 0, so the list is never empty; a coin of 0 gives the
        // single label "0" and ofInt(0, 0).
        val increase = coin >= 0
        val step = if (increase) 1 else -1
        val start = 0
        val end = coin
        // Counts from 0 towards the coin value, downwards for negative values
        for (i in IntProgression.fromClosedRange(start, end, step)) {
            numbers.add(i.toString())
        }
        coinDisplayAnim = ValueAnimator.ofInt(0, numbers.size - 1).apply {
            duration = 1000

            addUpdateListener {
                val index = it.animatedValue as Int
                // Each animation frame looks the TextView up again instead of keeping a reference
                // to it.
                requireView().findViewById<TextView>(R.id.tvCoin)?.apply {
                    text = "+" + numbers[index]
                }
            }
            start()
        }
    }

    companion object {

        private val TAG: String = AccountTaskDialog::class.java.simpleName
        /**
         * Every check compares against TASK_TYPE_NORMAL, so any other value, not just
         * TASK_TYPE_DOUBLE, gets the double-success texts and hides the video icon.
         */
        const val TASK_TYPE_NORMAL = 0
        const val TASK_TYPE_DOUBLE = 1

        const val EXTRA_TASK_ID = "extra_task_id"
        const val EXTRA_TASK_COIN = "extra_task_coin"
        const val EXTRA_TASK_RECORD_ID = "extra_task_record_id"
        const val EXTRA_TASK_TYPE = "extra_task_type"

        /**
         * Values go through the arguments bundle rather than fields, so they are restored when the
         * fragment is recreated; the keys match the reads in onCreate.
         */
        fun newInstance(coin: Int, taskId: String, taskRecordId: String, taskType: Int): AccountTaskDialog {
            return AccountTaskDialog().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TASK_ID, taskId)
                    putInt(EXTRA_TASK_COIN, coin)
                    putString(EXTRA_TASK_RECORD_ID, taskRecordId)
                    putInt(EXTRA_TASK_TYPE, taskType)
                }
            }
        }
    }
}
