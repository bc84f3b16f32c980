package com.sydaria.ui.personal;

/**
 * The "follows" tab of FriendsActivity: the users that touid follows (user.attentions_list),
 * listed as FansFragment lists the fans.
 */
public class AttentionsFragment extends FansFragment {

	@Override
	protected String listCallback() {
		return "user.attentions_list";
	}

	@Override
	protected String emptyText(boolean mine) {
		return mine ? "你还没有关注任何人哦~" : "Ta还没有关注任何人";
	}
}
