/*
 * Fills a RecyclerView with one cell per ActivityInfo2, each a quarter of the screen wide, showing
 * the item's title and a frame animation started from its progress resource. The item whose
 * activityId is 3 serves as the sign-in entry: updateSignState rewrites its title, and the bind
 * step colours it orange while the state is 0 or 1. Every bound icon view is collected in
 * animatedIcons. A click on a row goes to a TaskClickListener built with this adapter and the row
 * position.
 */
package app.checkin

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.home.ActivityInfo2
import app.support.CardClickListener
import com.priroto.walkerpal.WPApplication
import com.priroto.walkmoney.R

class CheckInAdapter(val activity: FragmentActivity, val items: List<ActivityInfo2>) : RecyclerView.Adapter<ViewHolder>() {

    var cardClickListener: CardClickListener? = null

    val animatedIcons = mutableSetOf<ImageView>()

    var iconWidth: Int = 200

    /**
     * 0, 1 and 2 pick the sign-in title and colour; any other value gives an empty title and keeps
     * the normal colour.
     */
    var signState: Int = 0

    init {
        val metrics = WPApplication.context.resources.displayMetrics
        // For example, a screen 1080 pixels wide gives 270-pixel cells, so four fit across; the
        // 200 default never survives construction.
        iconWidth = metrics.widthPixels / 4
    }

    fun updateSignState(state: Int) {
        signState = state
        val title = when (signState) {
            0 -> "立即签到"
            1 -> "金币翻倍"
            2 -> "已签到"
            else -> ""
        }
        // Only the first item with activityId 3 is changed; notifyDataSetChanged rebinds every
        // row, so onBindViewHolder applies the new title and colour.
        for (i in 0 until items.size) {
            if (items[i].activityId == 3) {
                items[i].activityTitle = title
                notifyDataSetChanged()
                break
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_activity, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as ItemViewHolder
        holder.activityTitle.text = items[position].activityTitle
        holder.cellContainer.layoutParams.width = iconWidth

        holder.itemView.setOnClickListener(TaskClickListener(this, position))
        holder.activityIcon.setImageResource(items[position].progress)
        // progress must name an AnimationDrawable resource, or this cast throws
        // ClassCastException.
        val animator = holder.activityIcon.drawable as AnimationDrawable
        animator.start()
        // Reset to the normal colour first, because a recycled holder may still carry the orange
        // from the sign-in row.
        holder.activityTitle.setTextColor(activity.resources.getColor(R.color.activity_color_normal))
        if (items[position].activityId == 3) {
            when (signState) {
                0, 1 -> holder.activityTitle.setTextColor(activity.resources.getColor(R.color.orange))
                2 -> holder.activityTitle.setTextColor(activity.resources.getColor(R.color.activity_color_normal))
            }
        }


        // Recycled holders reuse the same ImageView, so the set keeps one entry per view rather
        // than one per bind.
        if (!animatedIcons.contains(holder.activityIcon)) {
            animatedIcons.add(holder.activityIcon)
        }
    }

    fun clearIcons() {

    }

    /**
     * 每个 ItemView 的 ViewHolder
     */
    class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        val cellContainer: ConstraintLayout = itemView.findViewById(R.id.cellContainer)
        val activityIcon: ImageView = itemView.findViewById(R.id.activityIcon)
        val activityTitle: TextView = itemView.findViewById(R.id.activityTitle)
    }
}
