/*
 * Asynchronous lookups report to the callback given through setCallback, tagged with the caller's
 * requestId.
 */
package com.zalleren.dict.database;

import com.zalleren.dict.cache.Listener;

/**
 * 字词查询接口，结果通过回调返回
 */
public interface HanziQuery {
	public void queryAsync(long requestId, String name, int page, int itemPerPage);

	public void setCallback(Listener callback);
}
