/*
 * Base RecyclerView holder that inflates layoutRes into the parent without attaching it and binds
 * the result with data binding; the !! throws if the layout has no binding. Subclasses fill views
 * from a nullable item.
 */
package app.imagepicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<B: ViewDataBinding, D>(parent: ViewGroup,
                                                     layoutRes: Int)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {


    val binding: B = DataBindingUtil.bind<B>(itemView)!!

    abstract fun bind(item: D?)

    open fun onViewRecycled() {

    }
}
