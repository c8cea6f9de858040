/*
 * Turns a name and a 1-based page into one select on the hanzi table, with the name bound as the
 * only argument and the page turned into a limit offset.
 */
package com.zalleren.dict.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Builds a paged character list from the hanzi table.
 */
public class CharacterQuery extends HanziQueryBase {
	private String hanziTable = "hanzi";

	public CharacterQuery(SQLiteDatabase db, boolean closeOnFinish) {
		super(db, closeOnFinish);
	}

	/**
	 * The offset is (page - 1) * itemPerPage, so page 3 at 20 per page gives limit 40, 20. The
	 * operator comes from getLikeOperator(name), and the name itself reaches the SQL only as the
	 * bound ? parameter.
	 */
	@Override
	protected String buildQuery(String name, int page, int itemPerPage) {
		// The page number is 1-based, as in PhraseListQuery.
		return "select " 
				+ getColumns()
				+ " from " + hanziTable + " where hanzi.zi" 
				+ getLikeOperator(name) + "?"
				+ " limit " + (page - 1) * itemPerPage + ", " + itemPerPage;
	}

	@Override
	protected String[] buildArgs(String name, int page, int itemPerPage) {
		return new String[] { name };
	}
}
