/*
 * Adapter for room message rows: it keeps the list given at construction, and its delegate binds
 * each item, a LiveSocketEntity, to an item_live_message row. The delegate chooses text and colour
 * from the item's action: a random welcome prompt for "open", fixed texts for "close", "zan",
 * "attention" and "share", and emoji-converted HTML for "message". Text colour defaults to white
 * and turns yellow for attention, share, and messages containing '@'.
 */
package com.sydaria.ui.live.play;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydaria.R;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.ui.base.recycler.BaseRecyclerAdapter;
import com.sydaria.ui.base.recycler.BaseRecyclerDelegate;
import com.sydaria.ui.base.recycler.BaseRecyclerViewHolder;
import com.sydaria.ui.community.fishcircle.SpanHelper;

import java.util.List;

/**
 * 房间消息cell adapter
 */

public class LiveMessageAdapter extends BaseRecyclerAdapter {

    public LiveMessageAdapter(List<?> data) {
        setData(data);
    }

    public static final class LiveMessageDelegate extends BaseRecyclerDelegate<LiveMessageViewHolder> {

        /**
         * Four welcome prompt resources; randomWelcomePrompt picks one at random.
         */
        private final int[] enter = new int[]{
                R.string.live_enter_prompt_1, R.string.live_enter_prompt_2, R.string.live_enter_prompt_3, R.string.live_enter_prompt_4
        };

        @Override
        protected void onBindChildViewHolder(BaseRecyclerAdapter adapter, LiveMessageViewHolder holder, int position) {
            LiveSocketEntity entity = (LiveSocketEntity) adapter.getItem(position);
            // Holders are reused, so visibility is restored on every bind, because "open" hides
            // the username.
            holder.tvUsername.setVisibility(View.VISIBLE);
            // The colour starts at white on every bind, and every path ends at setTextColor.
            int res = R.color.white;
            // With an empty action or a null member the switch is skipped, and only visibility and
            // the white colour are applied.
            if (!TextUtils.isEmpty(entity.action) && entity.member != null) {
                switch (entity.action) {
                    case "open":
                        // 欢迎提示
                        holder.tvUsername.setVisibility(View.GONE);
                        // The name is HTML-escaped because the formatted prompt goes through
                        // Html.fromHtml, so a name like "<b>" shows as text. A null name is
                        // formatted as "null".
                        String username = entity.member.username == null ? null : TextUtils.htmlEncode(entity.member.username);
                        holder.tvItemLiveMessage.setText(Html.fromHtml(holder.tvItemLiveMessage.getContext().getResources().getString(randomWelcomePrompt(), username)));
                        break;
                    case "close":
                        // 离开房间提示
                        holder.tvUsername.setText(entity.member.username);
                        holder.tvItemLiveMessage.setText("离开房间");
                        break;
                    case "zan":
                        // 点亮提示
                        holder.tvUsername.setText(entity.member.username);
                        holder.tvItemLiveMessage.setText("点亮了♥");
                        break;
                    case "attention":
                        // 关注提示
                        holder.tvUsername.setText(entity.member.username);
                        holder.tvItemLiveMessage.setText("路转粉");
                        res = R.color.yellow;
                        break;
                    case "share":
                        // 分享提示
                        holder.tvUsername.setText(entity.member.username);
                        holder.tvItemLiveMessage.setText("分享");
                        res = R.color.yellow;
                        break;
                    case "message":
                        // 聊天消息，含@时高亮
                        holder.tvUsername.setText(entity.member.username);
                        // A null message becomes "" before conversion.
                        setEmoji(holder.tvItemLiveMessage, entity.message == null ? "" : entity.message);
                        if (!TextUtils.isEmpty(entity.message)) {
                            // For example, "hi @tom" is shown in yellow.
                            if (entity.message.contains("@")) {
                                res = R.color.yellow;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            holder.tvItemLiveMessage.setTextColor(holder.tvItemLiveMessage.getContext().getResources().getColor(res));
        }

        private void setEmoji(TextView textView, String message) {
            // The message is parsed as HTML first, then SpanHelper converts it using the view's
            // context, and the result is copied into a new builder before it is set.
            Spanned spanned = SpanHelper.convertNormalStringToSpannableString(textView.getContext(), new SpannableStringBuilder(Html.fromHtml(message)));
            SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
            textView.setText(ssb);
            // LinkMovementMethod lets clickable spans in the message respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        private int randomWelcomePrompt() {
            // Math.random is in [0, 1), so the index is 0 to 3; for example, 0.8 * 4 = 3.2 gives
            // index 3.
            int random = (int) (Math.random() * enter.length);
            return enter[random];
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view) {
            return new LiveMessageViewHolder(view);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent) {
            return R.layout.item_live_message;
        }
    }
}
