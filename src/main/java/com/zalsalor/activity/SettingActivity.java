/*
 * Settings screen for a signed-in user. It fills the nickname, mobile, sex and avatar from the
 * UserInfo passed in the launching intent, then lets the user save nickname and sex, pick and crop
 * a new avatar, check for an app update, change the password, clear the cache or log out. The Sex
 * field is shared: initView seeds it, the popup's touch interceptor rewrites it, and the save
 * request reads it. An avatar change runs in order: pick (request 250), crop (request 3),
 * setPicToView saves and uploads on a worker thread, then the handler shows the result on the main
 * thread.
 */
package com.zalsalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.dialog.CommonDialog;
import com.zalsalor.base.dialog.CommonDialog.BtnOKListener;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.entity.PointData;
import com.zalsalor.base.entity.UserInfo;
import com.zalsalor.base.entity.VersionData;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.download.CommonUpdateVersion;
import com.zalsalor.entry.MainEntryActivity;
import com.zalsalor.request.BaseRequest;
import com.zalsalor.request.BaseRequestResultListener;
import com.zalsalor.request.RequestWaitingDialog;
import com.zalsalor.upload.HttpUploadImage;
import com.zalsalor.utils.BitmapUtils;
import com.zalsalor.wheelview.OnWheelChangedListener;
import com.zalsalor.wheelview.WheelView;
import com.zalsalor.wheelview.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements OnClickListener,
		OnWheelChangedListener, TextWatcher {

	private LinearLayout line_updatePassword, line_userHead,
			line_systemupdate, ll_clean_cache, llMain;
	private ImageView back;
	private Button exit_login, pdata_save;
	private TextView nickName;
	private TextView sex;
	private TextView mobile;
	private Bitmap photo;
	private String head_path = "";
	private String image_path = "/sdcard/zalsalor/image";// 选择头像后保存在手机内存中的路径，以便上传

	private String updatePass;
	private PopupWindow bottompw;
	/**
	 * Text of the wheel's current item, updated by onChanged and reset to data[0] each time the
	 * popup is built.
	 */
	private String chosenSex;
	/**
	 * 0 stands for "男" and 1 for "女"; it stays 0 when no UserInfo arrives, and it is the value the
	 * save request sends.
	 */
	private int Sex;

	/**
	 * Index order matters: item 0 is the text that the touch interceptor maps to Sex 0, and any
	 * other text maps to 1.
	 */
	private String[] data = { "男", "女" };
	private WheelView wv;

	private ImageView ivSetingUserInfo;
	private UserInfo userinfo;
	/**
	 * 请求等待框
	 */
	protected RequestWaitingDialog mWaitingDialog;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_setting);
		AppManager.getAppManager().addActivity(this);
		llMain = (LinearLayout) findViewById(R.id.linear_setting);
		FontManager.changeFonts(llMain, this);
		back = (ImageView) findViewById(R.id.add_dm_back);
		back.setOnClickListener(this);

		sex = (TextView) findViewById(R.id.et_sex);
		sex.setOnClickListener(this);
		mobile = (TextView) findViewById(R.id.et_mobile);
		nickName = (TextView) findViewById(R.id.et_nickName);
		// Both fields share one watcher, so editing either one re-evaluates whether the save
		// button is shown.
		nickName.addTextChangedListener(this);
		mobile.addTextChangedListener(this);

		line_updatePassword = (LinearLayout) findViewById(R.id.line_password);
		line_updatePassword.setOnClickListener(this);
		line_systemupdate = (LinearLayout) findViewById(R.id.line_systemupdate);
		line_systemupdate.setOnClickListener(this);
		line_userHead = (LinearLayout) findViewById(R.id.line_userhead);
		line_userHead.setOnClickListener(this);
		ll_clean_cache = (LinearLayout) findViewById(R.id.ll_clean_cache);
		ll_clean_cache.setOnClickListener(this);
		exit_login = (Button) findViewById(R.id.btn_exit_login);
		exit_login.setOnClickListener(this);

		pdata_save = (Button) findViewById(R.id.up_pdata_save);
		pdata_save.setOnClickListener(this);
		ivSetingUserInfo = (ImageView) findViewById(R.id.ivSetingUserInfo);

		Intent intent = getIntent();
		if (intent != null) {
			userinfo = (UserInfo) intent.getSerializableExtra("userinfo");
			if (userinfo != null) {
				nickName.setText(userinfo.getNickname());
				mobile.setText(userinfo.getMobile());
				updatePass = userinfo.getPassword();
				// Integer.valueOf throws NumberFormatException if getSex returns null or
				// non-numeric text.
				Sex = Integer.valueOf(userinfo.getSex());
				RequestManager.getImageRequest(this).startImageRequest(
						userinfo.getUrlavatar(), ivSetingUserInfo,
						BaseRequest.getRoundImageOption(this));
			}
			// With no UserInfo, Sex keeps its default 0 and the label shows "男"; a value other
			// than 0 or 1 leaves the label unchanged.
			if (Sex == 1) {
				sex.setText("女");
			} else if (Sex == 0) {
				sex.setText("男");
			}
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_dm_back:
			finish();
			break;
		case R.id.up_pdata_save:
			IBusinessRequest mrequest = RequestManager
					.getRequest(getApplicationContext());
			// Stored cookies are attached as request headers before the update is sent.
			mrequest.addHeads(RequestManager.getCookiesMap(this));
			mrequest.startRequest(HttpServerUrl.updateData,
					getRequestParams(nickName.getText().toString().trim(), Sex),
					new BaseRequestResultListener(getApplicationContext()) {
						@Override
						public boolean onRequestSuccess(
								IRequestResult requestResult) {
							Toast.makeText(getBaseContext(), "用户信息修改成功", Toast.LENGTH_SHORT)
									.show();
							finish();
							return true;
						}

						@Override
						public boolean onRequestError(int errorCode,
								String des) {
							System.out.println("用户信息修改失败：" + des);
							return super.onRequestError(errorCode, des);
						}
					});
			break;
		case R.id.line_userhead:
			Intent in = new Intent(Intent.ACTION_PICK, null);
			in.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// Request code 250 is handled in onActivityResult, which passes the picked image URI
			// on to cropping.
			startActivityForResult(in, 250);
			break;
		case R.id.et_sex:
			// The first tap builds the popup. On later taps getPopupWindow dismisses the existing
			// window and the next line shows the same instance again, so the wheel keeps its last
			// position.
			getPopupWindow();
			bottompw.showAtLocation((View) findViewById(R.id.linear_setting),
					Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			break;
		case R.id.line_password:
			Intent intent = new Intent(getApplicationContext(),
					UpdatePassWordActivity.class);
			// A null mobile extra is passed when the screen was opened without UserInfo.
			intent.putExtra("mobile", userinfo == null ? null : userinfo.getMobile());
			startActivity(intent);
			break;
		case R.id.line_systemupdate:
			getVersion();
			break;
		case R.id.ll_clean_cache:
			final CommonDialog cleanCacheDialog = new CommonDialog(
					SettingActivity.this, "", "是否确定清除缓存？", true, true, false);
			cleanCacheDialog.setBtnOklistener(new BtnOKListener() {

				@Override
				public void clickOk() {
					cleanCacheDialog.dismiss();
					CommToast.showMessage("清除成功！");
				}
			});
			cleanCacheDialog.setCancelableAndTouch(false);
			cleanCacheDialog.show();
			break;
		case R.id.btn_exit_login:
			IBusinessRequest request = RequestManager
					.getRequest(getApplicationContext());
			request.startRequest(HttpServerUrl.loginOutUrl,
					new BaseRequestResultListener(getApplicationContext(),
							BaseEntity.class, true) {
						@Override
						public boolean onRequestSuccess(
								IRequestResult requestResult) {
							Intent intent = new Intent(SettingActivity.this,
									MainEntryActivity.class);
							// NEW_TASK together with CLEAR_TASK empties the back stack, so after
							// logout Back cannot return to this screen.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							// Cookies are cleared before the entry screen starts, so it begins
							// without the old session's cookies.
							RequestManager.clearCookies(SettingActivity.this); // 清空cookies
							startActivity(intent);
							finish();
							return true;
						}

						@Override
						public boolean onRequestError(int errorCode,
								String des) {
							return super.onRequestError(errorCode, des);
						}
					});

			break;
		default:
			break;
		}
	}

	/************************************ 获取更新版本 ******************************************/
	private void getVersion() {
		// Sends the installed version and type=1 as query parameters.
		RequestManager
				.getRequest(SettingActivity.this)
				.startRequest(
						HttpServerUrl.checkSystem + "?version="
								+ CommonUpdateVersion.getApplicationVersion(SettingActivity.this)
								+ "&type=" + 1,
						new BaseRequestResultListener(SettingActivity.this,
								VersionData.class, true) {
							@Override
							public boolean onRequestSuccess(
									IRequestResult requestResult) {
								final VersionData vData = (VersionData) requestResult;
								// A non-empty msg from the server is shown as a toast in place of
								// an update prompt; otherwise content, type, url and version go to
								// UpdateVersion.
								if (!TextUtils.isEmpty(vData.getMsg()))
									CommToast.showShortMessage(vData.getMsg());
								else
									CommonUpdateVersion.UpdateVersion(
											SettingActivity.this, vData
													.getData().getContent(),
											vData.getData().getType(), vData
													.getData().getUrl(), vData
													.getData().getVersion());
								return true;
							}

							@Override
							public boolean onRequestError(int errorCode,
									String des) {
								return super.onRequestError(errorCode, des);
							}
						}, 0);
	}

	/**
	 * 修改信息参数
	 * 
	 * @param nickName
	 * @param sex
	 * @return
	 */
	public Map<String, String> getRequestParams(String nickName, int sex) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("nickName", nickName);
		// The value comes from the field, not the sex argument; the only shown caller passes Sex
		// anyway, so the map holds the same value.
		params.put("sex", String.valueOf(this.Sex));
		return params;
	}

	/**
	 * 获取popupwindow
	 */
	private void getPopupWindow() {
		// Acts as a toggle: an existing window is dismissed and reused, and a new one is built
		// only while bottompw is null.
		if (null != bottompw) {
			bottompw.dismiss();
			return;
		} else {
			initPopupWindow();
		}
	}

	/**
	 * 创建POPUPWINDOW
	 */
	private void initPopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_popwindows_lv, null);
		wv = (WheelView) view.findViewById(R.id.wl_logistics);
		wv.addChangingListener(this);
		wv.setViewAdapter(new ArrayWheelAdapter<String>(this, data));
		// If the user never turns the wheel, chosenSex stays "男", and the interceptor then writes
		// "男" to the label and 0 to Sex.
		chosenSex = data[0];
		// Two visible rows match the two options in data.
		wv.setVisibleItems(2);
		bottompw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		bottompw.setAnimationStyle(R.style.PopupAnimation);
		bottompw.setFocusable(true);
		// This runs for every touch sent to the popup, not only for a final choice. It copies
		// chosenSex into the label and into Sex, and returns false so the touch is still handled
		// normally.
		bottompw.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sex.setText(chosenSex);
				if (chosenSex.equals("男")) {
					Sex = 0;
				} else {
					Sex = 1;
				}
				return false;
			}
		});
		bottompw.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ic_launcher));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// wv is the only wheel that registers this listener; the check ignores any other source.
		if (wheel == wv) {
			int pCurrent = wv.getCurrentItem();
			chosenSex = data[pCurrent];
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	// 输入框内容发生改变时监听
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button hides only when both fields are blank after trimming; for example, clearing
		// the nickname while the mobile still has text keeps it visible.
		if (TextUtils.isEmpty(nickName.getText().toString().trim())
				&& TextUtils.isEmpty(mobile.getText().toString().trim())) {
			pdata_save.setVisibility(View.GONE);
		} else {
			pdata_save.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop ends the chain here and leaves the current avatar unchanged.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 250 is the gallery pick, which starts cropping; 3 is the crop result, which is saved
			// and uploaded.
			case 250:
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;
			case 3:
				if (data != null) {
					setPicToView(data);
				}
				break;
			default:
				break;
			}
		}
	}

	private void startPhotoZoom(Uri uri) {
		// The crop asks for a 1:1 region scaled to 300x300. With return-data true, the bitmap
		// comes back in the result extras under "data", where setPicToView reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 数据处理，将Bitmap保存为文件，便于上传
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");
			// The bitmap is written to a file first because the upload call takes a file path, not
			// a bitmap.
			head_path = BitmapUtils.saveBitmap(image_path, photo, this);
			// The waiting dialog stays up until the handler receives the upload result and
			// dismisses it.
			mWaitingDialog = new RequestWaitingDialog(this);
			mWaitingDialog.show();
			// The upload runs off the main thread; its result string is posted to handler as
			// message 1 so the UI is updated on the main thread.
			new Thread() {
				public void run() {
					String result = HttpUploadImage.uploadImage(
							SettingActivity.this,
							HttpServerUrl.UploadUserImg, head_path);
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = result;
					message.sendToTarget();
				};
			}.start();

		}
	}

	/**
	 * 判断请求成功失败，取出数据
	 * 显示
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the looper of the thread that creates it, and the
			// activity builds its fields on the main thread, so this code may touch views.
			if (msg.what == 1) {
				mWaitingDialog.dismiss();
				Gson gson = new Gson();
				// The upload response is parsed as JSON into PointData. Code "1" is treated as
				// success, and the returned data is loaded into the avatar view as its new image
				// URL.
				PointData userData = gson.fromJson(msg.obj.toString(), PointData.class);
				if ("1".equals(userData.getCode())) {
					RequestManager.getImageRequest(SettingActivity.this).startImageRequest(userData.getData(), ivSetingUserInfo, BaseRequest.getRoundImageOption(SettingActivity.this));
					CommToast.showMessage("上传成功！");
				}else
					CommToast.showMessage("上传失败！");
			}
		}
	};
	 
}
