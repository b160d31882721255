/*
 * Shows joined lucky-draw users in a RecyclerView, each item holding a name and an avatar image.
 * onCreateViewHolder inflates the item layout and JoinUserHolder caches its two views.
 * onBindViewHolder then sets the name and starts a Glide load of the avatar URL into the image
 * view. The list is held by reference, so the row count always follows its current size.
 */
package app.luckydraw.card;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priroto.walkerpal.WPApplication;
import com.priroto.walkmoney.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class JoinUserAdapter extends RecyclerView.Adapter {

    public final List<JoinUser> dataList;

    /**
     * A null list throws at once, so getItemCount and onBindViewHolder never need a null check.
     */
    public JoinUserAdapter(List<JoinUser> list) {
        if (list != null) {
            this.dataList = list;
            return;
        }
        Intrinsics.throwNpe("dataList");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JoinUserHolder userHolder = (JoinUserHolder) holder;
        if (userHolder != null) {
            // Glide is bound to the application context, so the load follows the application's
            // lifecycle rather than any activity's. DiskCacheStrategy.ALL caches both the original
            // download and the transformed result.
            userHolder.nameView.setText(this.dataList.get(position).name);
            ((RequestBuilder) Glide.with(WPApplication.Companion.getContext()).load(this.dataList.get(position).avatar).diskCacheStrategy(DiskCacheStrategy.ALL)).into(userHolder.iconView);
            return;
        }
        Intrinsics.throwNpe("holder");
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            // With no parent given, the layout_ attributes on the item's root are not applied, so
            // the row is laid out with the RecyclerView's default parameters.
            View inflate = View.inflate(viewGroup.getContext(), R.layout.item_lucky_draw_join_user, null);
            Intrinsics.checkNotNullExpressionValue(inflate, "View.inflate(parent.cont…ucky_draw_join_user,null)");
            return new JoinUserHolder(inflate);
        }
        Intrinsics.throwNpe("parent");
        throw null;
    }

    /**
     * Finds the name and avatar views once per inflated item; a missing view ID makes the
     * constructor throw.
     */
    public static final class JoinUserHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        public final ImageView iconView;

        public JoinUserHolder(View view) {
            super(view);
            if (view != null) {
                View userName = view.findViewById(R.id.textViewUserName);
                Intrinsics.checkNotNullExpressionValue(userName, "itemView.findViewById(R.id.textViewUserName)");
                this.nameView = (TextView) userName;
                View userIcon = view.findViewById(R.id.imageViewUserIcon);
                Intrinsics.checkNotNullExpressionValue(userIcon, "itemView.findViewById(R.id.imageViewUserIcon)");
                this.iconView = (ImageView) userIcon;
                return;
            }
            Intrinsics.throwNpe("itemView");
            throw null;
        }
    }
}
