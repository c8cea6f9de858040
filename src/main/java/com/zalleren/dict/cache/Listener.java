/*
 * Results from queryAsync arrive at onQueryResult, and pages from loadPageAsync arrive at
 * onPageLoaded.
 */
package com.zalleren.dict.cache;

import java.util.List;

/**
 * Receives the results of asynchronous queries and page loads, with the id the caller passed.
 */
public interface Listener {
	public void onQueryResult(long requestId, List<Item> list);

	public void onPageLoaded(long token, List<Item> list);
}
