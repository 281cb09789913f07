/*
 * Shows the user's set-top boxes and lets the user rename, delete, add or move a box between
 * meetings. onCreate builds the layout, and initList wires the adapter, swipe menu,
 * pull-to-refresh and title button. loadBoxList then fetches the device list as JSON, parses it
 * with Gson and fills BoxAdapter. A box's status string drives both row taps and buttons: "1"
 * leads to SetTopBoxMeetingList for that sn, and "3" offers leaving the meeting. Child screens
 * reporting SweepActivity.RESULT_UPDATED trigger a reload, and a leave schedules a delayed reload
 * on the shared handler that onBack and onDestroy cancel.
 */
package com.minebex.vcloudpro.ui.Mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.utils.CommonListAdapter;
import com.minebex.common.utils.ViewHolder;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.BoxListResult;
import com.minebex.vcloudpro.pojo.SetTopBox;
import com.minebex.vcloudpro.view.swipemenulistview.SwipeMenu;
import com.minebex.vcloudpro.view.swipemenulistview.SwipeMenuCreator;
import com.minebex.vcloudpro.view.swipemenulistview.SwipeMenuItem;
import com.minebex.vcloudpro.view.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.lormeza.base.ui.BaseTitleActivity;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

public class SetTopBoxAcitivty extends BaseTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set to this activity at the start of initList; initAddButton and the dialogs rely on it
	 * being assigned first.
	 */
	private Context context;
	private SwipeMenuListView boxList;
	private BoxAdapter boxAdapter;
	/**
	 * Bound to the looper of the thread that constructs the activity, the main thread, so the
	 * delayed reload runs on the UI thread.
	 */
	private Handler handler = new Handler();
	private SwipeRefreshLayout refreshLayout;
	/**
	 * The most recent delayed reload from confirmLeave, kept so onBack and onDestroy can cancel
	 * it; null until a leave succeeds.
	 */
	private Runnable leaveTask;

	/**
	 * Shows the refresh spinner and requests the device list; both callbacks turn the spinner off,
	 * and refreshLayout must already be assigned by initList.
	 */
	private void loadBoxList() {
		refreshLayout.setRefreshing(true);
		ProApiClient.listDevices(new HttpCallback() {

			@Override
			public void onHttpProgress(HttpRequest request, long uploaded,
					long total) {

			}

			@Override
			public void onHttpOk(HttpRequest request, String value) {
				// The whole response body is parsed as a BoxListResult; when getDeviceList()
				// returns null, setData is skipped and the previous rows remain.
				BoxListResult r = new Gson().fromJson(value,
						BoxListResult.class);
				// An empty device list clears the rows already shown.
				if (r.getDeviceList() != null)
					boxAdapter.setData(r.getDeviceList());
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onHttpError(HttpRequest request, String value) {
				HttpNotifier.showMessage(value);
				refreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Asks for confirmation, then calls joinDevice with the box's sn, meeting id and conference
	 * id. The new state is not read back at once: on success a reload is scheduled 5000 ms later,
	 * and the success toast appears only when that reload starts.
	 */
	private void confirmLeave(final SetTopBox box) {
		new AlertDialog.Builder(context).setTitle("离开会议")
				.setNegativeButton("取消", null)
				.setPositiveButton("离开", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProApiClient.joinDevice(box.sn, "0",
								box.getMeetingid(), box.getConferenceid(), "1",new HttpCallback() {

									@Override
									public void onHttpProgress(
											HttpRequest request, long uploaded,
											long total) {

									}

									@Override
									public void onHttpOk(HttpRequest request,
											String value) {
										ToastUtils.showToast("请稍等");
										leaveTask = new Runnable() {
											@Override
											public void run() {
												loadBoxList();
												ToastUtils
														.showToast("离开会议成功");
												handler.removeCallbacks(this);
											}
										};
										handler.postDelayed(leaveTask,
												5000L);
									}

									@Override
									public void onHttpError(
											HttpRequest request, String value) {
										HttpNotifier.showMessage(value);
										// Turns the spinner off in case a pull-to-refresh is
										// showing; the leave request itself never starts it.
										refreshLayout.setRefreshing(false);
									}
								});

					}
				}).show();
	}

	/**
	 * Order matters here: context is set before initAddButton uses it, and the list view must
	 * exist before initSwipeMenu attaches its menu. refreshLayout is assigned here because
	 * loadBoxList, called next in onCreate, uses it.
	 */
	private void initList() {
		context = this;
		initAddButton();
		boxAdapter = new BoxAdapter(context, R.layout.item_settopbox);
		boxList = (SwipeMenuListView) findViewById(R.id.box_list);
		boxList.setAdapter(boxAdapter);
		boxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row taps mirror the buttons. Status "1" opens the meeting list for this sn, and
				// "3" does nothing because the row shows a leave button. Any other status shows
				// its status text as a toast.
				SetTopBox box = (SetTopBox) boxAdapter.getItem(position);
				if (box.getStatus().equals("1")) {
					Intent intent = new Intent(SetTopBoxAcitivty.this,
							SetTopBoxMeetingList.class);
					intent.putExtra("sn", box.sn);
					// The request code reuses SweepActivity.RESULT_UPDATED; onActivityResult
					// checks only the result code, so the value does not matter there.
					startActivityForResult(intent, SweepActivity.RESULT_UPDATED);
				} else if (!box.getStatus().equals("3")) {
					ToastUtils.showToast(box.getStatusContent());
				}
			}
		});
		initSwipeMenu();
		refreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadBoxList();
			}
		});
	}

	/**
	 * converView receives an item and casts it to SetTopBox, so the adapter must hold only
	 * SetTopBox objects.
	 */
	class BoxAdapter extends CommonListAdapter {
		public BoxAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		protected void converView(ViewHolder vh, Object item) {
			bindItem(vh, (SetTopBox) item);
		}

		protected void bindItem(ViewHolder vh, final SetTopBox box) {
			ImageView iconIv = (ImageView) vh.findView(R.id.item_box_icon);
			TextView nameTv = (TextView) vh.findView(R.id.item_box_name);
			TextView statusTv = (TextView) vh.findView(R.id.item_box_status);
			TextView joinNext = (TextView) vh.findView(R.id.join_meeting_to_next);
			TextView leaveBox = (TextView) vh.findView(R.id.leave_meeting);

			iconIv.setImageResource(box.getsimpleIcon());
			nameTv.setText(box.getName());
			statusTv.setText(box.getStatusContent());
			// One listener serves both row buttons and tells them apart by view id; it captures
			// this row's box, so a new one is made on every bind.
			View.OnClickListener l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.join_meeting_to_next:
						Intent intent = new Intent(SetTopBoxAcitivty.this,
								SetTopBoxMeetingList.class);
						intent.putExtra("sn", box.sn);
						startActivityForResult(intent, SweepActivity.RESULT_UPDATED);
						break;
					case R.id.leave_meeting:
						confirmLeave(box);
						break;
					}
				}
			};
			joinNext.setOnClickListener(l);
			leaveBox.setOnClickListener(l);
			// Status "1" shows only the join button, "3" only the leave button, and every other
			// status hides both; both are set on each bind so no earlier visibility carries over
			// if the view is reused.
			if (box.getStatus().equals("1")) {
				joinNext.setVisibility(View.VISIBLE);
				leaveBox.setVisibility(View.GONE);
			} else if (box.getStatus().equals("3")) {
				leaveBox.setVisibility(View.VISIBLE);
				joinNext.setVisibility(View.GONE);
			} else {
				leaveBox.setVisibility(View.GONE);
				joinNext.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Shows a one-field dialog; a blank trimmed name only shows a toast, and the dialog still
	 * closes. A successful rename reloads the whole list instead of editing the row.
	 */
	private void showRename(final SetTopBox box) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_rename, null);
		final EditText inputServer = (EditText) v.findViewById(R.id.et_name);
		inputServer.setHint("请输入要修改的名称");
		new AlertDialog.Builder(context).setTitle("修改名称").setView(v)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = inputServer.getText().toString().trim();
						if (TextUtils.isEmpty(name)) {
							ToastUtils.showToast("名称不能为空");
						} else {
							ProApiClient.updateDevice(name, box.sn, new HttpCallback() {

										@Override
										public void onHttpProgress(HttpRequest request,
												long uploaded, long total) {
										}

										@Override
										public void onHttpOk(HttpRequest request,
												String value) {
											ToastUtils.showToast("修改成功");
											loadBoxList();
										}

										@Override
										public void onHttpError(HttpRequest request,
												String value) {
											HttpNotifier.showMessage(value);
										}
									});
						}
					}
				}).show();
	}

	/**
	 * Every row gets the same two actions, edit and a delete icon; the index passed to the click
	 * listener follows the order they are added, 0 for edit and 1 for delete.
	 */
	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem editItem = new SwipeMenuItem(
						getApplicationContext());
				editItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
						0xC9, 0xCE)));
				editItem.setWidth(150);
				editItem.setTitle("修改");
				editItem.setTitleSize(18);
				editItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(editItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(120);
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		boxList.setMenuCreator(creator);
		boxList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The box is looked up by position when the menu is clicked, before any network
				// call, so the callbacks keep that box.
				final SetTopBox box = (SetTopBox) boxAdapter.getItem(position);
				switch (index) {
				case 0:
					showRename(box);
					break;
				case 1:
					// Delete is sent without confirmation. On success the row with the deleted
					// box's sn is removed locally, with no reload.
					ProApiClient.unbindDevice(box.sn, "0",
							new HttpCallback() {

								@Override
								public void onHttpProgress(HttpRequest request,
										long uploaded, long total) {

								}

								@Override
								public void onHttpOk(HttpRequest request,
										String value) {
									ToastUtils.showToast("删除成功");
									// Only the first row with a matching sn is removed; if none
									// matches, for example after a reload replaced the rows,
									// nothing changes.
									for (int i = 0; i < boxAdapter.getCount(); i++) {
										if (TextUtils.equals(box.sn,
												((SetTopBox) boxAdapter.getItem(i)).sn)) {
											boxAdapter.removeItem(i);
											break;
										}
									}
								}

								@Override
								public void onHttpError(HttpRequest request,
										String value) {
									HttpNotifier.showMessage(value);
								}
							});
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Sets the title and adds an image button to the title bar, vertically centred and
	 * right-aligned, that opens SweepActivity with request code 8989.
	 */
	private void initAddButton() {
		titleBar.setTitle("MTU");
		ImageView addBtn = new ImageView(context);
		addBtn.setImageResource(R.drawable.btn_title_boxadd_normal);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.setMargins(10, 10, 15, 10);
		titleBar.addView(addBtn, params);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SweepActivity.class);
				startActivityForResult(intent, 8989);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen returning RESULT_UPDATED triggers a reload, whatever the request code; other
		// results and the returned data are ignored.
		if (resultCode == SweepActivity.RESULT_UPDATED)
			loadBoxList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_top_box_acitivty);
		initList();
		loadBoxList();
	}

	@Override
	public void onBack(View v) {
		// This path and onDestroy cancel the delayed reload, so it does not fire after leaving.
		if (leaveTask != null) {
			handler.removeCallbacks(leaveTask);
		}
		super.onBack(v);
	}

	@Override
	protected void onDestroy() {
		if (leaveTask != null) {
			handler.removeCallbacks(leaveTask);
		}
		super.onDestroy();
	}
}
