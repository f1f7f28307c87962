package com.android.support.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class ViewPagerFragment : Fragment() {

    private var isFragmentVisible: Boolean = false
    private var hasCreateView: Boolean = false

    protected open fun onVisibleChange(visible: Boolean) {}

    protected open fun initView(view: View, savedInstanceState: Bundle?) {}

    /**
     * Final so subclasses put their setup in initView and cannot skip the first-visible check
     * below.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view, savedInstanceState)
        // A visible hint set before the view existed was dropped, so report it here. hasCreateView
        // is reset when the view is destroyed, so this fires once per view.
        if (!hasCreateView && userVisibleHint) {
            isFragmentVisible = true
            hasCreateView = true
            onVisibleChange(isFragmentVisible)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hasCreateView = false
    }

    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints arriving before the view exists are ignored; onViewCreated reports them.
        if (view == null) {
            return
        }
        if (isVisibleToUser) {//显示
            isFragmentVisible = true
            onVisibleChange(isFragmentVisible)
            return
        }
        // Hidden is reported only after a visible report.
        if (isFragmentVisible) {//隐藏
            isFragmentVisible = false
            onVisibleChange(isFragmentVisible)
        }
    }
}
