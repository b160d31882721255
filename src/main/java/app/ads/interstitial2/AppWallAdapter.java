/*
 * Feeds a RecyclerView a flat sequence of rows from two AppItem lists: a banner at position 0,
 * then, for each non-empty list, a header followed by its items. setup must run before rows bind
 * so that the reward amount, drawables and WallConfig exist, and setItems and setSubItems swap a
 * list and rebind everything. getItemCount, getItemViewType and getItem share the same position
 * arithmetic, so a change to one must be matched in the others. Taps on an item reach
 * notifyItemClick, which stamps the reward onto the item before calling the listener.
 */
package app.ads.interstitial2;

import com.priroto.walkerpal.R;
import app.ads.interstitial2.AppDetail;
import app.ads.interstitial2.AppItem;
import app.ads.interstitial2.ConfigManager;
import app.image.ImageLoader;
import app.util.DeviceInfo;
import app.util.Logger;

import common.util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用墙列表的Adapter，依次展示顶部横幅、两组应用列表及各自的标题行
 *
 */
public class AppWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ItemClickListener listener;
    /**
     * Null until setup loads it; each read in onBindViewHolder checks for null and then falls back
     * to built-in text or leaves the banner text unset.
     */
    public WallConfig config;
    public List<AppItem> firstItems;
    public List<AppItem> secondItems;

    public GradientDrawable buttonBackground;
    public GradientDrawable bannerBackground;
    public ColorDrawable colorDrawable;
    /**
     * Shown as "+N" on reward buttons and written into each clicked item's detail.
     */
    public int rewardAmount;
    public int color;
    public int iconResId;
    public Drawable coinIcon;

    /**
     * pos is the adapter position, so it counts the banner and header rows.
     */
    public interface ItemClickListener {
        void onClick(int pos, AppItem item);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView desc;
        public TextView title;
        public View divider;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.win_sdk_type_divider);
            title = itemView.findViewById(R.id.win_sdk_head_title);
            desc = itemView.findViewById(R.id.win_sdk_head_desc);
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public TextView desc;

        public BannerViewHolder(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.win_item_banner_desc);
        }
    }

    /**
     * Serves view types 2 and 3, which share one layout and differ only in the height and
     * background set at bind time.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView icon;
        public TextView name;
        public TextView desc;
        public FrameLayout buttonWrapper;
        public TextView button;
        public TextView rewardInfo;

        public ItemViewHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.win_item_layout);
            icon = view.findViewById(R.id.win_item_icon);
            name = view.findViewById(R.id.win_item_name);
            desc = (TextView) view.findViewById(R.id.win_item_desc);
            buttonWrapper = view.findViewById(R.id.win_item_button_wrapper);
            button = view.findViewById(R.id.win_item_button);
            rewardInfo = view.findViewById(R.id.win_item_reward_info);
        }

        /**
         * With showReward the button shows "+reward" (empty for 0) next to a coin icon. Otherwise
         * it shows text and clears any icon, since this holder may earlier have bound a reward
         * row.
         */
        public void bindReward(int reward, boolean showReward, String text) {
            buttonWrapper.setBackground(buttonBackground);

            if (showReward) {
                if (reward == 0) {
                    button.setText("");
                } else {
                    button.setText("+" + reward);
                }
                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                // An iconResId above 0, supplied through setup, replaces the default coin.
                Drawable icon = ContextCompat.getDrawable(context, R.drawable.win_sdk_coin);
                if (iconResId > 0) {
                    icon = ContextCompat.getDrawable(context, iconResId);
                }
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // from its minimum size first.
                if (icon != null) {
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    button.setCompoundDrawables(icon, null, null, null);
                    button.setCompoundDrawablePadding(DeviceInfo.dpToPx(context, 3));
                }

            } else {
                button.setText(text);
                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                button.setCompoundDrawables(null, null, null, null);
            }
        }
    }


    /**
     * Lists start empty, not null, so the counting methods can call size() before any data
     * arrives.
     */
    public AppWallAdapter(Context context) {
        this.context = context;
        firstItems = new ArrayList<AppItem>();
        secondItems = new ArrayList<AppItem>();
        coinIcon = context.getResources().getDrawable(R.drawable.win_sdk_coin);
        coinIcon.setBounds(0, 0, coinIcon.getMinimumWidth(), coinIcon.getMinimumHeight());
    }

    /**
     * Builds the reward amount, colour drawables and config used by binding. An exception is
     * logged and swallowed, leaving the later steps undone and their fields null.
     */
    public void setup(int reward, int coinReward, int color, int iconResId) {
        try {
            this.rewardAmount = reward;
            // 0 counts as unset, so setup(0, ...) still shows "+800" on buttons.
            if (this.rewardAmount == 0) {
                this.rewardAmount = 800;
            }

            this.iconResId = iconResId;
            this.color = color;
            colorDrawable = new ColorDrawable();
            colorDrawable.setColor(this.color);

            buttonBackground = new GradientDrawable();
            // A 100dp radius fully rounds the ends of any button up to 200dp tall.
            buttonBackground.setCornerRadius(DeviceInfo.dpToPx(context, 100));
            buttonBackground.setColor(this.color);

            bannerBackground = new GradientDrawable();
            int radius = DeviceInfo.dpToPx(context, 6);
            // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the two
            // bottom corners get the 6dp curve.
            bannerBackground.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            bannerBackground.setColor(this.color);

            config = ConfigManager.getInstance().getConfig();
        } catch (Throwable th) {
            StringUtils.logThrowable(th, StringUtils.newBuilder(""), "");
        }
    }

    /**
     * A null list is ignored and the old rows stay; otherwise the given list is stored itself, not
     * copied.
     */
    public void setItems(List<AppItem> items) {
        if (items == null)
            return;

        firstItems = items;
        notifyDataSetChanged();
    }

    public void setSubItems(List<AppItem> items) {
        if (items == null)
            return;

        secondItems = items;
        notifyDataSetChanged();
    }

    /**
     * Counts the banner plus, for each non-empty list, one header and its items: first=3, second=2
     * gives (1+3)+(1+2)+1 = 8. With both lists empty only the banner remains.
     */
    @Override
    public int getItemCount() {
        int length = 0;
        if (firstItems.size() > 0) {
            length += 1;
            length += firstItems.size();
        }

        if (secondItems.size() > 0) {
            length += 1;
            length += secondItems.size();
        }

        length += 1;

        return length;
    }

    /**
     * 0 is the banner, 1 a header, 3 the last item of a group and 2 any other item. With first=3
     * and second=2: 1 header, 2-3 items, 4 last item (first+1), 5 header (first+2), 6 item, 7 last
     * item (count-1).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;

        if (firstItems.size() > 0 && secondItems.size() > 0) {
            if (position == 1 || position == firstItems.size() + 2) {
                return 1;
            } else if (position == firstItems.size() + 1 || position == getItemCount() - 1) {
                return 3;
            } else {
                return 2;
            }
        } else if (firstItems.size() > 0) {
            // Single list: header at 1, items from 2, last item at size+1, so size 3 puts it at 4.
            if (position == 1)
                return 1;
            else if (firstItems.size() + 1 == position)
                return 3;
            else
                return 2;
        } else if (secondItems.size() > 0) {
            if (position == 1)
                return 1;
            else if (secondItems.size() + 1 == position)
                return 3;
            else
                return 2;
        }
        // Only reachable outside 0..getItemCount()-1, because with both lists empty the count is
        // 1.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Each branch checks the view type and the holder class together, so a mismatched
            // holder is skipped instead of failing a cast. Binding errors are logged and
            // swallowed.
            if (getItemViewType(position) == 0 && holder instanceof BannerViewHolder) {
                ((BannerViewHolder) holder).itemView.setBackground(bannerBackground);
                if (config == null)
                    return;

                ((BannerViewHolder) holder).desc.setText(config.bannerTitle);
            } else if (getItemViewType(position) == 1 && holder instanceof HeaderViewHolder) {
                HeaderViewHolder h = (HeaderViewHolder) holder;
                // Only the first group's header hides the divider and uses headerText. The second
                // group's header, or the sole header when only the second list has rows, shows the
                // divider and tipText.
                if (position == 1 && !firstItems.isEmpty()) {
                    h.divider.setVisibility(View.GONE);
                    h.title.setText("");
                    if (config != null && !TextUtils.isEmpty(config.headerText)) {
                        h.desc.setText(config.headerText);
                    } else {
                        h.desc.setText("安装并打开任一APP，就能获取奖励！");
                    }
                } else {
                    h.divider.setVisibility(View.VISIBLE);
                    h.title.setText("");
                    if (config != null && !TextUtils.isEmpty(config.tipText)) {
                        h.desc.setText(config.tipText);
                    } else {
                        h.desc.setText("下载后，成功安装并打开，就能获取奖励！");
                    }
                }

            } else if ((getItemViewType(position) == 2 || getItemViewType(position) == 3) && holder instanceof ItemViewHolder) {
                final ItemViewHolder h = (ItemViewHolder) holder;
                ViewGroup.LayoutParams params = h.itemView.getLayoutParams();
                // The last row of a group is 78dp with its own background drawable; other rows are
                // 72dp.
                if (getItemViewType(position) == 3) {
                    params.height = DeviceInfo.dpToPx(context, 78);
                    h.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.win_sdk_bg_item_app_wall_last));
                } else {
                    params.height = DeviceInfo.dpToPx(context, 72);
                    h.itemView.setBackgroundColor(Color.parseColor(""));
                }
                h.itemView.setLayoutParams(params);

                // getItem maps the adapter position back into firstItems or secondItems.
                final AppItem item = getItem(position);
                AppDetail bean = item.detail;

                ImageLoader.display(context.getApplicationContext(), bean.iconUrl, h.icon);

                String title = bean.title;
                StringBuilder builder = new StringBuilder();
                // Type 0 titles keep up to 10 characters and others 6, with "..." added when cut:
                // a 12-character type 0 title shows its first 10 plus "...".
                if (bean.type == 0) {
                    if (title.length() <= 10) {
                        builder.append(title);
                    } else if (title.length() > 10) {
                        builder.append(title, 0, 10);
                        builder.append("...");
                    }
                } else {
                    if (title.length() <= 6) {
                        builder.append(title);
                    } else if (title.length() > 6) {
                        builder.append(title, 0, 6);
                        builder.append("...");
                    }
                }
                h.name.setText(builder.toString());

                h.desc.setText(bean.description);

                // Reset on each bind so a recycled holder does not keep another row's daily-limit
                // notice.
                h.rewardInfo.setVisibility(View.GONE);
                h.rewardInfo.setText("");

                // Types 0 and 1 always show the reward. Other types show it only while
                // RewardHelper says the daily limit for this appId is not reached; otherwise the
                // button shows actionText and the notice appears.
                if (bean.type == 0) {
                    String text = "";
                    if (config != null && !TextUtils.isEmpty(config.hotText)) {
                        text = config.hotText;
                    }
                    h.bindReward(rewardAmount, true, text);
                } else if (bean.type == 1) {
                    String text = "";
                    if (config != null && !TextUtils.isEmpty(config.likeText)) {
                        text = config.likeText;
                    }
                    h.bindReward(rewardAmount, true, text);
                } else {
                    String text = "";
                    if (config != null && !TextUtils.isEmpty(config.actionText)) {
                        text = config.actionText;
                    }
                    if (RewardHelper.getInstance().isDailyLimitReached(2, bean.appId)) {
                        h.rewardInfo.setText("明日再来赚更多");
                        h.rewardInfo.setVisibility(View.VISIBLE);
                        h.bindReward(rewardAmount, false, text);
                    } else {
                        h.bindReward(rewardAmount, true, text);
                    }
                }

                // The button and the whole row both lead to notifyItemClick with the position and
                // item captured at this bind. The log message depends on whether the position lies
                // in the first group.
                h.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.logWarn("", checkAppItemPosition(AppWallAdapter.this, position) ? "like click" : "hot click");
                        notifyItemClick(position, item);
                    }
                });

                h.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.logWarn("", checkAppItemPosition(AppWallAdapter.this, position) ? "like click2" : "hot click2");
                        notifyItemClick(position, item);
                    }
                });
            }
        } catch (Throwable th) {
            StringUtils.logThrowable(th, StringUtils.newBuilder(""), "");
        }
    }

    /**
     * null is returned only for types that getItemViewType never yields.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.win_sdk_item_app_wall_banner, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.win_sdk_item_app_wall_head, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 2 || viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.win_sdk_item_app_wall, parent, false);
            return new ItemViewHolder(view);
        }
        return null;
    }

    public static boolean checkAppItemPosition(AppWallAdapter e, int p) {
        return e.isAppItemPosition(p);
    }

    /**
     * True for positions 2 through firstItems.size()+1, the first group's items: first=3 gives
     * 2-4, and an empty first list gives no positions.
     */
    public final boolean isAppItemPosition(int position) {
        return position >= 2 && position <= firstItems.size() + 1;
    }

    /**
     * Writes rewardAmount into the item's detail before the listener sees it, so the receiver gets
     * the amount on screen. Without a listener the click is dropped, and exceptions are swallowed
     * without logging.
     */
    public final void notifyItemClick(int pos, AppItem item) {
        try {
            Logger.logWarn("", "");
            if (listener != null) {
                AppDetail appItem = item.detail;
                appItem.reward = rewardAmount;
                item.detail = appItem;
                listener.onClick(pos, item);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Inverse of the row layout, valid for item positions only. With both lists, positions from
     * firstItems.size()+2 subtract the banner, both headers and the first group: first=3, position
     * 6 gives 6-3-3 = 0. Returns null when both lists are empty.
     */
    public final AppItem getItem(int position) {
        if (firstItems.size() > 0 && secondItems.size() > 0) {
            if (position >= firstItems.size() + 2) {
                // 减去横幅和两个标题行
                return secondItems.get(position - firstItems.size() - 3);
            } else {
                return firstItems.get(position - 2);
            }
        } else if (firstItems.size() > 0) {
            // With one list, its items start at 2, after the banner and the header.
            return firstItems.get(position - 2);
        } else if (secondItems.size() > 0) {
            return secondItems.get(position - 2);
        }
        return null;
    }
}
