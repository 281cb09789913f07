/*
 * An adapter whose rows map to index letters both ways: a letter to its row, and a row to its
 * letter.
 */
package com.minebex.vcloudpro.view.slidecontact;

import android.widget.BaseAdapter;

public abstract class CharacterIndexAdapter extends BaseAdapter {
	public abstract int positionOf(Character c);

	public abstract Character getLetter(int position);
}
