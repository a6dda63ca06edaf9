/*
 * Binds the user's orders to list rows that show number, product, price, thumbnail and a status
 * label, with cancel and pay buttons for open orders. The status comes from order_status and
 * pay_status, overridden by the static isCancelled map of cancelled positions. A cancel tap calls
 * the server in an AsyncTask and, on success, flags the position and updates the row. A pay tap
 * opens ChoicePay with the order's fields. MyOrder owns the data list and calls initData before
 * reloading so the flags line up with the rows.
 */
package com.android.xymens.geren;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.utils.GetUserId;
import com.android.xymens.utils.ImgLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LazyAdapter_MyOrder extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    String userid;
    HashMap<String, String> item;
    LinearLayout like;
    /**
     * Static, keyed by list position and shared by every instance; true marks a cancelled order.
     * It lets a successful cancel show as cancelled even though the row's order_status string is
     * never changed.
     */
    public static HashMap<Integer, Boolean> isCancelled = new HashMap<Integer, Boolean>();
    private LayoutInflater inflater = null;
    public LazyAdapter_MyOrder(Activity a, ArrayList<HashMap<String, String>> d) {
            activity = a;
            data=d;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            initData();
            GetUserId UserId = new GetUserId();
        	userid = UserId.GetUserId(activity);
    }
    /**
     * Rebuilds the flags from the current data, mapping order_status "2" to true and anything else
     * to false. Called from the constructor and by MyOrder before a pull-down reload; rows
     * appended later get no entry. Every row needs an order_status, or equals throws.
     */
    public void initData(){
    	isCancelled.clear();
    	for(int i =0;i<data.size();i++){
    		if(data.get(i).get("order_status").equals("2")){
    			isCancelled.put(i, true);
    		}else{
    			isCancelled.put(i, false);
    		}
    	}
    }
    @Override
    public int getCount() {
            return data.size();
    }

    @Override
    public Object getItem(int position) {
            return data.get(position);
    }

    @Override
    public long getItemId(int position) {
            return position;
    }
/********* Create a holder Class to contain inflated xml file elements 列表项中实现各控件的布局 *********/
class ViewHolder{        
	
	ImageView order_portrait;
	TextView ordernum,orderstatus,order_content,order_price;
    TextView order_cancel,order_paynow;        
}        
ViewHolder holder = null;
@SuppressLint("InflateParams")
@Override
public View getView(final int position, View convertView, ViewGroup parent) {

    final View vi;
  
    
      if (convertView == null) {
    	  holder = new ViewHolder();
          
          vi = inflater.inflate(R.layout.orderlist_item, null);
          
		  holder.order_portrait=(ImageView)vi.findViewById(R.id.order_portrait);
		  holder.ordernum = (TextView) vi.findViewById(R.id.ordernum);
          holder.orderstatus = (TextView) vi.findViewById(R.id.orderstatus);
          holder.order_content = (TextView) vi.findViewById(R.id.order_content);
          holder.order_price = (TextView) vi.findViewById(R.id.order_price);
                
          holder.order_cancel = (TextView)vi.findViewById(R.id.order_cancel );          
          holder.order_paynow = (TextView)vi.findViewById(R.id.order_paynow );
          
          vi.setTag(holder);
          
      } else {
    	  vi = convertView;
    	  holder = (ViewHolder) vi.getTag();
      }
        item = data.get(position);
        // Setting all values in listview
		String orderstatus = item.get("order_status");
		String paystatus = item.get("pay_status");
		// 后加载的订单可能没有取消状态记录，按未取消处理
		if(orderstatus.equals("2")||Boolean.TRUE.equals(isCancelled.get(position))){
			holder.orderstatus.setText("已取消");
			holder.order_cancel.setVisibility(View.INVISIBLE);
			holder.order_paynow.setVisibility(View.INVISIBLE);
		}else{
			// Unpaid ("0") and paying ("1") orders can still be cancelled or paid; a paid order
			// ("2") hides both buttons.
			if(paystatus.equals("0")){
				holder.orderstatus.setText("未付款");
				holder.order_cancel.setVisibility(View.VISIBLE);
				holder.order_paynow.setVisibility(View.VISIBLE);
			}else if(paystatus.equals("1")){
				holder.orderstatus.setText("付款中");
				holder.order_cancel.setVisibility(View.VISIBLE);
				holder.order_paynow.setVisibility(View.VISIBLE);
			}else if(paystatus.equals("2")){
				holder.orderstatus.setText("已付款");
				holder.order_cancel.setVisibility(View.INVISIBLE);
				holder.order_paynow.setVisibility(View.INVISIBLE);
			}}
		holder.ordernum.setText(item.get("order_sn"));
		holder.order_content.setText(item.get("goods_name"));
		holder.order_price.setText(item.get("goods_price"));
		String imgUrl = item.get("goods_thumb");
		// A new ImgLoader is made on each bind to load goods_thumb into the possibly recycled
		// ImageView.
		ImgLoader imgld = new ImgLoader();
		imgld.ImgLoader(imgUrl, holder.order_portrait);
		/*** 取消订单与立即支付按键的监听 ***/

		holder.order_cancel.setOnClickListener(new ClickCancel(holder.order_cancel,holder.order_paynow,holder.orderstatus,position));
		// Both listeners are replaced on every bind, so a recycled row's buttons act on the
		// current position and not the one it showed before.
		holder.order_paynow.setOnClickListener(new ClickPay(position));
    return vi;
}

/******** onClick 按键listener  *********/
    class ClickCancel implements View.OnClickListener{

    	/**
    	 * Holds the views of the row bound when the listener was made, so a successful cancel can
    	 * update them at once without waiting for a rebind.
    	 */
    	private TextView cancel;
    	private TextView pay;
    	private TextView orderstatus;
    	private int position;
    	private ClickCancel(TextView cancel,TextView pay,TextView orderstatus,int position){
    		this.cancel=cancel;
    		this.pay = pay;
    		this.orderstatus = orderstatus;
    		this.position = position;
    	}
		@Override
		public void onClick(View v) {
    		// The request runs in doInBackground with the user id and the order_id read from data
    		// at click time; onPostExecute touches the views and toasts on the UI thread.
    		new AsyncTask<String,Void,String>() {  
                @Override  
                protected String doInBackground(String... params) {  
                    String result = null;
                    try {  
                        URL url = new URL(params[0]);  
                        URLConnection connection = url.openConnection();  
                        InputStream is = connection.getInputStream();  
                        InputStreamReader isr = new InputStreamReader(is,"utf-8");
                        BufferedReader br = new BufferedReader(isr);  
                          
                        // Only the first line of the reply is read, and it must be a JSON object
                        // with a "result" field; any exception leaves result null.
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
                    // Only "0" counts as success; null or any other value shows the failure toast
                    // and leaves the row unchanged.
                    if ("0".equals(result)) {
                        orderstatus.setText("已取消");
                        // Setting the flag before notifyDataSetChanged makes the rebind show the
                        // cancelled state, since the data still carries the old order_status.
                        isCancelled.put(position, true);
                        notifyDataSetChanged();
                        Toast.makeText(activity, "已取消", Toast.LENGTH_SHORT).show();
                        cancel.setVisibility(View.GONE);
                        pay.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(activity, "取消失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute("http://203.0.113.10/fashion/index.php/api/OrderCancel?user_id="+userid+"&order_id="+data.get(position).get("order_id"));
		}
    }
    

    class ClickPay implements View.OnClickListener{
    	int position;
    	private ClickPay(int position){
    		this.position=position;
    	}

		@Override
		public void onClick(View v) { 
			// Reads the order fields at click time and passes them with the position to ChoicePay,
			// whose init expects these extras.
			String order_sn = data.get(position).get("order_sn");
	        String goods_name = data.get(position).get("goods_name");
	        String goods_price = data.get(position).get("goods_price");
			
			Intent i = new Intent(activity, ChoicePay.class);
			i.putExtra("order_sn", order_sn);//将订单信息传递给下一个界面
			i.putExtra("goods_name", goods_name);
			i.putExtra("goods_price", goods_price);
			i.putExtra("position",position);
			activity.startActivity(i);
		}
    	
    }
}
