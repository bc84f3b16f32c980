package com.sydaria.ui.base;

import android.os.Bundle;

/**
 * A page of a pager screen that loads lazily: fetchData() runs once the page's view exists and
 * the page is visible to the user, and again after its view was destroyed and rebuilt.
 */
public abstract class BaseFishPagerFragment extends BaseFishFragment {

	private boolean isViewCreated;
	private boolean isDataFetched;

	public abstract void fetchData();

	@Override
	public void initData() {
		isViewCreated = true;
		lazyFetchData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		lazyFetchData();
	}

	private void lazyFetchData() {
		if (isViewCreated && getUserVisibleHint() && !isDataFetched) {
			isDataFetched = true;
			fetchData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isViewCreated = false;
		isDataFetched = false;
	}

	/** Picture shown by the loading bar when a load has no data. */
	public void setShowNoDataPic(int resId) {
		if (loadingBar != null) {
			loadingBar.setShowNoDataPic(resId);
		}
	}
}
