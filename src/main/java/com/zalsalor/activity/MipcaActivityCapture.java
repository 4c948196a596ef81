/*
 * Scanning screen that opens the default camera on a preview surface and decodes preview frames
 * for barcodes. Surface callbacks, onResume and onPause open and release the camera. Each preview
 * frame is handed to a new background thread only when no other frame is being decoded, and the
 * result comes back on the main thread. A frame with no code re-enables decoding; a found code
 * beeps and vibrates, then either returns the text to the caller or, for the store type, adds the
 * item to a cart by request and closes the screen.
 */
package com.zalsalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.zalsalor.base.dialog.CommToast;
import com.zalsalor.base.entity.BaseEntity;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.request.BaseRequestResultListener;
import com.zalsalor.zxing.view.AppConstants;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：解码相机的预览帧。type为home时把扫到的内容交回首页，为store时把扫到条码的商品加入storeId店铺的购物车
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

	private String mType;
	private String mStoreId;
	private SurfaceView mSurfaceView;
	/**
	 * True between surfaceCreated and surfaceDestroyed, so onResume knows whether to open the
	 * camera at once or wait for the callback.
	 */
	private boolean mHasSurface;
	private Camera mCamera;
	private boolean mLightOn;
	private ImageView mLightIV;
	/** 正在解码或处理结果时不再解码新的帧 */
	private volatile boolean mDecoding;
	/**
	 * One reader reused by a single decode thread at a time, which the mDecoding flag ensures.
	 */
	private final MultiFormatReader mReader = new MultiFormatReader();
	private MediaPlayer mBeep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		AppManager.getAppManager().addActivity(this);
		mType = getIntent().getStringExtra("type");
		mStoreId = getIntent().getStringExtra("storeId");
		mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
		mLightIV = (ImageView) findViewById(R.id.iv_light_switch);
		mLightIV.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time on each frame in exchange for better accuracy.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		mReader.setHints(hints);
		// create returns null on failure, which is why handleDecode and onDestroy check for null.
		mBeep = MediaPlayer.create(this, R.raw.beep);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = mSurfaceView.getHolder();
		if (mHasSurface) {
			initCamera(holder);
		} else {
			// The camera then opens in surfaceCreated, once the surface exists.
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The callback is cleared before stopping, so no frame arrives for a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			// Set to null so the light switch ignores taps while paused and onResume opens a fresh
			// camera.
			mCamera = null;
		}
	}

	@Override
	protected void onDestroy() {
		if (mBeep != null) {
			mBeep.release();
		}
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			// This rotates only the on-screen preview to portrait; the frame bytes passed to
			// onPreviewFrame keep the sensor's orientation.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			// Any failure to open, such as the camera being held by another app, ends the screen.
			CommToast.showMessage("无法打开相机");
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the callback fires again.
		if (!mHasSurface) {
			mHasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Frames that arrive while a decode or its result is in progress are dropped, so at most
		// one decode thread runs at a time.
		if (mDecoding || data == null) {
			return;
		}
		mDecoding = true;
		// Read on the callback thread before the worker starts, since the camera may be released
		// later.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 预览帧是YUV格式，亮度就在前width*height个字节里
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
				String text = null;
				try {
					text = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
				} catch (ReaderException e) {
					// 这一帧里没有码
				} finally {
					// Reset after every attempt so state from this frame does not carry into the
					// next one.
					mReader.reset();
				}
				final String result = text;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							// Only a frame with no code clears the flag; after a hit it stays set,
							// so no more frames are decoded while the result is handled.
							mDecoding = false;
						} else {
							handleDecode(result);
						}
					}
				});
			}
		}).start();
	}

	private void handleDecode(String result) {
		if (mBeep != null) {
			mBeep.start();
		}
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		// Any type other than "store", including null, returns the scanned text to the caller.
		if ("store".equals(mType)) {
			addCartByScan(result);
		} else {
			Intent intent = new Intent();
			intent.putExtra(AppConstants.TAG_BUNDLEKEY_SCAN_RESULT, result);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/** 扫到的条码加入本店购物车 */
	private void addCartByScan(String globalNo) {
		IBusinessRequest request = RequestManager.getRequest(this);
		request.addHeads(RequestManager.getCookiesMap(this));
		// For example, store 3 and code 690123 produce "?storeId=3&globalNo=690123" after
		// AddCartByScan.
		request.startRequest(HttpServerUrl.AddCartByScan + "?storeId=" + mStoreId + "&globalNo=" + globalNo,
				new BaseRequestResultListener(this, BaseEntity.class, true) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						CommToast.showMessage("已添加至购物车！");
						finish();
						return true;
					}

					@Override
					public boolean onRequestError(int errorCode, String des) {
						// The screen also closes on error, so a failed add does not resume
						// scanning.
						finish();
						return super.onRequestError(errorCode, des);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_light_switch:
			// Ignored while no camera is open; each tap switches between torch and off and swaps
			// the icon to match.
			if (mCamera != null) {
				mLightOn = !mLightOn;
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setFlashMode(mLightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
				mLightIV.setImageResource(mLightOn ? R.drawable.open_light : R.drawable.off_light);
			}
			break;
		}
	}
}
