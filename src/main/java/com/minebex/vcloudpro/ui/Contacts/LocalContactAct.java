/*
 * Shows the device contact list with a letter index bar beside it. The list, adapter and index bar
 * are set up each time the window gains focus, not in onCreate. A content observer on
 * ContactConstants.contactUri asks the adapter to refresh when contacts change, and onDestroy
 * removes the index popup and unregisters the observer.
 */
package com.minebex.vcloudpro.ui.Contacts;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.vcloudpro.ContactConstants;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.adapter.ContactListAdapter;
import com.minebex.vcloudpro.view.slidecontact.LetterChangeListener;
import com.minebex.vcloudpro.view.slidecontact.ListViewSlideBar;
import com.lormeza.vcloud.pro.R;

/**
 * 通讯录
 */
public class LocalContactAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LetterChangeListener {
    private ListView contactList;
    private ImageView vcloudLabel;
    private TextView inviteText;
    private TextView rightText;
    ContactListAdapter contactAdapter;
    private ListViewSlideBar indexBar;

    /**
     * Built on a Handler for the creating thread, so onChange runs there; it expects
     * contactAdapter to be set already, which initContactList does.
     */
    private ContentObserver contactObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            contactAdapter.requestRefresh();
        }
    };

    private void updateInviteViews() {

    }

    /**
     * Runs on every focus gain, creating a new adapter and registering the observer again each
     * time.
     */
    private void initContactList() {
        contactList = (ListView) findViewById(R.id.contactlist);
        contactAdapter = new ContactListAdapter(this, this);
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(this);
        contactList.setFastScrollEnabled(true);
        indexBar = (ListViewSlideBar) findViewById(R.id.indexbar);
        // The index bar moves the list through the adapter, using the letters in
        // ContactConstants.indexLetters.
        indexBar.setup(contactList, contactAdapter, ContactConstants.indexLetters);
        // The second argument true also reports changes to URIs below contactUri.
        this.getContentResolver().registerContentObserver(ContactConstants.contactUri, true, contactObserver);
        inviteText = (TextView) findViewById(R.id.contact_invite);
        vcloudLabel = (ImageView) findViewById(R.id.label_vcloud);
        updateInviteViews();
        contactList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initTitleBar() {
        findViewById(R.id.title_back).setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.right_txt);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("通讯录");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onLetterChanged(String letter) {
        if (contactAdapter.getCount() == 0) {
            indexBar.setVisibility(View.GONE);
        } else {
            indexBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup is removed through a fresh findViewById lookup rather than the indexBar field,
     * which is unset if focus was never gained.
     */
    @Override
    protected void onDestroy() {
        ((ListViewSlideBar) findViewById(R.id.indexbar)).removePopup();
        super.onDestroy();
        // Unregistering stops contact changes from reaching this activity after it is destroyed.
        this.getContentResolver().unregisterContentObserver(contactObserver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            initContactList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Only the title bar is set up here; the contact list waits for window focus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_layout_contact_list);
        Log.e("LocalContactAct", "onCreate: ----------");
        initTitleBar();
    }


}
