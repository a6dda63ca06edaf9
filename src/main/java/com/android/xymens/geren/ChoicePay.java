/*
 * Lets the user pay for one order either through the Alipay client or through a web page. init
 * reads the order number, name, price and list position from the launching intent and preselects
 * the client option. The two rows act as a toggle between the radio buttons. The pay button starts
 * an AsyncTask that posts the order to the payment server off the UI thread. Back on the UI
 * thread, it either passes the returned pay string to AlipayClient or opens AliPay_Web with the
 * order fields, depending on which button is checked.
 */
package com.android.xymens.geren;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.xymens.Alipay.AlipayClient;
import com.android.xymens.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoicePay extends Activity{
	/**
	 * Static handle to the most recent ChoicePay, assigned at the end of init; nothing in this
	 * class reads it.
	 */
	public static ChoicePay instance = null;
	//定义控件
	private LinearLayout ll_AlipayClient,ll_AlipayWebpage;//支付宝支付
	private RadioButton rb_AlipayClient,rb_AlipayWebpage;//支付宝单选按钮，两种支付方式
	private Button btn_surepayment;//支付宝支付按钮
	private RadioGroup rg_Alipay;//支付方式单选按钮组
	
	/**
	 * Copied from the launching intent's extras in init; sent both to the payment server and to
	 * AliPay_Web.
	 */
	private String order_sn,goods_name,goods_price;
	/**
	 * Filled from the server's JSON reply in HttpPost; only PayStr is used afterwards, by the
	 * client branch.
	 */
	private String URL,PayStr;
	/**
	 * Row index in the caller's order list, forwarded unchanged to AlipayClient.Alipay_Client.
	 */
	private int position;
	
	private ArrayList<HashMap<String, String>> List = new ArrayList<HashMap<String, String>>();
	
	private AlipayClient alipayClient;//支付宝快捷支付类
	
	/*****************************************************************************************
	 * 初始化调用,支付宝支付
	*****************************************************************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.choicepay);
		init();
		//添加点击监听事件
		
		ll_AlipayClient.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping either row checks its own button and clears the other, so one method
				// stays selected.
				rb_AlipayClient.setChecked(true);
				rb_AlipayWebpage.setChecked(false);
			}
			
		});
		ll_AlipayWebpage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rb_AlipayWebpage.setChecked(true);
				rb_AlipayClient.setChecked(false);
				
			}
		});
		
		//立即支付按钮,两种方式的选择
		
		btn_surepayment.setOnClickListener(new View.OnClickListener(){
			// Runs on the worker thread and posts the order as a UTF-8 form. Returns true only
			// when the JSON reply yields both "URL" and "PayStr". A network error or a reply
			// missing either key returns false. The finally block shuts down the per-call client's
			// connection manager on every path.
			private boolean HttpPost(){
				//初始化
				List<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
				HttpClient client = new DefaultHttpClient();
				//要传输的内容Post
				paramList.add(new BasicNameValuePair("WIDout_trade_no",order_sn));//商户订单号
				paramList.add(new BasicNameValuePair("WIDsubject",goods_name));//商品名称
				paramList.add(new BasicNameValuePair("WIDbody","购买单品"));//办理的业务
				paramList.add(new BasicNameValuePair("WIDtotal_fee",goods_price));//商品价格
				try{
					HttpPost post = new HttpPost("http://pay.example/WS_WAP_PAYWAP/alipay_interface.php");
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList, "utf-8");
					post.setEntity(entity);
						
					//发送请求
					HttpResponse httpResponse = client.execute(post);
					
					//获得响应信息
					String data =EntityUtils.toString(httpResponse.getEntity(),"utf-8");
					JSONObject jsonObjs = new JSONObject(data);
					URL = jsonObjs.getString("URL");
					PayStr = jsonObjs.getString("PayStr");		
					return true;
				}catch(IOException e){
						e.printStackTrace();
				}catch(JSONException e){
					e.printStackTrace();
				}finally{
					client.getConnectionManager().shutdown();
				}
				return false;
			}
			@Override
			public void onClick(View v) {
				//判断支付方式，然后调用相应的函数即可
				new AsyncTask<Void,Void,Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						return HttpPost();
					}
					@Override
					protected void onPostExecute(Boolean ok) {
						// A false result only shows the failure toast and opens neither payment
						// path.
						if(!ok){
							Toast.makeText(ChoicePay.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
						}else if(rb_AlipayClient.isChecked()){
							//调用支付宝客户端支付,参数为点击立即支付的位置、支付串和当前的Activity类
							alipayClient = new AlipayClient();
							alipayClient.Alipay_Client(position,PayStr,ChoicePay.this);
						}else if(rb_AlipayWebpage.isChecked()){
							// The web path does not use the server reply; it hands the same four
							// order fields to AliPay_Web.
							Intent i = new Intent(ChoicePay.this,AliPay_Web.class);
							i.putExtra("out_trade_no", order_sn);
							i.putExtra("subject", goods_name);
							i.putExtra("body","购买单品");
							i.putExtra("total_fee", goods_price);
							startActivity(i);
						}
					}
				}.execute();
			}
			
		});
		super.onCreate(savedInstanceState);
	}
	
	/*****************************************************************************************
	 * 初始化
	*****************************************************************************************/
	
	private void init(){
		ll_AlipayClient = (LinearLayout)findViewById(R.id.ll_AlipayClient);
		ll_AlipayWebpage = (LinearLayout)findViewById(R.id.ll_AlipayWebpage);
		
		rb_AlipayClient = (RadioButton)findViewById(R.id.rb_AlipayClient);
		rb_AlipayWebpage = (RadioButton)findViewById(R.id.rb_AlipayWebpage);
		
		rg_Alipay = (RadioGroup)findViewById(R.id.rg_Alipay);
		
		btn_surepayment = (Button)findViewById(R.id.btn_surepayment);

		//以下是几种支付方式的初始值设置
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; a missing string extra reads as null and a
		// missing position as 0.
		order_sn = bundle.getString("order_sn");
		goods_name = bundle.getString("goods_name");
		goods_price = bundle.getString("goods_price");
		position = bundle.getInt("position");
		// Preselecting the client option means pressing pay without touching the rows takes the
		// AlipayClient branch.
		rb_AlipayClient.setChecked(true);
		instance = this;
	}
	
}
