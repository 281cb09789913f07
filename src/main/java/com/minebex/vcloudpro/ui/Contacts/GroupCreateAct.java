/*
 * An empty activity: onCreate only calls the base class and sets no layout.
 */
package com.minebex.vcloudpro.ui.Contacts;

import android.os.Bundle;

import com.minebex.vcloudpro.ui.BaseActivity;

public class GroupCreateAct extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
