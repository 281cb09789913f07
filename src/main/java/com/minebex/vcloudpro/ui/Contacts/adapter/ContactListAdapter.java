/*
 * Loads phone contacts from the system contacts provider on one background thread, sorts them by
 * full pinyin spelling and lists them with a letter header above the first row of each index
 * group. The worker builds two maps, letter to first position and position to letter, and saves
 * them as JSON in system preferences. It then posts the new list to the handler, which reads the
 * JSON back, swaps the list and both maps together, refreshes the view and calls the listener.
 * positionOf and getLetter serve the side letter index, and getView uses positionToLetter to
 * decide which rows show a header.
 */
package com.minebex.vcloudpro.ui.Contacts.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.ContactConstants;
import com.minebex.vcloudpro.Utils.ContactUtils;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.pojo.PersonMobile;
import com.minebex.vcloudpro.view.ListItemHolder;
import com.minebex.vcloudpro.view.slidecontact.CharacterIndexAdapter;
import com.minebex.vcloudpro.view.slidecontact.LetterChangeListener;
import com.google.gson.Gson;
import com.lormeza.base.db.SystemPrefs;
import com.lormeza.base.pinyin.PinYinResult;
import com.lormeza.base.pinyin.PinyinConverter;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactListAdapter extends CharacterIndexAdapter {
	private List<Usercontact> contacts = new ArrayList<Usercontact>();
	private Context context;
	/**
	 * Maps an index letter to the position of its first contact, both stored as strings (for
	 * example "B" to "2"); it is replaced on the handler's thread after each load.
	 */
	private HashMap<String, String> letterToPosition = new HashMap<String, String>();//<B，2 >//li
	/**
	 * Reverse of letterToPosition: only a row that starts a letter group is a key here, so rows
	 * that are not keys show no header.
	 */
	private HashMap<String, String> positionToLetter = new HashMap<String, String>();//<2，B >//il

	/**
	 * A single worker thread, so loads and queued refreshes run one at a time in the order they
	 * were submitted.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Handles messages on the looper of the thread that built the adapter: 1 reloads, 2 installs a
	 * finished load, and 3 and 4 refresh the view after a round trip through the worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadContacts();
				break;
			case 2:
				Bundle obj = msg.getData();
				// The list and both maps are swapped in the same message, so getView never pairs a
				// new list with positions from an old load.
				contacts = (List<Usercontact>) msg.obj;
				// The maps come from the JSON strings the worker passed in the Bundle under "li"
				// and "il".
				letterToPosition = new Gson().fromJson(obj.getString("li"), HashMap.class);
				positionToLetter = new Gson().fromJson(obj.getString("il"), HashMap.class);

				notifyDataSetChanged();
				if (listener != null) {
					listener.onLetterChanged("");
				}

				break;
			case 3:
				// Goes through the worker so the refresh runs only after any load already queued
				// there.
				notifyDataChangedAsync();
				break;
			case 4:
				obj = (Bundle) msg.obj;
				notifyDataSetChanged();
				break;
			}
		}
	};

	private LetterChangeListener listener;

	public ContactListAdapter(Context context, LetterChangeListener listener) {
		this.context = context;
		// Starts a load at once; the rows arrive later through message 2, so getCount is 0 until
		// then.
		loadContacts();
		this.listener = listener;
	}

	private void loadContacts() {
		executor.submit(new Runnable() {
			@Override
			public void run() {		
				Cursor c = null;
				try {
					// readSystemContacts rethrows failures; the catch below logs them to
					// contact.log, and the current list stays in place.
					List<Usercontact> newlist = readSystemContacts();
					if (newlist == null) {
						ToastUtils.showToast("个人通讯录为空");
						return;
					}
					// contacts is swapped on the main thread through message 2, together with the
					// maps and notifyDataSetChanged.

					String jsonli = SystemPrefs.getSystemString("sp_letter_index");
					// These are the JSON maps that readSystemContacts saved just before returning.
					String jsonil = SystemPrefs.getSystemString("sp_index_letter");
					Bundle data = new Bundle();
					data.putString("li", jsonli);
					data.putString("il", jsonil);
					// Message 2 carries the list in obj and both JSON maps in its data Bundle.
					Message msg = handler.obtainMessage(2);
					msg.obj = newlist;
					msg.setData(data);
					handler.sendMessage(msg);

				} catch (Exception e) {
					Logger.logToFile("contact.log", "MainContactAdapter refreshData Exception: " + Logger.getStackTraceString(e));

				} finally {
					if (c != null) {
						c.close();
						c = null;
					}
				}
			}
		});

	}

	/**
	 * Queues a task on the worker that only posts message 4, so notifyDataSetChanged runs after
	 * any work submitted earlier.
	 */
	private void notifyDataChangedAsync() {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				Bundle data = new Bundle();
				Message msg = handler.obtainMessage(4);
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Queries the provider ordered by _id and skips rows with no phone, then cleans the numbers,
	 * fills pinyin, sorts and assigns index letters. Its local maps hide the fields of the same
	 * name and leave the method only through preferences. Any exception is logged and rethrown as
	 * a RuntimeException, and the cursor is closed in every case.
	 */
	private List<Usercontact> readSystemContacts() {

		List<Usercontact> contacts = new ArrayList<Usercontact>();
		Cursor cursor = null;
		try {
			Map<String, String> letterToPosition = new HashMap<String, String>();//<B，2 >//li
			Map<String, String> positionToLetter = new HashMap<String, String>();//<2，B >//il

			// Columns are read by index: 0 is the uid, 1 the name and 2 the phone, in the order of
			// CONTACTS_PROJECTION.
			cursor = App_Pro.getInstance().getContentResolver().query(ContactConstants.CONTACTS_URI, ContactConstants.CONTACTS_PROJECTION, null, null, "_id");
			List<PersonMobile> mobiles = new ArrayList<PersonMobile>();
			while (cursor.moveToNext()) {
				Usercontact c = new Usercontact();
				c.setUid(cursor.getString(0));
				c.setName(cursor.getString(1));

				String telephone = cursor.getString(2);
				if (TextUtils.isEmpty(telephone)) {
					Logger.e("getContactFromSystemDB contact without phone: ");
					continue;
				}

				c.setIsfriends(false);
				c.setType(0);
				// Example: "138-0000 1111" becomes "13800001111".
				telephone = telephone.replaceAll("-", "");
				telephone = telephone.replaceAll(" ", "");

				c.setTelephone(telephone);
				if (TextUtils.isEmpty(c.getName())) {
					// Because a contact with no name takes its number before the pinyin
					// conversion, it is spelled and sorted by its digits.
					c.setName(c.getTelephone());
				}
				PinYinResult pyResult = PinyinConverter.toPinyinResult(c.getName());
				fillPinyin(c, pyResult);
				contacts.add(c);

				PersonMobile cm = new PersonMobile();
				cm.phone = c.getTelephone();
				mobiles.add(cm);
			}

			//sort the list
			if (contacts.size() > 0) {
				Collections.sort(contacts, new Comparator() {
					public int compareBySpell(Usercontact m1, Usercontact m2) {
						try {
							// Compares full spellings without regard to case; if a spelling is
							// null, the exception is caught and the pair counts as equal.
							return m1.getFullspell().toUpperCase().compareTo(m2.getFullspell().toUpperCase());
						} catch (Exception e) {
							return 0;
						}
					}

					@Override
					public int compare(Object lhs, Object rhs) {
						return compareBySpell((Usercontact) lhs, (Usercontact) rhs);
					}
				});
			}
			//end sort

			Character cLastChar = '☆';
			// The walk depends on the sorted order, since it records a header only when the group
			// changes from the one before. cLastChar starts as '☆' to mean no group yet. Example,
			// if B and L are in INDEX_LETTERS and the sorted spellings are BILL, BOB, LI: i=0
			// records B at 0, i=1 matches B and records nothing, and i=2 records L at 2.
			for (int i = 0; i < contacts.size(); i++) {
				String pinyin = contacts.get(i).getFullspell();
				// A contact with an empty spelling gets no header and its letter field is left
				// unset.
				if (TextUtils.isEmpty(pinyin)) {
					continue;
				}
				Character cFirstChar = pinyin.toUpperCase().charAt(0);
				if (cLastChar == '☆' && !ContactConstants.INDEX_LETTERS.contains(cFirstChar)) {
					cFirstChar = '#';
					letterToPosition.put(String.valueOf(cFirstChar), String.valueOf(i));
					positionToLetter.put(String.valueOf(i), String.valueOf(cFirstChar));
					cLastChar = cFirstChar;

				} else if (cLastChar == '#' && !ContactConstants.INDEX_LETTERS.contains(cFirstChar)) {
					// A first letter outside INDEX_LETTERS that follows a '#' group joins that
					// group without a new header.
					cFirstChar = '#';

				} else if (cFirstChar != cLastChar && ContactConstants.INDEX_LETTERS.contains(cFirstChar)) {
					// A new indexed letter starts a group, so its first position is recorded in
					// both maps.
					letterToPosition.put(String.valueOf(cFirstChar), String.valueOf(i));
					positionToLetter.put(String.valueOf(i), String.valueOf(cFirstChar));
					cLastChar = cFirstChar;

				} else if (ContactConstants.INDEX_LETTERS.contains(cLastChar) && !ContactConstants.INDEX_LETTERS.contains(cFirstChar)) {
					// A change from a letter group to a first letter outside INDEX_LETTERS opens a
					// '#' group here.
					cFirstChar = '#';
					letterToPosition.put(String.valueOf(cFirstChar), String.valueOf(i));
					positionToLetter.put(String.valueOf(i), String.valueOf(cFirstChar));
					cLastChar = cFirstChar;
				}

				// Every contact that reaches this point gets a letter that is either in
				// INDEX_LETTERS or '#'.
				if (!ContactConstants.INDEX_LETTERS.contains(cFirstChar)) {
					cFirstChar = '#';
				}
				contacts.get(i).setLetter(cFirstChar.toString());
			}

			// Saved so that loadContacts can hand the maps to the handler as JSON; each load
			// overwrites both keys.
			SystemPrefs.putSystemString("sp_letter_index", new Gson().toJson(letterToPosition));
			SystemPrefs.putSystemString("sp_index_letter", new Gson().toJson(positionToLetter));

			Logger.e("getContactFromSystemDB success");

		} catch (Exception ex) {
			Logger.e("getContactFromSystemDB Exception: " + Logger.getStackTraceString(ex));
			ex.printStackTrace();
			// Rethrown so that loadContacts logs the error and never posts message 2.
			throw new RuntimeException(ex);

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return contacts;
	}

	@Override
	public int positionOf(Character letter) {

		// '☆' marks the top of the list and maps to position 0; a letter with no group returns -1.
		if (letter == '☆') {
			return 0;
		} else {
			String p = letterToPosition.get(String.valueOf(letter));
			// Positions are stored as strings and parsed back to an int here.
			return p == null ? -1 : Integer.valueOf(p);
		}
	}

	@Override
	public Character getLetter(int position) {
		// Reads the letter set by readSystemContacts; the position must lie within the current
		// list.
		return getContact(position).getLetter().charAt(0);
	}

	/**
	 * Debounces reloads: each call cancels a pending message 1 and schedules a new one a second
	 * later, so a burst of calls leads to one load after the last call.
	 */
	public void requestRefresh() {
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	public void fillPinyin(Usercontact contact, PinYinResult result) {
		contact.setFirstspell(result.firstspell);
		contact.setFirstspellindex(result.firstspellindex);
		contact.setFullspell(result.fullspell);
		contact.setFullspellindex(result.fullspellindex);
		contact.setFirstmap(result.firstmap);
		contact.setFirstmapindex(result.firstmapindex);
		contact.setFullmap(result.fullmap);
		contact.setFullmapindex(result.fullmapindex);
	}

	public Usercontact getContact(int position) {
		return contacts.get(position);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder = null;
		// The view lookups are cached in a ListItemHolder tag on first inflate. timeText holds the
		// name view, detailText the phone and nameText the letter header.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_listitem_contact, null);
			holder = new ListItemHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.letter);
			holder.contentLayout = convertView.findViewById(R.id.letterdiv);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.avatar);
			holder.timeText = (TextView) convertView.findViewById(R.id.name);
			holder.detailText = (TextView) convertView.findViewById(R.id.tel);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.online);
			holder.statusText = (TextView) convertView.findViewById(R.id.contact_invite);
			holder.badgeImage = (ImageView) convertView.findViewById(R.id.label_vcloud);
			holder.itemView = convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}

		Usercontact recentcall = getContact(position);
		ContactUtils.displayImage(holder.iconImage, recentcall.getAvatar(), R.drawable.pro_img_contact_pic_per);
		holder.timeText.setText(TextUtils.isEmpty(recentcall.getNickname()) ? recentcall.getName() : recentcall.getNickname());
		holder.detailText.setText(recentcall.getTelephone());

		// Visibility is reset to its defaults first because the row may be recycled from another
		// contact.
		holder.statusText.setVisibility(View.VISIBLE);
		holder.badgeImage.setVisibility(View.GONE);
		holder.arrowImage.setVisibility(View.GONE);

		//TODO 优化
		for (Usercontact c : App_Pro.getContactList()) {
			// A row whose phone equals the phone of any entry in App_Pro.getContactList() hides
			// the invite text and shows the badge and arrow; the whole list is scanned for each
			// row.
			if (c.getTelephone() != null && c.getTelephone().equals(recentcall.getTelephone())) {
				holder.statusText.setVisibility(View.GONE);
				holder.arrowImage.setVisibility(View.VISIBLE);
				holder.badgeImage.setVisibility(View.VISIBLE);
			}
		}

		// Only the first row of each group is a key in positionToLetter, so only that row shows
		// the header.
		String letter = positionToLetter.get(String.valueOf(position));

		if (letter != null) {
			holder.nameText.setText(letter);
			holder.nameText.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.VISIBLE);

		} else {
			holder.nameText.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.GONE);
		}

		return convertView;
	}
}
