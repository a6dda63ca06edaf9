/*
 * Screen for editing an existing delivery address. initData fills the form from the address_id,
 * consignee, mobile and address extras. The Complete button validates the input, sends it with the
 * user id and address_id to the AddressModify endpoint in an AsyncTask, and closes the screen when
 * the server replies 0.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑收货地址
 * */
public class EditAddress extends Activity{

	private static final String INTERNAL_Url = "http://203.0.113.1/fashion/index.php/api/";

	private Button btn_newbuildaddress_Complete;
	private EditText et_name, et_number, et_detailaddress;
	private TextView header_address;

	/**
	 * Values received from the launching Intent; address_id identifies which stored address the
	 * request changes.
	 */
	private String address_id, consignee, mobile, address;

	// 用户Id
	protected String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// init looks up the views, so the layout must be set before it runs.
		setContentView(R.layout.newbuildaddress);

		init();

		initData();

		btn_newbuildaddress_Complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString();
				String number = et_number.getText().toString();
				String address = et_detailaddress.getText().toString();

				// The texts are percent-encoded before the checks, so the lengths below are of the
				// encoded text; digits are not changed, so 11 typed digits still give length 11,
				// and an empty field stays empty.
				try {
					name = URLEncoder.encode(name, "utf-8");
					number = URLEncoder.encode(number, "utf-8");
					address = URLEncoder.encode(address, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				if (name.length() < 1) {
					Toast.makeText(EditAddress.this,
							"收货人姓名不能为空", Toast.LENGTH_SHORT).show();
				} else if (number.length() < 1) {
					Toast.makeText(EditAddress.this,
							"手机号码不能为空", Toast.LENGTH_SHORT).show();
				} else if (number.length() != 11) {
					Toast.makeText(EditAddress.this,
							"请输入11位手机号码", Toast.LENGTH_SHORT).show();
				} else if (address.length() < 1) {
					Toast.makeText(EditAddress.this,
							"地址不能为空", Toast.LENGTH_SHORT).show();
				} else {
					new AsyncTask<String, Void, String>() {

						@Override
						protected String doInBackground(String... params) {
							// Stays null if the URL, the connection or the JSON parsing fails,
							// which onPostExecute reports as a save failure.
							String result = null;
							try {
								// 根据网址得到URL对象
								URL url = new URL(params[0]);
								// 获得连接
								URLConnection conn = url.openConnection();
								InputStream is = conn.getInputStream();
								InputStreamReader isr = new InputStreamReader(is, "utf-8");
								BufferedReader br = new BufferedReader(isr);

								// 读取服务器端返回的内容
								result = new JSONObject(br.readLine()).getString("result");

								br.close();
								isr.close();
								is.close();
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return result;
						}

						@Override
						protected void onPostExecute(String result) {
							// Result 0 means saved and the screen closes; any other value,
							// including null, keeps the form open and shows a toast.
							if ("0".equals(result)) {
								EditAddress.this.finish();
							} else {
								Toast.makeText(EditAddress.this,
										"保存失败", Toast.LENGTH_SHORT).show();
							}
						}
					}.execute(getUrl(number, address, name));
				}
			}
		});

		super.onCreate(savedInstanceState);
	}

	private void init() {
		btn_newbuildaddress_Complete = (Button) findViewById(R.id.btn_newbuildaddress_Complete);
		et_name = (EditText) findViewById(R.id.et_name);
		et_number = (EditText) findViewById(R.id.et_number);
		et_detailaddress = (EditText) findViewById(R.id.et_detailaddress);
		header_address = (TextView) findViewById(R.id.header_address);

		// 获取用户Id
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(EditAddress.this);
	}

	// 显示要编辑的收货地址
	protected void initData() {
		// Reads all four extras; a missing one gives null, which leaves its EditText empty.
		Bundle bd = this.getIntent().getExtras();
		address_id = bd.getString("address_id");
		consignee = bd.getString("consignee");
		mobile = bd.getString("mobile");
		address = bd.getString("address");

		header_address.setText("编辑收货地址");
		et_name.setText(consignee);
		et_number.setText(mobile);
		et_detailaddress.setText(address);
	}

	// 保存收货地址的请求网址
	protected String getUrl(String number, String address, String name) {
		// Expects values that are already encoded; the argument order is number, address, name,
		// while the query lists mobile, address, consignee.
		return INTERNAL_Url
				+ "AddressModify?user_id="+userid+"&address_id="+address_id+"&mobile=" + number
				+ "&address=" + address + "&consignee=" + name;
	}
	
}
