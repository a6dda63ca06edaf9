/*
 * Hosts three activity tabs in a TabHost and drives them from a custom bar of three clickable
 * layouts, each with an icon and a label. Each click handler checks its own isoncl flag. If its
 * tab is not already selected, it resets the icons, starts a rotate animation on its own icon,
 * colours its label blue and the others gray, and flips the flags. Then it switches the tab. The
 * animation listeners lock the other bars while the animation runs and set the selected icon when
 * it ends. A double press of the back key sends the user to the home screen.
 */
package com.android.xymens.main;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xymens.R;
import com.android.xymens.danpin.JingXuanDanPin;
import com.android.xymens.geren.Tab_MyXy;
import com.android.xymens.meiri.Tab_MeiRiTuiJian;

/**
 * 功能 ：选衣的主Activity，使用TabActivity管理。
 */
public class Main_XY extends TabActivity
{
	private TabHost tabhost;
	private ImageView iv1, iv2, iv4;
	private TextView tv1, tv2, tv4;
	private LinearLayout ll1, ll2, ll4;
	/**
	 * Reloaded on each switch; each start attaches a fresh listener for the tab being selected.
	 */
	private Animation animation;
	/**
	 * True means that tab is not selected, so tapping it runs the switch animation; exactly one
	 * flag is false after any click, starting with tab 0.
	 */
	private boolean isoncl1 = false;
	private boolean isoncl2 = true;
	private boolean isoncl4 = true;

	/** 上次点击的时间 **/
	private long LastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_xy);
		tabhost = (TabHost) findViewById(android.R.id.tabhost);
		tabhost.setup();
		// Tabs are added in this order, so the indexes 0, 1 and 2 passed to setCurrentTab map to
		// ts1, ts2 and ts4.
		TabSpec ts1 = tabhost.newTabSpec("tab1").setIndicator("每日推荐")
				.setContent(new Intent(this, Tab_MeiRiTuiJian.class));
		TabSpec ts2 = tabhost.newTabSpec("tab2").setIndicator("精选单品")
				.setContent(new Intent(this, JingXuanDanPin.class));
		TabSpec ts4 = tabhost.newTabSpec("tab4").setIndicator("个人设置")
				.setContent(new Intent(this, Tab_MyXy.class));
		tabhost.addTab(ts1); // 将第一选项加进来
		tabhost.addTab(ts2);
		tabhost.addTab(ts4); // 以此类推；

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv4 = (ImageView) findViewById(R.id.iv4);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv4 = (TextView) findViewById(R.id.tv4);
		// 每日推荐
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the tab that is already selected skips the animation and colours, and
				// only reselects index 0.
				if (isoncl1)
				{
					iv1.setBackgroundResource(R.drawable.ic_tabbar);
					animation = AnimationUtils.loadAnimation(Main_XY.this, R.anim.arrowrote_tab_main_xy);
					// Keeps the rotated end state visible until onAnimationEnd swaps in the down
					// icon and clears the animation.
					animation.setFillAfter(true);
					animation.setAnimationListener(new Animation1());
					iv1.startAnimation(animation);
					tv1.setTextColor(Color.rgb(0, 0, 255));
					iv2.setBackgroundResource(R.drawable.ic_tabbar);
					tv2.setTextColor(Color.rgb(139, 139, 131));
					iv4.setBackgroundResource(R.drawable.ic_tabbar);
					tv4.setTextColor(Color.rgb(139, 139, 131));
					isoncl1 = false;
					isoncl2 = true;
					isoncl4 = true;
				}
				tabhost.setCurrentTab(0);
			}
		});
		// 精选单品
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same steps as the first bar, with Animation2 and index 1.
				if (isoncl2)
				{
					iv2.setBackgroundResource(R.drawable.ic_tabbar);
					animation = AnimationUtils.loadAnimation(Main_XY.this, R.anim.arrowrote_tab_main_xy);
					animation.setFillAfter(true);
					animation.setAnimationListener(new Animation2());
					iv2.startAnimation(animation);
					tv2.setTextColor(Color.rgb(0, 0, 255));
					iv1.setBackgroundResource(R.drawable.ic_tabbar);
					tv1.setTextColor(Color.rgb(139, 139, 131));
					iv4.setBackgroundResource(R.drawable.ic_tabbar);
					tv4.setTextColor(Color.rgb(139, 139, 131));
					isoncl2 = false;
					isoncl1 = true;
					isoncl4 = true;
				}
				tabhost.setCurrentTab(1);
			}
		});
		// 个人设置
		ll4 = (LinearLayout) findViewById(R.id.ll4);
		ll4.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same steps as the first bar, with Animation4 and index 2.
				if (isoncl4)
				{
					iv4.setBackgroundResource(R.drawable.ic_tabbar);
					animation = AnimationUtils.loadAnimation(Main_XY.this, R.anim.arrowrote_tab_main_xy);
					animation.setFillAfter(true);
					animation.setAnimationListener(new Animation4());
					iv4.startAnimation(animation);
					tv4.setTextColor(Color.rgb(0, 0, 255));
					iv2.setBackgroundResource(R.drawable.ic_tabbar);
					tv2.setTextColor(Color.rgb(139, 139, 131));
					iv1.setBackgroundResource(R.drawable.ic_tabbar);
					tv1.setTextColor(Color.rgb(139, 139, 131));
					isoncl4 = false;
					isoncl2 = true;
					isoncl1 = true;
				}
				tabhost.setCurrentTab(2);
			}
		});
	} 
	// 第一个标签的动画
	private class Animation1 implements AnimationListener
	{
		@Override
		public void onAnimationStart(Animation arg0)
		{
			ll2.setClickable(false);
			ll4.setClickable(false);
		}

		@Override
		public void onAnimationRepeat(Animation arg0)
		{ }

		@Override
		public void onAnimationEnd(Animation arg0)
		{
			// The down icon replaces the rotated image, and clearing the animation drops the
			// fill-after transform so the new icon shows unrotated.
			iv1.setBackgroundResource(R.drawable.ic_tabbar_down);
			iv1.clearAnimation();
			ll2.setClickable(true);
			ll4.setClickable(true);
		}
	}

	// 第二个标签的动画
	private class Animation2 implements AnimationListener
	{
		@Override
		public void onAnimationStart(Animation arg0)
		{
			ll1.setClickable(false);
			ll4.setClickable(false);
		}

		@Override
		public void onAnimationRepeat(Animation arg0)
		{ }

		@Override
		public void onAnimationEnd(Animation arg0)
		{
			iv2.setBackgroundResource(R.drawable.ic_tabbar_down);
			iv2.clearAnimation();
			ll1.setClickable(true);
			ll4.setClickable(true);
		}
	}

	// 动画期间禁用所有标签的点击
	private class Animation3 implements AnimationListener
	{
		@Override
		public void onAnimationStart(Animation arg0)
		{
			ll2.setClickable(false);
			ll1.setClickable(false);
			ll4.setClickable(false);
		}

		@Override
		public void onAnimationRepeat(Animation arg0)
		{ }

		@Override
		public void onAnimationEnd(Animation arg0)
		{
			ll2.setClickable(true);
			ll1.setClickable(true);
			ll4.setClickable(true);
		}
	}

	// 第三个标签的动画
	private class Animation4 implements AnimationListener
	{
		@Override
		public void onAnimationStart(Animation arg0)
		{
			ll2.setClickable(false);
			ll1.setClickable(false);
		}

		@Override
		public void onAnimationRepeat(Animation arg0)
		{ }

		@Override
		public void onAnimationEnd(Animation arg0)
		{
			iv4.setBackgroundResource(R.drawable.ic_tabbar_down);
			iv4.clearAnimation();
			ll2.setClickable(true);
			ll1.setClickable(true);
		}
	}
	/*** 双击返回键退出 ***/
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Consumes the back key-up without calling super; for example, presses 1000 ms apart open
		// the home screen, while presses 2000 ms apart show the toast again and restart the timer.
		boolean back = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP)
		{
			if (LastClickTime <= 0)
			{
				Toast.makeText(this, "再按一次返回键退出应用",
						Toast.LENGTH_SHORT).show();
				LastClickTime = System.currentTimeMillis();
			} else
			{ // 判断两次返回键间隔是否小于1.5秒
				long curClickTime = System.currentTimeMillis();
				if ((curClickTime - LastClickTime) < 1500)
				{
					Intent home = new Intent(Intent.ACTION_MAIN);
					home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					home.addCategory(Intent.CATEGORY_HOME);
					startActivity(home);
				} else
				{
					Toast.makeText(this, "再按一次返回键退出应用",
							Toast.LENGTH_SHORT).show();
					LastClickTime = curClickTime;
				}
			}
		} else
		{
			back = super.dispatchKeyEvent(event);
		}
		return back;
	}
}
