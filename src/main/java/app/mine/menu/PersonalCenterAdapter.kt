/*
 * Feeds a RecyclerView with one row per PersonalCenterData entry, plus one extra button row at the
 * end. getItemCount reports data.size + 1, and getItemViewType marks that last position as BUTTON.
 * onCreateViewHolder inflates the button row from the logout layout and every other row from the
 * custom layout. onBindViewHolder fills custom rows from the matching entry and gives the button
 * row a PersonalCenterClickListener built from this adapter and the row's position.
 */
package app.mine.menu

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.CardClickListener
import app.support.CoinStats
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.priroto.walkerpal.WPApplication
import com.priroto.walkmoney.R

class PersonalCenterAdapter(val data: List<PersonalCenterData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: CardClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder as ViewHolder

        // position == data.size is the extra button row, so data is never indexed at that
        // position.
        if (position == data.size) {
            v.itemView.setOnClickListener(PersonalCenterClickListener(this, position))
        } else {
            val lp = v.itemView.layoutParams
            // Rows with a bottom division are 69 dp tall and the others 65 dp, converted to
            // pixels; for example, 69 dp at density 2.0 gives 138 px.
            val param = if (data[position].showBottomDivision) 69f else 65f
            val dm = WPApplication.context.resources.displayMetrics
            lp.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, param, dm).toInt()
            v.titleView?.text = data[position].title
            v.descView?.text = data[position].desc
            // The entry's image only decides whether a load happens. What is loaded is the avatar
            // from CoinStats.userInfo, cached on disk with DiskCacheStrategy.ALL.
            if (data[position].image != null) {
                v.iconView?.apply {
                    Glide.with(context).load(CoinStats.userInfo?.avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(this)
                }
            }
            v.bottomLine?.visibility = if (data[position].showBottomLine) View.VISIBLE else View.GONE
            v.bottomDivision?.visibility = if (data[position].showBottomDivision) View.VISIBLE else View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = if (viewType == MeItemStyle.CUSTOM.ordinal) {
            R.layout.item_personal_center
        } else {
            R.layout.item_personal_center_logout
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == data.size) MeItemStyle.BUTTON.ordinal else MeItemStyle.CUSTOM.ordinal
    }

    /**
     * findViewById returns null for an id the inflated layout lacks, so these fields are nullable,
     * and the ?. calls in onBindViewHolder skip any view that is missing.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.title)
        val iconView: ImageView? = itemView.findViewById(R.id.icon)
        val descView: TextView? = itemView.findViewById(R.id.desc)

        val bottomLine: View? = itemView.findViewById(R.id.bottomLine)
        val bottomDivision: View? = itemView.findViewById(R.id.bottomDivision)
    }
}
