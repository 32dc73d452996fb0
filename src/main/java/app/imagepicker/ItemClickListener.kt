/*
 * Click handler that routes each click by comparing holder.j() with adapter.e.
 */
package app.imagepicker

import android.view.View
import gun0912.tedimagepicker.base.BaseRecyclerViewAdapter

internal class ItemClickListener(
    private val callback: BaseRecyclerViewAdapter.a_2,
    private val holder: BaseViewHolder<*, *>,
    private val adapter: BaseRecyclerViewAdapter<*, *>
) : View.OnClickListener {

    override fun onClick(v: View?) {

        // With e = 1 and j() = 5 this calls callback.a(adapter.u(5), 4, 5); with j() = 0 it calls
        // callback.b() instead.
        if (holder.j() >= adapter.e) {

            callback.a(
                adapter.u(holder.j()),
                holder.j() - adapter.e,
                holder.j()
            )
        } else if (holder.j() < adapter.e) {
            callback.b()
        }

    }

}
