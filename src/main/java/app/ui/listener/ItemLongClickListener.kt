/*
 * Long-pressing a list row starts the adapter's action mode on the hosting activity, then marks
 * that row's captured position as selected.
 */
package app.ui.listener

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.adapter.VideoListAdapter

class ItemLongClickListener(
    val owner: VideoListAdapter.ViewHolder,
    val position: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        (view.context as AppCompatActivity).startSupportActionMode(owner.adapter.actionModeCallback)
        owner.selectItem(position)
        // Returning true consumes the long press, so no ordinary click follows.
        return true
    }
}
