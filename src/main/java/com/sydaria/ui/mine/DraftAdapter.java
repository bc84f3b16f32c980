/*
 * Binds draft rows that swipe open to show a delete action, for a list owned by DraftActivity.
 * generateView inflates a row and attaches its listeners once; fillValues writes the position into
 * the clickable views' tags and fills the text; and the listeners read those tags back to find the
 * draft. Deleting removes the draft from the database and from the same list object the activity
 * passed in, while tapping the row reopens the draft for editing with FishKey.REQUEST_CODE_DRAFT.
 */
package com.sydaria.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.sydaria.R;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishKey;
import com.sydaria.sqlite.model.DraftModel;
import com.sydaria.sqlite.service.DraftsService;
import com.sydaria.ui.community.PublishThreadActivity;
import com.sydaria.ui.community.fishcircle.SpanHelper;

import java.util.List;

public class DraftAdapter extends BaseSwipeAdapter {
	private Context mContext;
	private ListView mListView;
	/**
	 * This is the same list instance the activity holds, so removals here change it too.
	 */
	private List<DraftModel> mDrafts;

	public DraftAdapter(ListView listView, List<DraftModel> draft) {
		mContext = listView.getContext();
		mListView = listView;
		mDrafts = draft;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		View convertView = View.inflate(mContext, R.layout.list_item_drafts, null);
		final SwipeLayout layout = (SwipeLayout) convertView.findViewById(R.id.swipe);

		// Redraws the list when a row finishes closing.
		layout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onClose(SwipeLayout layout) {
				super.onClose(layout);
				notifyDataSetChanged();
			}
		});

		convertView.findViewById(R.id.tv_draft_swipe_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deletes in storage by did first, then removes the list entry at the same
				// position and closes the swiped row.
				final int pos = (Integer) view.getTag();
		        final DraftModel draft = (DraftModel) getItem(pos);
				DraftsService.getInstance(mContext).deleteDraftById(draft.did);
				mDrafts.remove(pos);
				notifyDataSetChanged();
				layout.close(true);
			}
		});

		convertView.findViewById(R.id.rl_draft_swipe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				DraftModel draft = (DraftModel) getItem(pos);
				// The cast requires the list's context to be an Activity, which is needed to start
				// for a result.
				PublishThreadActivity.startFromDraft((Activity) mContext, draft, FishKey.REQUEST_CODE_DRAFT);
			}
		});
		return convertView;
	}

	@Override
	public void fillValues(int position, View convertView) {
		DraftModel draft = (DraftModel) getItem(position);
		// The shown position, read by the row's clicks, since generateView's is stale once recycled.
		convertView.findViewById(R.id.tv_draft_swipe_delete).setTag(position);
		convertView.findViewById(R.id.rl_draft_swipe).setTag(position);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_item_drafts_time);
		TextView tvContent = (TextView) convertView.findViewById(R.id.tv_item_drafts_content);
		tvTime.setText(StringUtils.friendly_time(draft.time));

		// A title is wrapped in brackets before the content, e.g. title "A" and content "B" give
		// "【A】B"; an empty title leaves just the content.
		String s = !TextUtils.isEmpty(draft.title) ? ("【"+draft.title+"】"+draft.content) : draft.content;
		SpannableStringBuilder style = new SpannableStringBuilder(s);
		Spannable spannable = SpanHelper.convertNormalStringToSpannableString(mContext, style);
		tvContent.setText(SpanHelper.convertNormalStringToAt(mContext, spannable));
	}

	@Override
	public int getCount() {
		return mDrafts != null ? mDrafts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end or when there is no list.
		return mDrafts != null && mDrafts.size() > position ? mDrafts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0L;
	}

}
