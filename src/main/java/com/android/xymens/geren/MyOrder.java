/*
 * Shows the user's orders in a pull-to-refresh list fetched from the server ten at a time, using
 * the id from GetUserId. Each resume resets to page 1, and MainContent loads that page, replaces
 * the shared list, attaches listeners and builds a fresh adapter. Pull-down clears the list and
 * the cancel flags and reloads page 1. Pull-up increments the page counter num and appends that
 * page. Both pulls run GetDataTask, which reads num when it runs and steps it back if the
 * connection fails. A header button opens the phone dialer.
 */
package com.android.xymens.geren;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单列表
 */
public class MyOrder extends Activity {
	private LazyAdapter_MyOrder adapter;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Backing list shared with the adapter by reference: MainContent replaces its contents,
	 * pull-down clears it and GetDataTask appends pages to it.
	 */
	private ArrayList<HashMap<String, String>> List = new ArrayList<HashMap<String, String>>();
	private String userid;
	/**
	 * Page number sent as pnum with psize 10; 1 is the first page.
	 */
	private int num = 1;
	@Override
	protected void onResume() {
		
		// Every return to the screen reloads from page 1, dropping pages appended by earlier
		// pull-ups.
		num = 1;
		MainContent();
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.orderlist);
		init();
		//拨打电话按键
		findViewById(R.id.dialnum).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
				// than placing the call.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("tel:13800000000"));
				startActivity(i);
			}
		});
		super.onCreate(savedInstanceState);
	}
	/**
	 * Loads page 1, then wires the list: the parsed rows replace List, both refresh listeners are
	 * installed, pulling in both directions is enabled and a new adapter is attached. Because
	 * onResume calls this each time, a new LazyAdapter_MyOrder is created per resume, and its
	 * constructor rebuilds the shared cancel flags from the new data.
	 */
	protected void MainContent(){
		
		new AsyncTask<String,Void,Void>() {  
			// Stays null if no line parses, so onPostExecute can keep the old list; an empty
			// OrderInfo array instead yields an empty list, which does clear it.
			ArrayList<HashMap<String, String>> rows;
            @Override  
            protected Void doInBackground(String... params) {  
                try {  
                    URL url = new URL(params[0]);  
                    URLConnection connection = url.openConnection();  
                    InputStream is = connection.getInputStream();  
                    InputStreamReader isr = new InputStreamReader(is,"utf-8");  
                    BufferedReader br = new BufferedReader(isr);  
                      
                    String Line = null;  
                    // Each line of the reply is parsed as its own JSON object; rows is recreated
                    // per line, so only the last parsed line's orders are kept.
                    while ((Line = br.readLine()) != null) {  
                          

                        try {  
                            //      获取一个jsonObject,将json字符串转成jsonObject  
                             
                            JSONObject jsonObjs = new JSONObject(Line);  
                            JSONArray jsonObjs2 = jsonObjs.getJSONArray("OrderInfo");
                            rows = new ArrayList<HashMap<String, String>>();
                            for (int j = 0; j < jsonObjs2.length(); j++) { 
                            	HashMap<String, String> map = new HashMap<String, String>();
                            	JSONObject jsonObj2 = (JSONObject) jsonObjs2.opt(j);  
                            	String order_id = jsonObj2.getString("order_id");
                            	String order_sn = jsonObj2.getString("order_sn");
                            	String goods_name = jsonObj2.getString("goods_name");
                            	String goods_thumb = jsonObj2.getString("goods_thumb");
                            	// The server's goods_amount is stored under goods_price, the key
                            	// the adapter and ChoicePay read.
                            	String goods_price = jsonObj2.getString("goods_amount");
                            	String order_status = jsonObj2.getString("order_status");
                            	String pay_status = jsonObj2.getString("pay_status");
                            	String consignee = jsonObj2.getString("consignee");
                            	String mobile = jsonObj2.getString("mobile");
                            	String address = jsonObj2.getString("address");
                            	String add_time = jsonObj2.getString("add_time");
                            	map.put("order_id",order_id);
                            	map.put("order_sn", order_sn);
                            	map.put("goods_name",goods_name);
                                map.put("goods_thumb",goods_thumb);
                                map.put("goods_price",goods_price);
                                map.put("order_status",order_status);
                                map.put("pay_status",pay_status);
                                map.put("consignee",consignee);
                                map.put("mobile",mobile);
                                map.put("address",address);
                                map.put("add_time",add_time);
                                rows.add(map);
                            	} 
                        } catch (JSONException e) {  
                            // A missing key or an unparsable line ends that line's loop; orders
                            // added before the error stay in rows.
                            System.out.println("Jsons parse error !");  
                            e.printStackTrace();  
                        }  
                         // 把返回的json值加入列表  
                    }  
                      
                    br.close();  
                    isr.close();  
                    is.close();  
                } catch (MalformedURLException e) {  
                    e.printStackTrace();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
                  
                  
                return null;  
            }  
            @Override  
            protected void onPostExecute(Void result) {
            	// Only a reply that produced rows replaces the list; otherwise the previous
            	// contents remain.
            	if(rows != null){
            		List.clear();
            		List.addAll(rows);
            	}
            	mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					Log.e("TAG", "onPullDownToRefresh");
					// Update the LastUpdatedLabel
					String label = DateUtils.formatDateTime(getApplicationContext(),
							System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy()
							.setLastUpdatedLabel(label);
					// Clearing the list before initData leaves the cancel flags empty while page 1
					// is fetched again.
					List.clear();
					adapter.initData();
					adapter.notifyDataSetChanged();
					num = 1;
					// Do work to refresh the list here.
					new GetDataTask().execute();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// The page advances before the task starts, and GetDataTask reads num when it
					// runs. Example: after page 1, num becomes 2 and the second page of ten is
					// appended.
					num += 1;
					new GetDataTask().execute();
				}
			});
            	mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    			adapter = new LazyAdapter_MyOrder(MyOrder.this, List);
    			mPullRefreshListView.setAdapter(adapter);
    			mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    				@Override
    				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				}
    			});
            } 

           
        }.execute("http://203.0.113.10/fashion/index.php/api/OrderView?user_id="+userid+"&pnum="+num+"&psize=10");
	}
	private void init(){
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.list_order);
		GetUserId UserId = new GetUserId();
    	userid = UserId.GetUserId(MyOrder.this);
    	
		
	}
	
	/**
	 * Fetches page num and appends it to List for both pull directions; the pull-down path relies
	 * on the list having been cleared and num set to 1 first.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		/**
		 * Set only by an IOException, so onPostExecute can step the page number back.
		 */
		private boolean failed;
		@Override
		protected Void doInBackground(Void... params) {//doInBackground(Params…)方法是后台执行,该方法是抽象方法,子类必须实现。
			/*Simulates a background job.*/
			try {
				// Delays each load by 1.5 s; an interrupt just ends the wait early, and the fetch
				// still runs.
				Thread.sleep(1500);
			} 
			catch (InterruptedException e){}
			try{
	                try {  
	                    URL url = new URL("http://203.0.113.10/fashion/index.php/api/OrderView?user_id="+userid+"&pnum="+num+"&psize=10");  
	                    URLConnection connection = url.openConnection();  
	                    InputStream is = connection.getInputStream();  
	                    InputStreamReader isr = new InputStreamReader(is,"utf-8");  
	                    BufferedReader br = new BufferedReader(isr);  
	                      
	                    String Line = null;  
	                    // Unlike MainContent, rows accumulates across lines, so every parsed
	                    // line's orders are appended.
	                    while ((Line = br.readLine()) != null) {  
	                          

	                        try {  
	                            //      获取一个jsonObject,将json字符串转成jsonObject  
	                             
	                            JSONObject jsonObjs = new JSONObject(Line);  
	                            JSONArray jsonObjs2 = jsonObjs.getJSONArray("OrderInfo");
	                            for (int j = 0; j < jsonObjs2.length(); j++) {  
	                                HashMap<String, String> map = new HashMap<String, String>();  
	                                JSONObject jsonObj2 = (JSONObject) jsonObjs2.opt(j);  
	                                String order_id = jsonObj2.getString("order_id");
	                            	String order_sn = jsonObj2.getString("order_sn");
	                            	String goods_name = jsonObj2.getString("goods_name");
	                            	String goods_thumb = jsonObj2.getString("goods_thumb");
	                            	String goods_price = jsonObj2.getString("goods_amount");
	                            	String order_status = jsonObj2.getString("order_status");
	                            	String pay_status = jsonObj2.getString("pay_status");
	                            	String consignee = jsonObj2.getString("consignee");
	                            	String mobile = jsonObj2.getString("mobile");
	                            	String address = jsonObj2.getString("address");
	                            	String add_time = jsonObj2.getString("add_time");
	                            	map.put("order_id",order_id);
	                            	map.put("order_sn", order_sn);
	                            	map.put("goods_name",goods_name);
	                                map.put("goods_thumb",goods_thumb);
	                                map.put("goods_price",goods_price);
	                                map.put("order_status",order_status);
	                                map.put("pay_status",pay_status);
	                                map.put("consignee",consignee);
	                                map.put("mobile",mobile);
	                                map.put("address",address);
	                                map.put("add_time",add_time);
	                                rows.add(map);
	                                } 
	                        } catch (JSONException e) {  
	                            System.out.println("Jsons parse error !");  
	                            e.printStackTrace();  
	                        }  
	                         // 把返回的json值加入列表  
	                    }  
	                      
	                    br.close();  
	                    isr.close();  
	                    is.close();  
	                } catch (MalformedURLException e) {  
	                    e.printStackTrace();  
	                } catch (IOException e) {  
	                    // A malformed URL or a JSON error does not set this flag, so those cases
	                    // keep the advanced page number.
	                    failed = true;
	                    e.printStackTrace();  
	                }  
	        
			}catch(Exception e){
				e.printStackTrace();
			}
			
			//doInBackground方法的返回值将传入到onPostExecute方法中 
			return null;
		}
		
		//onPostExecute用于在执行完后台任务后更新UI,显示结果。
		//该方法是在执行完doInBackground方法后自动调用
		@Override
		protected void onPostExecute(Void result) {
			try{
				// Appends whatever was parsed, possibly nothing, then stops the refresh indicator
				// whether or not the load worked.
				List.addAll(rows);
				adapter.notifyDataSetChanged();//通知程序，数据源内容发生改变，ListItem发生改变，你可以替换ListItem
				mPullRefreshListView.onRefreshComplete();
				// Example: if page 3 fails, num returns to 2 and the next pull-up requests page 3
				// again; a failed pull-down sets num to 0, so the next pull-up asks for page 1.
				if(failed){
					//这页没取到，下次上拉再取
					num--;
					Toast.makeText(MyOrder.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e){
				// An exception while updating shows its message in the activity title instead of
				// propagating.
				setTitle(e.getMessage());
			}
			super.onPostExecute(result);
		}
	}
	
	
}
