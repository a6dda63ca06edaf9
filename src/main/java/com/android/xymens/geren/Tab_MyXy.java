/*
 * Shows the signed-in user's profile screen: a nickname and avatar taken from the local user
 * table, and two tabs hosting the ShouCang_DanPin and ShouCang_DaPei activities, switched by two
 * custom layouts. The avatar comes from an image file whose path init() reads from the userimg
 * preferences. When that decode yields null, the avatar is downloaded from the stored img URL
 * instead. Tapping the portrait area opens a popup offering camera or album, and onActivityResult
 * shows the chosen image. It also stores the image's file path under the same preference key, so
 * the next onCreate decodes that file first.
 */
package com.android.xymens.geren;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;
import com.android.xymens.utils.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;

public class Tab_MyXy extends TabActivity {
	private Button setup, myorder;
	private ImageView userimg;
	private TextView username;
	/**
	 * img is the avatar URL from the user table; imgbitmap is the local avatar path saved in
	 * preferences.
	 */
	private String img, nickname, name, email, userid, imgbitmap;
	private Bitmap bitmap;
	private TabHost tabhost;
	private LinearLayout tab_danpin, tab_dapei;
	private RelativeLayout UserPortrait;
	private PopupWindow popupWindow;
	private TextView Photograph, Album, cancle;
	private String filename;
	/**
	 * 0 after the camera option is chosen, 1 after the album option. Because PICTURE and CAMERA
	 * are both 1, onActivityResult uses this value, not the request code, to pick its branch.
	 */
	private int portrait;
	public static final int PICTURE = 1;
	public static final int CAMERA = 1;
	private String posturl = "http://203.0.113.10/fashion/index.php/api/UpPortrait";
	HttpResponse httpResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myxy);
		// 重建后仍知道选的是拍照还是相册（两者请求码相同）
		if (savedInstanceState != null)
			portrait = savedInstanceState.getInt("portrait");

		// Must run before the bitmap check below, because init() decodes the saved avatar file
		// into bitmap.
		init();
		setup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Tab_MyXy.this, SetUp.class));
			}
		});
		myorder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Tab_MyXy.this, MyOrder.class));
			}
		});

		// 从数据库获取信息
		UserInfo info = new UserInfo(this);
		SQLiteDatabase dbRead = info.getReadableDatabase();
		Cursor cs = dbRead.query("user", null, null, null, null, null, null);

		// The loop keeps the last row's values. With no rows, name stays null and the contains
		// call below throws.
		while (cs.moveToNext()) {
			img = cs.getString(cs.getColumnIndex("img"));
			name = cs.getString(cs.getColumnIndex("name"));
			email = cs.getString(cs.getColumnIndex("email"));
		}
		cs.close();
		dbRead.close();
		if (name.contains("null"))
			nickname = email.split("\\@")[0];
		else
			nickname = name;
		username.setText(nickname);

		// bitmap is null when no saved path exists or the file cannot be decoded; only then is the
		// avatar fetched from img.
		if (bitmap == null) {
			new AsyncTask<String, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(String... params) {
					URL url = null;
					try {
						url = new URL(params[0]);
						InputStream is = url.openStream();
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						is.close();
						return bitmap;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					if (result != null)
						userimg.setImageBitmap(result);
				}
			}.execute(img);
		} else {
			userimg.setImageBitmap(bitmap);
		}

		// The tab indicators are blank because switching is done by tab_danpin and tab_dapei
		// below, which also swap backgrounds to mark the selected tab.
		tabhost = getTabHost();
		tabhost.setup();
		tabhost.addTab(tabhost.newTabSpec("tab1").setIndicator(" ")
				.setContent(new Intent(this, ShouCang_DanPin.class)));
		tabhost.addTab(tabhost.newTabSpec("tab2").setIndicator(" ")
				.setContent(new Intent(this, ShouCang_DaPei.class)));

		tab_danpin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 is the tab1 tab (ShouCang_DanPin), following the order of the addTab
				// calls.
				tabhost.setCurrentTab(0);
				tab_danpin.setBackgroundResource(R.drawable.tab_qian);
				tab_dapei.setBackgroundResource(R.drawable.tab_shen);
			}
		});
		tab_dapei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabhost.setCurrentTab(1);
				tab_danpin.setBackgroundResource(R.drawable.tab_shen);
				tab_dapei.setBackgroundResource(R.drawable.tab_qian);
			}
		});

		UserPortrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap and kept in popupWindow, so the touch handler,
				// the cancel button and onActivityResult can all dismiss it.
				View popupWindow_view = getLayoutInflater().inflate(R.layout.popupwindow_replaceuserimg, null,
						false);
				popupWindow = new PopupWindow(popupWindow_view, LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT, true);
				popupWindow.setFocusable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.update();
				popupWindow.setAnimationStyle(R.style.AnimationFade);
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				popupWindow_view.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// A touch reaching the popup's root view dismisses it and clears the
						// field. Returning false leaves the event unconsumed.
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});
				Photograph = (TextView) popupWindow_view
						.findViewById(R.id.Photograph);
				Album = (TextView) popupWindow_view.findViewById(R.id.Album);
				cancle = (TextView) popupWindow_view.findViewById(R.id.cancel);

				Photograph.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Set before launching, so onActivityResult knows the result came from the
						// camera. onSaveInstanceState keeps it if the activity is recreated
						// meanwhile.
						portrait = 0;
						Intent camera = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(camera, CAMERA);
					}
				});
				Album.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						portrait = 1;
						Intent picture = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(picture, PICTURE);
					}
				});
				cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismisses without clearing popupWindow, so the later dismiss in
						// onActivityResult acts on the same, already closed window.
						popupWindow.dismiss();
					}
				});
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the activity is recreated.
		outState.putInt("portrait", portrait);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera branch: needs portrait 0, an OK result and an intent. The captured image arrives
		// as a Bitmap in the "data" extra.
		if (portrait == 0
				&& (requestCode == CAMERA && resultCode == RESULT_OK)
				&& data != null) {
			String sdState = Environment.getExternalStorageState();
			// Returns early when external storage is not mounted. In that case no file or
			// preference is written and the popup stays open.
			if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
				return;
			}
			// Names the file after the current time in the yyyyMMdd_hhmmss pattern, with a .jpg
			// suffix.
			String name = DateFormat.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA))
					+ ".jpg";
			Bundle bundle = data.getExtras();
			bitmap = (Bitmap) bundle.get("data");
			FileOutputStream fout = null;
			File pintuDir = new File("/sdcard/pintu/");
			pintuDir.mkdirs();
			filename = pintuDir.getPath() + File.separator + name;

			try {
				fout = new FileOutputStream(filename);
				// Writes the image as JPEG at quality 40 of 100. If the stream cannot be opened,
				// fout stays null and nothing is flushed, but filename is still stored in
				// preferences below.
				bitmap.compress(CompressFormat.JPEG, 40, fout);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fout != null) {
						fout.flush();
						fout.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			userimg.setImageBitmap(bitmap);
		}
		if (portrait == 1
				&& (requestCode == PICTURE && resultCode == RESULT_OK)
				&& data != null) {
			// Album branch: resolves the picked content URI to a file path through the MediaStore
			// DATA column, then decodes that file.
			Uri selectedImage = data.getData();
			String[] filePathColumns = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(selectedImage,
					filePathColumns, null, null, null);
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			filename = c.getString(columnIndex);
			c.close();
			bitmap = BitmapFactory.decodeFile(filename);
			userimg.setImageBitmap(bitmap);
		}
		// Runs after either branch on any OK result that carries an intent. It wipes the userimg
		// preferences, then stores filename under "Bitmap", the key init() reads on the next
		// launch.
		if (resultCode == RESULT_OK && data != null) {
			SharedPreferences userimg = getSharedPreferences("userimg", MODE_PRIVATE);
			Editor editor = userimg.edit();
			editor.clear();
			editor.commit();
			editor.putString("Bitmap", filename);
			editor.commit();
		}
		// Closes the chooser after any result, including a cancelled one.
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	/**
	 * Binds the views, fetches the user id, and decodes the avatar file whose path was saved under
	 * "Bitmap". decodeFile gives null when nothing can be decoded there.
	 */
	private void init() {
		setup = (Button) findViewById(R.id.setup);
		myorder = (Button) findViewById(R.id.myorder);
		userimg = (ImageView) findViewById(R.id.UserImg);
		username = (TextView) findViewById(R.id.NickName);
		tabhost = (TabHost) findViewById(android.R.id.tabhost);
		tab_danpin = (LinearLayout) findViewById(R.id.shoucang_danpin);
		tab_dapei = (LinearLayout) findViewById(R.id.shoucang_dapei);
		UserPortrait = (RelativeLayout) findViewById(R.id.UserPortrait);
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(this);
		SharedPreferences userimg = getSharedPreferences("userimg", MODE_PRIVATE);
		imgbitmap = userimg.getString("Bitmap", "");
		bitmap = BitmapFactory.decodeFile(imgbitmap);
	}
}
