/*
 * Hosts one child page inside a container built in code. newInstance stores whether to show the
 * clock page, and onCreateView returns a bare FrameLayout that carries the container id.
 * onViewCreated then adds either ClockFragment or HomePageFragment into it through the child
 * fragment manager.
 */
package com.raldeto.redorchard.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.raldeto.redorchard.R

/**
 * 首页标签: 装着打卡页 (showClock) 或首页仪表盘 HomePageFragment
 */
class HomeFragment : Fragment() {

    companion object {
        private const val ARG_SHOW_CLOCK = "show_clock"

        fun newInstance(showClock: Boolean): HomeFragment {
            return HomeFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_SHOW_CLOCK, showClock) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The id lets the child transaction target this view, and it lets restored child fragments
        // find their container again after the fragment is recreated.
        return FrameLayout(inflater.context).apply { id = R.id.home_page_container }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child manager restores the earlier page, so adding it again would
        // stack a second copy; a fragment built without newInstance has null arguments and gets
        // HomePageFragment.
        if (savedInstanceState == null) {
            val page = if (arguments?.getBoolean(ARG_SHOW_CLOCK) == true) ClockFragment() else HomePageFragment()
            childFragmentManager.beginTransaction().add(view.id, page).commit()
        }
    }
}
