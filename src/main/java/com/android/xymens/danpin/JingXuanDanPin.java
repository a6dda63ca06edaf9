/*
 * Builds a product home screen with a swiping banner and three horizontal product galleries, each
 * filled from a JSON endpoint. onCreate reads the user id, then calls gallery(), ViewPager(),
 * popwindow() and OnclickMore() in that order. gallery() starts three background downloads whose
 * onPostExecute steps attach adapters over shared lists, and ViewPager() fetches the banner list
 * and then one image per page through DownLoad. A shared counter is raised once by each gallery
 * task and once by ViewPager(), and the loading dialog closes when it reaches 4. Pulling down
 * clears the lists and runs gallery() again, and taps on items, banner pages, the filter popup and
 * the More links each start another activity.
 */
package com.android.xymens.danpin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.xymens.R;
import com.android.xymens.danpin.PopWindow.PopWindow_Brand;
import com.android.xymens.danpin.PopWindow.PopWindow_Category_Tab;
import com.android.xymens.danpin.PopWindow.PopWindow_Type_Tab;
import com.android.xymens.utils.GetUserId;
import com.android.xymens.utils.HorizontalListView;
import com.android.xymens.utils.Utils_JingXuanDanPin;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JingXuanDanPin extends Activity {
	
	/**
	 * Banner list endpoint. DownLoad compares its URL argument to this value with equals to choose
	 * list mode over image mode, so the two must match exactly.
	 */
	private final String SERVER_ADDRESS = 
	        "http://203.0.113.10/fashion/index.php/api/ItemRecmd";
	/**
	 * Set when the first banner image arrives, so the auto-advance is scheduled at most once.
	 */
	private boolean loopPlayState = false;
	/**
	 * Created and shown in onCreate and shown again on each pull-down. It is dismissed either by
	 * ProgressComplete() or by the refresh task.
	 */
	private ProgressDialog progressDialog;
	private ImageView popbtn;
	private WindowManager.LayoutParams lp;
	/**
	 * Replaced each time the filter button is tapped, and set to null when a touch dismisses it.
	 */
	private PopupWindow popupWindow;
    /**
     * The three lists back gallery3, gallery2 and gallery1 and their click handlers. Tasks only
     * append to them on the UI thread, in onPostExecute.
     */
    private ArrayList<HashMap<String, String>> xinfaxianList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> jinritejiaList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> cainixihuanList = new ArrayList<HashMap<String, String>>();
	private TextView Brand, Type, Category;
	private TextView cainixihuan_more, jinritejia_more, xinfaxian_more;
	/**
	 * Shared by all three gallery tasks. Each onPostExecute overwrites it, so it ends as the
	 * adapter of whichever task finished last.
	 */
	private LazyAdapter_DanPin adapter;
	private PullToRefreshScrollView pulltorefresh;
	private HorizontalListView gallery1, gallery2, gallery3;
	/**
	 * Banner entries with keys LookId (an Integer) and LookImg (a String). DownLoad in list mode
	 * assigns a new list here rather than filling this one.
	 */
	private ArrayList<HashMap<String, Object>> lookList;
	/**
	 * Page images and indicator dots, kept at the same index as lookList.
	 */
	private List<ImageView> mImageViewList = null;
	private List<View> mViewList = null;
	private ViewPager mViewPager = null;
	private MyPagerAdapter pagerAdapter = null;
	private LinearLayout mCustomSpace = null;
	/**
	 * Created in ViewPager() from onCreate, so it is bound to the UI thread and loopPlay runs
	 * there.
	 */
	private Handler mHandler = null;
	private String userid;
	private int mShortAnimationDuration;
	/**
	 * Counts finished startup steps; ProgressComplete() reads it.
	 */
	private int ProgressComplete = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingxuandanpin);
		// Indeterminate and not cancelable, so the user waits until ProgressComplete() or a
		// refresh dismisses it.
		progressDialog = ProgressDialog.show(this, null, "正在加载...", true, false);
		pulltorefresh = (PullToRefreshScrollView)findViewById(R.id.PullToRefreshScrollView_danpin);
		// OnRefreshListener2 gives pull-down and pull-up separate callbacks, and only pull-down
		// does any work here.
		pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				
				progressDialog.show();
				// Abbreviated date plus time of this pull, shown as the last-updated label.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
		                DateUtils.FORMAT_SHOW_TIME | 
		                DateUtils.FORMAT_SHOW_DATE | 
		                DateUtils.FORMAT_ABBREV_ALL);

		        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		        // Cleared on the UI thread before the new tasks start, because each gallery task
		        // appends to its list rather than replacing it. Without the clear a refresh would
		        // show every item twice. The galleries are told at once, so none keeps showing
		        // (or hands a tap to) a row that is gone.
		        cainixihuanList.clear();
		        jinritejiaList.clear();
		        xinfaxianList.clear();
		        ((LazyAdapter_DanPin) gallery1.getAdapter()).notifyDataSetChanged();
		        ((LazyAdapter_DanPin) gallery2.getAdapter()).notifyDataSetChanged();
		        ((LazyAdapter_DanPin) gallery3.getAdapter()).notifyDataSetChanged();
		        // Waits one second off the UI thread, then calls gallery(), which starts three
		        // more tasks. onPostExecute runs once gallery() has returned, and those three
		        // tasks finish on their own, each attaching its adapter.
		        new AsyncTask<String, Void, Void>(){

					@Override
					protected Void doInBackground(String... params) {

						// An interrupted sleep is ignored and the refresh continues.
						try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
						gallery();
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						pulltorefresh.onRefreshComplete();
						progressDialog.dismiss();
					}
		        	
		        }.execute();
			}

			// Pull-up is accepted but does nothing.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				
			}
		});
		// userid must be set before gallery() runs, because every gallery URL includes it.
		GetUserId UserId = new GetUserId();
		userid = UserId.GetUserId(this);
		gallery();
		ViewPager();
		popwindow();
		OnclickMore();
	}

	/**
	 * Starts three independent tasks that run the same line-by-line JSON parse against three
	 * endpoints with the same user id. Each keeps its rows in a private list and adds them to the
	 * shared list only in onPostExecute, so background threads never touch the lists the galleries
	 * read. Finish order is not fixed, and each onPostExecute binds its own gallery, raises the
	 * counter and checks it.
	 */
	private void gallery() {
		new AsyncTask<String, Void, Void>(){
			// Filled in the background; handed to cainixihuanList only on the UI thread in onPostExecute.
			private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	        protected Void doInBackground(String... URL) {
                try {
                       // URL[0] is the single string passed to execute below.
                       URL url = new URL(URL[0]);
                       URLConnection connection = url.openConnection();
                       InputStream is = connection.getInputStream();
                       InputStreamReader isr = new InputStreamReader(is, "utf-8");
                       BufferedReader br = new BufferedReader(isr);
                       // Each line of the body is parsed as a separate JSON object holding a
                       // BuyItems array. A body sent on one line gives one pass.
                       while (true) {
                               String Line = br.readLine(); 
                               if (Line == null) {
                                      break; 
                               }
                               // A line that is not valid JSON, or an item missing a key, ends
                               // that line with a stack trace. Items added before the failure stay
                               // in rows, and the loop moves on to the next line.
                               try {
                                      JSONObject jo = new JSONObject(Line);
                                      JSONArray jsonObjs = jo.getJSONArray("BuyItems");
                                      for(int i = 0; i<jsonObjs.length(); i++) {
                                             HashMap<String, String> map = new HashMap<String, String>();
                                             // opt returns the element without throwing, and the
                                             // cast assumes each element is an object.
                                             JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
                                             String img = jsonObj.getString("imgAddr");
                                             // Only image URLs on that host get the suffix; all
                                             // others are stored unchanged.
                                             if(img.contains("image.shop.example")){
                                                    img += "@200h_200w";
                                             }
                                             map.put("img", img);
                                             String name = jsonObj.getString("name");
                                             map.put("name", name);
                                             String unit = jsonObj.getString("unit");
                                             map.put("unit", unit);
                                             String price = jsonObj.getString("price");
                                             map.put("price", price);
                                             String strike_price = jsonObj.getString("strike_price");
                                             map.put("strike_price", strike_price);
                                             // getString converts a numeric id to text, so Strid
                                             // is always stored as a String.
                                             String Strid = jsonObj.getString("id");
                                             map.put("Strid", Strid);
                                             rows.add(map);
                                      }
                               } catch (JSONException e) {
                                      System.out.println("Jsons parse error !");
                                      e.printStackTrace();
                               }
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
            	// Runs on the UI thread, so the shared list changes on the same thread the gallery
            	// reads it from.
            	cainixihuanList.addAll(rows);
            	// Looked up here rather than in onCreate, so gallery1 stays null until this task
            	// finishes. The refresh handler reads its adapter and relies on it being set by
            	// then.
            	gallery1 = (HorizontalListView)findViewById(R.id.gallery1);
           	 	adapter = new LazyAdapter_DanPin(JingXuanDanPin.this, cainixihuanList);
           	 	gallery1.setAdapter(adapter);
           	 	gallery1.setOnItemClickListener(new OnItem1());
           	 	// One of four increments, and the fourth closes the dialog.
           	 	ProgressComplete++;
           	 	ProgressComplete();
            }
	    }.execute("http://203.0.113.10/fashion/index.php/api/DailyRecommand?user_id="+userid+"&pnum=1&psize=30&recommand_num=30");
		
		// Same parsing as above, filling jinritejiaList for the DailyDiscount gallery.
		new AsyncTask<String, Void, Void>(){
			// Same private-buffer pattern as the first task.
			private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	        protected Void doInBackground(String... URL) {
                 try {
                       URL url = new URL(URL[0]);
                       URLConnection connection = url.openConnection();
                       InputStream is = connection.getInputStream();
                       InputStreamReader isr = new InputStreamReader(is, "utf-8");
                       BufferedReader br = new BufferedReader(isr);
                       while (true) {
                               String Line = br.readLine(); 
                               if (Line == null) {
                                      break; 
                               }
                               try {
                                      JSONObject jo = new JSONObject(Line);
                                      JSONArray jsonObjs = jo.getJSONArray("BuyItems");
                                      for(int i = 0; i<jsonObjs.length(); i++) {
                                             HashMap<String, String> map = new HashMap<String, String>();
                                             JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
                                             String img = jsonObj.getString("imgAddr");
                                             if(img.contains("image.shop.example")){
                                                    img += "@200h_200w";
                                             }
                                             map.put("img", img);
                                             String name = jsonObj.getString("name");
                                             map.put("name", name);
                                             String unit = jsonObj.getString("unit");
                                             map.put("unit", unit);
                                             // Reads strike_price before price, unlike the other
                                             // two tasks. The map ends up the same, since the
                                             // order of put calls does not matter.
                                             String strike_price = jsonObj.getString("strike_price");
                                             map.put("strike_price", strike_price);
                                             String price = jsonObj.getString("price");
                                             map.put("price", price);
                                             String Strid = jsonObj.getString("id");
                                             map.put("Strid", Strid);
                                             rows.add(map);
                                      }
                               } catch (JSONException e) {
                                      System.out.println("Jsons parse error !");
                                      e.printStackTrace();
                               }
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
            	 // Fills the list backing gallery2 on the UI thread.
            	 jinritejiaList.addAll(rows);
            	 gallery2 = (HorizontalListView)findViewById(R.id.gallery2);
                 adapter = new LazyAdapter_DanPin(JingXuanDanPin.this, jinritejiaList);
                 gallery2.setAdapter(adapter);
                 gallery2.setOnItemClickListener(new OnItem2());
                 ProgressComplete++;
                 ProgressComplete();
            }
	    }.execute("http://203.0.113.10/fashion/index.php/api/DailyDiscount?user_id="+userid+"&pnum=1&psize=30");
		
		// Same parsing again, filling xinfaxianList for the NewDiscovery gallery.
		new AsyncTask<String, Void, Void>(){
			// Same private-buffer pattern, for the third endpoint.
			private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	        protected Void doInBackground(String... URL) {
                 try {
                        URL url = new URL(URL[0]);
                        URLConnection connection = url.openConnection();
                        InputStream is = connection.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is, "utf-8");
                        BufferedReader br = new BufferedReader(isr);
                        while (true) {
                                String Line = br.readLine(); 
                                if (Line == null) {
                                       break; 
                                }
                                try {
                                       JSONObject jo = new JSONObject(Line);
                                       JSONArray jsonObjs = jo.getJSONArray("BuyItems");
                                       for(int i = 0; i<jsonObjs.length(); i++) {
                                              HashMap<String, String> map = new HashMap<String, String>();
                                              JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
                                              String img = jsonObj.getString("imgAddr");
                                              if(img.contains("image.shop.example")){
                                                     img += "@200h_200w";
                                              }
                                              map.put("img", img);
                                              String name = jsonObj.getString("name");
                                              map.put("name", name);
                                              String unit = jsonObj.getString("unit");
                                              map.put("unit", unit);
                                              String price = jsonObj.getString("price");
                                              map.put("price", price);
                                              String strike_price = jsonObj.getString("strike_price");
                                              map.put("strike_price", strike_price);
                                              String Strid = jsonObj.getString("id");
                                              map.put("Strid", Strid);
                                              rows.add(map);
                                       }
                                } catch (JSONException e) {
                                       System.out.println("Jsons parse error !");
                                       e.printStackTrace();
                                }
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
            	 // Fills the list backing gallery3 on the UI thread.
            	 xinfaxianList.addAll(rows);
            	 gallery3 = (HorizontalListView)findViewById(R.id.gallery3);
                 adapter = new LazyAdapter_DanPin(JingXuanDanPin.this, xinfaxianList);
                 gallery3.setAdapter(adapter);
                 gallery3.setOnItemClickListener(new OnItem3());
                 ProgressComplete++;
                 ProgressComplete();
            }
	    }.execute("http://203.0.113.10/fashion/index.php/api/NewDiscovery?user_id="+userid+"&pnum=1&psize=30");
	}
	
	/**
	 * Opens DanPin_Detail for the tapped item. position indexes cainixihuanList because that list backs
	 * gallery1's adapter. The extras Id, Name and Img come from the keys Strid, name and img.
	 */
	private class OnItem1 implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent(JingXuanDanPin.this,DanPin_Detail.class);
			String Id = cainixihuanList.get(position).get("Strid");
			String Name = cainixihuanList.get(position).get("name");
			String Img = cainixihuanList.get(position).get("img");
			i.putExtra("Id", Id);
			i.putExtra("Name", Name);
			i.putExtra("Img", Img);
			startActivity(i);
		}
		
	}
	
	/**
	 * Same as OnItem1, for jinritejiaList and gallery2.
	 */
	private class OnItem2 implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent(JingXuanDanPin.this,DanPin_Detail.class);
			String Id = jinritejiaList.get(position).get("Strid");
			String Name = jinritejiaList.get(position).get("name");
			String Img = jinritejiaList.get(position).get("img");
			i.putExtra("Id", Id);
			i.putExtra("Name", Name);
			i.putExtra("Img", Img);
			startActivity(i);
			
		}
		
	}
	
	/**
	 * Same as OnItem1, for xinfaxianList and gallery3.
	 */
	private class OnItem3 implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent(JingXuanDanPin.this,DanPin_Detail.class);
			String Id = xinfaxianList.get(position).get("Strid");
			String Name = xinfaxianList.get(position).get("name");
			String Img = xinfaxianList.get(position).get("img");
			i.putExtra("Id", Id);
			i.putExtra("Name", Name);
			i.putExtra("Img", Img);
			startActivity(i);
			
		}
		
	}

	/**
	 * Only sets a click listener. The popup is inflated anew on every tap, so its three text views
	 * and their listeners are rebuilt each time.
	 */
	private void popwindow() {
		popbtn = (ImageView)findViewById(R.id.popwindow_danpin);
		popbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View popupWindow_view = getLayoutInflater().inflate(R.layout.popupwindow_danpin, null, false);
				// Full-screen and focusable, so it covers the activity and takes input until it is
				// dismissed.
				popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				popupWindow.setFocusable(true);
				// On older platform versions a PopupWindow handles back-key and outside-touch
				// dismissal only when it has a background, hence the empty drawable.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.update();
				popupWindow.setAnimationStyle(R.style.AnimationFade);
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

				// Touches that no child view consumes reach this listener and close the popup.
				// Taps on Brand, Type or Category go to their own click listeners instead, which
				// leaves the popup open behind the new activity.
				popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});
				// Looked up in the inflated popup view, not in the activity layout.
				Brand = (TextView)popupWindow_view.findViewById(R.id.Brand);
				Type = (TextView)popupWindow_view.findViewById(R.id.Type);
				Category = (TextView)popupWindow_view.findViewById(R.id.Category);
				Brand.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						startActivity(new Intent(JingXuanDanPin.this, PopWindow_Brand.class));
					}
				});
				
				Type.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						startActivity(new Intent(JingXuanDanPin.this, PopWindow_Type_Tab.class));
					}
				});
				
				Category.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						startActivity(new Intent(JingXuanDanPin.this, PopWindow_Category_Tab.class));
					}
				});
				
			}
		});
		
	}
	
	/**
	 * Binds each More link to its own list activity; none of them passes extras.
	 */
	private void OnclickMore() {
		cainixihuan_more = (TextView)findViewById(R.id.cainixihuan_more);
		jinritejia_more = (TextView)findViewById(R.id.jinritejia_more);
		xinfaxian_more = (TextView)findViewById(R.id.xinfaxian_more);
		cainixihuan_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(JingXuanDanPin.this, More_CaiNiXiHuan.class); 
				startActivity(i);
			}
		});
		
		jinritejia_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(JingXuanDanPin.this, More_JinRiTeJia.class); 
				startActivity(i);
				
			}
		});
		
		xinfaxian_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent i = new Intent(JingXuanDanPin.this, More_XinFaXian.class); 
				startActivity(i);
			}
		});
	}
	/**
	 * Advances the banner by one page and wraps from the last page to the first. For example, with
	 * 5 entries, page 4 goes to page 0. The bound comes from lookList, which must have the same
	 * size as mImageViewList.
	 */
	Runnable loopPlay = new Runnable() {
        
        @Override
        public void run() {
            // Reads the current page each time, so a manual swipe shifts where the next advance
            // starts.
            final int currentitem = mViewPager.getCurrentItem();
            if(currentitem == lookList.size()-1){
                mViewPager.setCurrentItem(0);
            }else {
                mViewPager.setCurrentItem(currentitem+1);
            }
            // Reposting itself makes the advance repeat every 3000 ms. It is first posted from
            // DownLoad when the first image arrives.
            mHandler.postDelayed(this, 3000);
        }
    };
    /**
     * lookList and both view lists are created before the download starts and before the adapter
     * is set, because both read them. The counter is raised right away, so the dialog does not
     * wait for the banner list.
     */
    private void ViewPager() {
		mViewPager = (ViewPager)findViewById(R.id.viewpager);
		mCustomSpace = (LinearLayout)findViewById(R.id.custom_space);
		mHandler = new Handler();
		lookList = new ArrayList<HashMap<String,Object>>();
		mImageViewList = new ArrayList<ImageView>();
		mViewList = new ArrayList<View>();
		pagerAdapter = new MyPagerAdapter();
	    // A null ImageView together with SERVER_ADDRESS puts DownLoad in list mode.
	    new DownLoad(null).execute(SERVER_ADDRESS);            
	     // The adapter starts with zero pages. DownLoad adds the pages and calls
	     // notifyDataSetChanged once the list arrives.
	     mViewPager.setAdapter(pagerAdapter);

	     mViewPager.setOnPageChangeListener(new MyPageChangeListener());
	     ProgressComplete++;
	     ProgressComplete();
	}
	
	/**
	 * Page count follows mImageViewList, which stays empty until DownLoad in list mode fills it.
	 */
	private final class MyPagerAdapter extends PagerAdapter{
	    
	    /* 页数与图片数相同 */
	    @Override
	    public int getCount() {
	        return mImageViewList.size();
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        // The pages are the ImageViews themselves, so the key returned by instantiateItem is
	        // the view.
	        return view == object;
	    }

	    /* 初始化ImageView */
	    @Override
	    public Object instantiateItem(ViewGroup container, final int position) {
	        // position indexes both mImageViewList and lookList. They are built in the same
	        // loop, so entry i of each belongs to the same look.
	        ImageView imageView = mImageViewList.get(position);
	        // Starts a fresh download every time a page is instantiated, so a page that was
	        // destroyed and rebuilt fetches its image again.
	        new DownLoad(imageView).execute((String)lookList.get(position).get("LookImg"));
	        ((ViewPager)container).addView(imageView);
	        imageView.setOnClickListener(new View.OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
	        		Intent i = new Intent(JingXuanDanPin.this,MyViewPager.class);
	        		// LookId is unboxed from an Integer, so lookList must store it as that type.
	        		int LookId = (Integer) lookList.get(position).get("LookId");
	        		String LookImg = (String) lookList.get(position).get("LookImg");
	        		i.putExtra("LookId", LookId);
	        		i.putExtra("LookImg", LookImg);
	        		startActivity(i);
	        	}
			});
	        return imageView;
	    }


	    /**
	     * Removes the view at that index. The ImageView stays in mImageViewList and is added again
	     * when the page comes back.
	     */
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        ((ViewPager) container).removeView(mImageViewList.get(position));
	    }

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

	    /**
	     * Starts at 0 to match the first page. The first dot's own drawable is replaced by
	     * dot_normal on the first page change.
	     */
	    private int historyPosition = 0;

	    @Override
	    public void onPageSelected(int position) {
	                    
	        /* 改变圆点选中 和未选中的样式 */
	        mViewList.get(historyPosition).setBackgroundResource(R.drawable.dot_normal);
	        mViewList.get(position).setBackgroundResource(R.drawable.dot_focused);
	        
	        //设置历史位置
	        historyPosition = position;
	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {

	    }

	}
	
	/**
	 * A single class covers both banner modes. The constructor argument is null for the list and
	 * the target view for an image.
	 */
	private final class DownLoad extends AsyncTask<String, Void, Bitmap>{


	     private ImageView mImageView;
	     
	     public DownLoad(ImageView imageView){
	         mImageView = imageView;
	     }
	     
	    @Override
	    protected Bitmap doInBackground(String... params) {
	         // Two modes, chosen by URL. Any URL other than the ItemRecmd list (SERVER_ADDRESS) is
	         // fetched as a Bitmap. That URL is fetched as text and parsed into lookList.
	         try {
	             // 非列表地址时按图片下载，否则解析轮播列表
	             if(!params[0].equals(SERVER_ADDRESS)){
	                 // getData's second argument selects the return type, and the result is cast
	                 // to match.
	                 return (Bitmap) Utils_JingXuanDanPin.getData(params[0], Bitmap.class);
	             }else {
	                 String json = (String) Utils_JingXuanDanPin.getData(params[0], String.class);
	                 // Assigns a new list to lookList on the background thread. The UI thread
	                 // reads it afterwards, in onPostExecute.
	                 lookList = Utils_JingXuanDanPin.fromJson(json);
	                 // Cleared so that the ImageViews added in onPostExecute start from an empty
	                 // list.
	                 mImageViewList.clear();
	            }
	         } catch (Exception e) {
	            e.printStackTrace();
	         }
	         // List mode always returns null, as does a failed image; onPostExecute tells list mode
	         // by the null ImageView.
	         return null;
	    }

	    @Override
	    protected void onPostExecute(Bitmap result) {
	        super.onPostExecute(result);
	        
	        // A null view means list mode: one page and one dot are built per entry, then the
	        // adapter is notified.
	        if(mImageView == null){
	            boolean isfirst = true;
	            
	            // Adds one ImageView and one dot per list entry, in the same order, so index i
	            // matches across mImageViewList, mViewList and lookList.
	            for(int i = 0; i < lookList.size(); i++){
	            	Log.e("JRSEN-MDATA", lookList.size()+"");
	                //初始化imageView
	                ImageView imageView = new ImageView(JingXuanDanPin.this);
	                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	                imageView.setLayoutParams(lp);
	                mImageViewList.add(imageView);
	                
	                /* 初始化可滑动圆点 */
	                View view = new View(JingXuanDanPin.this);             
	                // Size and margins are in pixels, so each dot takes 14 + 9 + 9 = 32 px of row
	                // width.
	                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(14,14);
	                vp.setMargins(9, 0, 9, 0);
	                view.setLayoutParams(vp);
	                // The first dot gets its own drawable. With 3 entries, for example, the dots
	                // are first, normal, normal.
	                if(isfirst){
	                    view.setBackgroundResource(R.drawable.dot_normal_first);
	                    isfirst = false;
	                }else {
	                    view.setBackgroundResource(R.drawable.dot_normal);
	                }
	                mCustomSpace.addView(view);
	                mViewList.add(view);
	                
	            }
	            // Page count goes from 0 to lookList.size() here. The pager then instantiates the
	            // visible pages, which starts their image downloads.
	            pagerAdapter.notifyDataSetChanged();
	        }else if(result != null){
	            //有图片数据，直接显示
	             
	            mImageView.setImageBitmap(result);
	            // Only the first image to arrive starts the loop; later images just set their
	            // bitmap.
	            if(loopPlayState == false){
	                mViewPager.setCurrentItem(0);
	                loopPlayState = true;
	                mHandler.postDelayed(loopPlay, 3000);
	            }

	        }
	    }
	}
	/**
	 * Dismisses only on exactly 4: three gallery tasks plus ViewPager(). Each refresh raises the
	 * counter past 4, so from then on this never dismisses and the refresh task closes the dialog
	 * itself.
	 */
	private void ProgressComplete() {
		if(ProgressComplete == 4)
			progressDialog.dismiss();
	}
	}
