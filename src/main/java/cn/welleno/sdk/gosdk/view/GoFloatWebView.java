/*
 * Hosts a five-page game center. onCreate reads the title, first page index and start URL from the
 * launching intent's extras, and takes GameCenterInfo from MySession, or uses an empty one.
 * initMainView then builds one GoGameWebView per page inside a ViewPager. Tapping a bottom tab
 * moves the pager to that page. The page-change listener then swaps tab images between pressed and
 * normal, loads that page's URL from GameCenterInfo, clears its count and retitles the header.
 * currIndex persists between listener calls so the previously selected tab can be reset, and the
 * close button dismisses every web view's progress dialog before finishing.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.ArrayList;

/**
 * FileName : GoFloatWebView.java
 * Function : go游戏中心
 */
public class GoFloatWebView extends Activity {
		/**
		 * Pager holding the five web views; page positions follow the tab order me=0, pl=1,
		 * mission=2, bbs=3, csc=4.
		 */
		private ViewPager mTabPager;
		private ImageView mTabImg;// 动画图片
		private ImageView mTab_me, mTab_csc, mTab_pl, mTab_mission,mTab_bbs;// 五个Tab
		
		/**
		 * Page handled by the previous onPageSelected call; starts at 0 and decides which tab
		 * image gets reset to normal.
		 */
		private int currIndex = 0;// 当前页卡编号
		/**
		 * Filled by initWidthSize: base is a sixth of the display width, one to five are multiples
		 * of base plus landSize, and zero equals landSize.
		 */
		private int one, two, three, four,five,zero,base;// 单个水平动画位移
		private int landSize=0;
		/**
		 * One web view per page, created in initMainView; the array position equals the pager
		 * position.
		 */
		private GoGameWebView[] webViews;
		/**
		 * Tab counts and page URLs; onPageSelected clears the message, task and forum counts of
		 * the page it shows.
		 */
		private GameCenterInfo info;
		private String url;
		/**
		 * First page to show, from the intent extra "index"; it indexes webViews, so it has to lie
		 * between 0 and 4.
		 */
		private int Index = 0;
		private Button bun_close;
		private TextView tv_title;
	
		
		/**
		 * FunctionName : initImage
		 * Function : 初始化底部标签图片及点击事件
		 */
		public void initImage(){
			mTab_me = (ImageView) findViewById(ResUtil.getId(this, "img_me"));
			mTab_pl = (ImageView) findViewById(ResUtil.getId(this, "img_pl"));
			mTab_mission = (ImageView) findViewById(ResUtil.getId(this, "img_mission"));
			mTab_bbs = (ImageView) findViewById(ResUtil.getId(this, "img_bbs"));
			mTab_csc = (ImageView) findViewById(ResUtil.getId(this, "img_csc"));
			
			//判断信息或消息是否显示红点
			if(info.getMessageNumber()>0){
				//显示红点
				mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
						GoFloatWebView.this,"gogame_tabbar_pl_normal_"+info.getMessageNumber())));
			}
			// The count is appended to the drawable name, so a task count of 3 selects
			// gogame_tabbar_mission_normal_3; a count of 0 or less keeps the layout's image.
			if(info.getTaskNumber()>0){
				//显示红点
				mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
						GoFloatWebView.this,"gogame_tabbar_mission_normal_"+info.getTaskNumber())));
			}
			if(info.getForumNumber()>0){
				//显示红点
				mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
						GoFloatWebView.this,"gogame_tabbar_bbs_normal_"+info.getForumNumber())));
			}

			
			// Each listener carries its pager position, which must match the case numbers in
			// onPageSelected.
			mTab_me.setOnClickListener(new MyOnClickListener(0));
			mTab_pl.setOnClickListener(new MyOnClickListener(1));
			mTab_mission.setOnClickListener(new MyOnClickListener(2));
			mTab_bbs.setOnClickListener(new MyOnClickListener(3));
			mTab_csc.setOnClickListener(new MyOnClickListener(4));
		}
		
		/**
		 * FunctionName : initMainView
		 * Function : 初始化界面
		 */
	    public void initMainView() {
	        mTabPager = (ViewPager) findViewById(ResUtil.getId(GoFloatWebView.this,"tabpager"));
	        //设置ViewPager滑动事件
			mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
			
			// initImage reads info, so onCreate has to assign info before calling this method.
			initImage();
			boolean isLand = Utils.isLand(this);
			// Offsets follow the orientation at creation time; onConfigurationChanged recomputes
			// them later.
			initWidthSize(isLand);
			
			//初始化界面布局
			webViews = new GoGameWebView[5]; 
			// The adapter serves these five fixed views: instantiateItem adds the view for a
			// position and destroyItem removes that same view, so each page keeps its web view and
			// loaded content.
			final ArrayList<View> views = new ArrayList<View>(); 
			for (int i = 0; i < 5; i++) { 
				webViews[i] = new GoGameWebView(this);
			    views.add(webViews[i]); 
			}
			//填充ViewPager的数据适配器 
			PagerAdapter mPagerAdapter=new PagerAdapter(){ 
			   @Override 
			   public boolean isViewFromObject(View view, Object object) { 
			    // instantiateItem returns the page view itself, so the key object and the view are
			    // the same instance.
			    return view == object; 
			   } 
			   @Override 
			   public int getCount() { 
			    return views.size(); 
			   } 
			   @Override 
			   public void destroyItem(View container, int position, Object object) { 
			    ((ViewPager) container).removeView(views.get(position)); 
			   } 
			    @Override 
			    public Object instantiateItem(View container, int position) { 
			     ((ViewPager) container).addView(views.get(position)); 
			     return views.get(position);
			     }
			};       
			mTabPager.setAdapter(mPagerAdapter); 
			// Only the starting page receives the URL passed in the intent; other pages load their
			// GameCenterInfo URL when selected.
			mTabPager.setCurrentItem(Index);
			//加载url,传过来的url
			webViews[Index].loadUrl(url);
	    }
	    
		/**
		 * FileNmae:  initWidthSize
		 * Function:  根据横向竖向屏幕，初始化一些控件参数
		 * @param isLand
		 */
		public void initWidthSize(boolean isLand){
			//初始化偏移位置
			Display currDisplay = this.getWindowManager().getDefaultDisplay();
			// Example: a display 1200 pixels wide gives base 200. In landscape landSize and zero
			// are 48, so one to five are 248, 448, 648, 848 and 1048. In portrait they are 200 to
			// 1000 and zero is 0.
			int dWidth = currDisplay.getWidth();
			base = dWidth/6;
			if(isLand){
				zero = dWidth/25;
				landSize=dWidth/25;
			}else{
				zero = 0;
				landSize=0;
			}
			one = base+landSize;
			two = base*2+landSize;
			three = base*3+landSize;
			four = base*4+landSize;
			five = base*5+landSize;
		}
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// Only the offsets are recomputed, while pages and loaded URLs stay as they are.
			// Android calls this only when the activity handles the configuration change itself
			// instead of being recreated.
			if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
				initWidthSize(true);//横屏
			}else{
				initWidthSize(false);//竖屏
			}
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to come before setContentView, otherwise the framework
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(ResUtil.getLayoutId(this, "gogame_center_view"));
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //隐藏软键盘
			
			//获取从上一页面传递过来的数据
			Bundle myBundle = this.getIntent().getExtras();
			
			//初始化上方标题栏
			tv_title=(TextView)findViewById(ResUtil.getId(this, "go_tv_title"));
			// The launching intent must carry extras; its title, index and url drive the header,
			// the first page and that page's URL.
			tv_title.setText(myBundle.getString("title"));
			
			//初始化不同的标签
			Index = myBundle.getInt("index");
			url = myBundle.getString("url");

			// When the session entry is missing or of another type, an empty GameCenterInfo is
			// used and an error is logged, so later reads of counts and URLs still have an object.
			Object obj = MySession.getSession().get("GameCenterInfo");
			if(obj!=null && obj instanceof GameCenterInfo){
				info = (GameCenterInfo)obj;
			}else{
				info = new GameCenterInfo();
				Utils.showLog(Utils.ERROE,"GoGameSDK","not GameCenterInfo");
			}
			
			// Must follow the info assignment above, because initImage reads it.
			initMainView();
			
			//关闭按钮
			bun_close=(Button)findViewById(ResUtil.getId(GoFloatWebView.this, "go_bun_close"));
			bun_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each web view's progress dialog is dismissed before finishing so none stays
					// attached to the closing activity.
					if(webViews!=null){
						for(GoGameWebView webView:webViews){
							webView.dismiss();
						}
					}
					GoFloatWebView.this.finish();
				}
			});
		}
		
		
		/**
		 * FileNmae:  MyOnClickListener
		 * Function:  底部标签点击监听
		 */
		public class MyOnClickListener implements View.OnClickListener {
			/**
			 * Pager position this tab selects; the pager's page-change listener then updates
			 * images, URL and title.
			 */
			private int index = 0;
			public MyOnClickListener(int index) {
				this.index = index;
			}
			@Override
			public void onClick(View v) {
				mTabPager.setCurrentItem(index);
			}
		}
		
		/**
		 * FileNmae:  MyOnPageChangeListener
		 * Function:  滑动页面监听
		 */
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
			@Override
			public void onPageSelected(int pid) {
				// Each case sets the new tab to its pressed image and loads that page's URL from
				// info into the page's own web view. It then resets the tab at currIndex to its
				// normal image and sets the header text. When currIndex equals the new page, no
				// tab is reset.
				switch (pid) {
				//底部项目界面
				case 0:
					mTab_me.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
							GoFloatWebView.this,"gogame_tabbar_me_pressed")));
					//设置访问地址
					webViews[pid].loadUrl(info.getUserUrl());
					//动画
					if (currIndex == 1) {
						new TranslateAnimation(two, zero, 0, 0);
						mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_pl_normal")));
					} else if (currIndex == 2) {
						new TranslateAnimation(three, zero, 0, 0);
						mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_mission_normal")));
					} else if (currIndex == 3) {
						new TranslateAnimation(four, zero, 0, 0);
						mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_bbs_normal")));
					} else if (currIndex == 4) {
						new TranslateAnimation(five, zero, 0, 0);
						mTab_csc.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_csc_normal")));
					}
					tv_title.setText("游戏 - 我");
					break;
				case 1:
					mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
							GoFloatWebView.this,"gogame_tabbar_pl_pressed")));
					//设置访问地址
					webViews[pid].loadUrl(info.getMessageUrl());
					if (currIndex == 0) {
						new TranslateAnimation(zero, two, 0, 0);
						mTab_me.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_me_normal")));
					} else if (currIndex == 2) {
						new TranslateAnimation(three, two, 0, 0);
						mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_mission_normal")));
					} else if (currIndex == 3) {
						new TranslateAnimation(four, two, 0, 0);
						mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_bbs_normal")));
					} else if (currIndex == 4) {
						new TranslateAnimation(five, two, 0, 0);
						mTab_csc.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_csc_normal")));
					}
					// When info is the object held in MySession, the cleared count is seen by
					// every later reader of that session entry.
					info.setMessageNumber(0);
					tv_title.setText("游戏 - 信息");
					break;
				case 2:
					mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
							GoFloatWebView.this,"gogame_tabbar_mission_pressed")));
					webViews[pid].loadUrl(info.getTaskUrl());
					if (currIndex == 0) {
						new TranslateAnimation(zero, three, 0, 0);
						mTab_me.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_me_normal")));
					} else if (currIndex == 1) {
						new TranslateAnimation(two, three, 0, 0);
						mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_pl_normal")));
					} else if (currIndex == 3) {
						new TranslateAnimation(four, three, 0, 0);
						mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_bbs_normal")));
					} else if (currIndex == 4) {
						new TranslateAnimation(five, three, 0, 0);
						mTab_csc.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_csc_normal")));
					}
					info.setTaskNumber(0);
					tv_title.setText("游戏 - 任务");
					break;
				case 3:
					mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
							GoFloatWebView.this,"gogame_tabbar_bbs_pressed")));
					webViews[pid].loadUrl(info.getForumUrl());
					if (currIndex == 0) {
						new TranslateAnimation(zero, four, 0, 0);
						mTab_me.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_me_normal")));
					} else if (currIndex == 1) {
						new TranslateAnimation(two, four, 0, 0);
						mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_pl_normal")));
					} else if (currIndex == 2) {
						new TranslateAnimation(three, four, 0, 0);
						mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_mission_normal")));
					} else if (currIndex == 4) {
						new TranslateAnimation(five, four, 0, 0);
						mTab_csc.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_csc_normal")));
					}
					info.setForumNumber(0);
					tv_title.setText("游戏 - 论坛");
					break;
				// The help page has no count, so this case clears nothing in info.
				case 4:
					mTab_csc.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
							GoFloatWebView.this,"gogame_tabbar_csc_pressed")));
					webViews[pid].loadUrl(info.getHelpUrl());
					if (currIndex == 0) {
						new TranslateAnimation(zero, five, 0, 0);
						mTab_me.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_me_normal")));
					} else if (currIndex == 1) {
						new TranslateAnimation(two, five, 0, 0);
						mTab_pl.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_pl_normal")));
					} else if (currIndex == 2) {
						new TranslateAnimation(three, five, 0, 0);
						mTab_mission.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_mission_normal")));
					} else if (currIndex == 3) {
						new TranslateAnimation(four, five, 0, 0);
						mTab_bbs.setImageDrawable(getResources().getDrawable(ResUtil.getDrawableId(
								GoFloatWebView.this,"gogame_tabbar_bbs_normal")));
					}
					tv_title.setText("游戏 - 客服");
					break;
				}
				// Updated only after the switch so each case can still see the previously selected
				// page.
				currIndex = pid;
				Log.i("GameCenterView","currIndex="+currIndex);
			}
		
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		}
		
	
}
