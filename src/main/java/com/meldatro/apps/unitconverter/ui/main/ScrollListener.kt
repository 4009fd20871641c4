package com.meldatro.apps.unitconverter.ui.main

import androidx.recyclerview.widget.RecyclerView

/**
 * Attached to the items list. Both callbacks only defer to the base class, so scrolling triggers
 * nothing here.
 */
class ScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // dx 좌(음수) / 우(양수) , dy 상(음수) / 하(양수)
        // [Callback method] 감지된 오프셋 스크롤 스크롤 뷰의 수평 및 수직 위치가 오프셋에 의해 변경되었을 때 호출.
    }
}
