package com.lorvetix.bb_modules.newstool;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorvetix.bb_modules.bottom_tab_bar.BottomTabBarManager;
import com.lorvetix.bb_modules.bottom_tab_bar.TabBarBehavior;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.NewsContentHistoryData;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Fragment that pages through one news list (newsType 0 or 1) and keeps the header, read status,
 * unread badge and history in step with the page shown.
 */
public class NewsToolContentView extends BaseFragment {

	public static final String NEWS_ID = "newsId";
	public static final String ARGUMENT_NEWS_TYPE = "newsType";
	public static final String FROM = "from";
	public static final int FROM_NOTE = 1,FROM_BOOKMARK = 2,FROM_NEWS_TOC = 3;
	/**
	 * Maps news id to its index in newsShowNodes. It is static and rebuilt by
	 * prepareNewsNodeHashTable, so the last created instance's table is the one used by
	 * loadFromHistory.
	 */
	private static HashMap<String, Integer> newsPositionById; 
	private static ArrayList<NewsToolProfile> newsShowNodes;
	/**
	 * True means the next page change came from code or history and must not be saved again. A
	 * fling sets it false so that only user swipes add history entries.
	 */
	private boolean historyMode = true;
	private int toolsnewsPos;
	private NewsContentBehaviour newsContentBehaviour;
	private Context mainCtx;
	private int newsType;
	private String newsId;
	private NewsDataBaseHandler newsDataBaseHandler;
	private NewsToolManager newsToolManager;
	private OnLoadFragment loadFragment;
	private TextView txtnewsHeader;
	ViewPager viewPagerNews;
	private OnSaveHistoryListener historyManager;
	public static boolean newsDeleted;
	private FirebaseAnalyticsTracker analytics;
	private ArrayList<NewsToolProfile> newsMainNodes;

	@Override @SuppressWarnings("ResultOfMethodCallIgnored")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.news_content, container,
				false);
		Activity activity = getActivity();
		this.newsDataBaseHandler = new NewsDataBaseHandler(activity); 
		this.mainCtx = activity;

		this.newsType = getArguments().getInt(ARGUMENT_NEWS_TYPE);
		// Must run before settingAdapter, because newsMainNodes is the source it reads. A newsType
		// other than 0 or 1 leaves newsMainNodes null.
		getNewsNodes();

		// The list is created empty here and filled by getLoadedNewsData inside settingAdapter.
		newsShowNodes = new ArrayList<>();
		this.newsId = getArguments().getString(NEWS_ID);
		this.newsToolManager = new NewsToolManager((AppCompatActivity) activity);
		this.newsContentBehaviour = NewsContentBehaviour.getInstance(getActivity());

		initializeNewsToolContentViews(rootView);
		setNewsContentBehaviour(rootView);
		final GestureDetector detector = new GestureDetector(getActivity(),new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				
				// The fling handler only marks the next page change as user-driven. onPageSelected
				// resets the flag after it.
				System.out.println("Swiped----------------");
				historyMode = false;
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		}
		);


		viewPagerNews.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// Returning false lets the ViewPager still handle the touch and do the actual
				// swipe.
				return false;
			}
		});
		viewPagerNews.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				toolsnewsPos = position;
				doNewsToolsNavigation(toolsnewsPos);
				// Only swipes record history. Selections by setCurrentItem, arrows or
				// loadFromHistory leave historyMode true.
				if(!historyMode) {
					prepareHistoryPiece();
				}
				historyMode = true;
				Constants.hideKeyboard(getActivity());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
		// Runs last because it needs viewPagerNews from initializeNewsToolContentViews and the
		// listeners above already attached.
		settingAdapter();
		return rootView;
	}
	
	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// The hosting activity must implement both OnLoadFragment and OnSaveHistoryListener,
		// otherwise these casts throw ClassCastException.
		this.loadFragment = (OnLoadFragment) context;
		this.historyManager = (OnSaveHistoryListener) context;
	}

	private synchronized void initializeNewsToolContentViews(View rootView) {
		analytics = new FirebaseAnalyticsTracker(getActivity());
		txtnewsHeader = (TextView) rootView.findViewById(R.id.txtnewsHeader);
		viewPagerNews = (ViewPager) rootView.findViewById(R.id.viewPagerNews);
	}

	private void setNewsContentBehaviour(View rootView) {
		
		NavigationBarFragment naviBarFrag = new NavigationBarFragment(this.newsContentBehaviour);
		naviBarFrag.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		naviBarFrag.onCreateView(this.getActivity(), rootView, R.id.headerNewsContent);
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return ((NewsToolViewPager) viewPagerNews.getAdapter()).onBackPressed();
				}
				return false;
			}
		});
	}
	
	@SuppressWarnings({ "deprecation"})
	private void settingAdapter() {
		this.newsToolManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
		prepareNewsNodeHashTable();
		
		if(this.newsId!=null) {
			try {
				// Unboxing a null Integer for an unknown id throws NullPointerException. The catch
				// below relies on that to take the fallback path.
				this.toolsnewsPos = newsPositionById.get(this.newsId);

			} catch(NullPointerException e){
				// unknown id: fall back to the first entry of the table
				Set<String> ids = newsPositionById.keySet();
				// HashMap has no order, so "first" means whatever key iteration yields, not index
				// 0. With an empty table toolsnewsPos keeps its previous value.
				if(ids.size()>0) {
					String id = ids.toArray()[0].toString();
					this.toolsnewsPos = newsPositionById.get(id);
				}
			}
		}else {
			this.toolsnewsPos = 0;
		}

		this.viewPagerNews.setAdapter(
				new NewsToolViewPager(this.getActivity(),newsShowNodes,this,this.loadFragment, newsType));
		// This also runs the read-status and badge update for the starting page, since the initial
		// page may not fire onPageSelected.
		doNewsToolsNavigation(this.toolsnewsPos);	
	}
	
	private void doNewsToolsNavigation(int pos) {
		// Clamps only by one. For example, pos 5 with count 5 becomes 4; a pos further out of
		// range still fails on get(pos) below.
		if(this.viewPagerNews.getAdapter().getCount()<= pos)
			pos = pos-1;
		// If the manager has a newer list, the header and read status use it, while the adapter
		// keeps the list it was built with.
		if(this.newsToolManager.getNewNewsData()!=null) {
			newsShowNodes = this.newsToolManager.getNewNewsData();
		}
		this.viewPagerNews.setCurrentItem(pos);
		if (Build.VERSION.SDK_INT >= 24) {
			txtnewsHeader.setText(Html.fromHtml(newsShowNodes.get(pos).getTitle(), Html.FROM_HTML_MODE_LEGACY));
		} else {
			//noinspection deprecation
			txtnewsHeader.setText(Html.fromHtml(newsShowNodes.get(pos).getTitle()));
		}
		
		
		if (Build.VERSION.SDK_INT >= 24) {
			txtnewsHeader.setText(Html.fromHtml(newsShowNodes.get(pos).getTitle(), Html.FROM_HTML_MODE_LEGACY));
		}else {
			//noinspection deprecation
			txtnewsHeader.setText(Html.fromHtml(newsShowNodes.get(pos).getTitle()));
		}
		// The title is written to the fragment header but hidden. The analytics call below still
		// reads its text.
		txtnewsHeader.setVisibility(View.GONE);

		NotesBookmarksDatabaseHandler notesBookmarksDatabaseHandler = NotesBookmarksDatabaseHandler.getInstance(getActivity());
		notesBookmarksDatabaseHandler.addNewsToolVisited(newsShowNodes.get(pos).getId());
		newsDataBaseHandler.updateNewsReadStatus(newsShowNodes.get(pos).getId(), newsType, true);
		newsShowNodes.get(pos).setIsvisited(true);
		if(TabBarBehavior.getInstance(mainCtx).isNewsCounterInInfoview()) {
			TextView newscountText = BottomTabBarManager.newscountText;
			// Counts unread news across all types after this item was marked read.
			int newsCount = new NewsDataBaseHandler(mainCtx).getAllNewsUnReadCount();
			newscountText.setText(String.valueOf(newsCount));
			newscountText.setText(String.valueOf(newsCount));
			// The badge shows at most "99+" in a smaller font. A count below 1 hides it, and
			// nothing here makes it visible again.
			if(newsCount>99)
			{
				newscountText.setText("99+");
				newscountText.setTextSize(8);
			}else{
				if(newsCount<1)
					newscountText.setVisibility(View.GONE);
				newscountText.setTextSize(10);
			}


			TemporaryDataManager tempDataHelper = new TemporaryDataManager(mainCtx);
			tempDataHelper.connectDB();
			// Stores the count so other screens can restore the badge.
			tempDataHelper.setString("news_counter","" +
					newsCount);
			tempDataHelper.closeDB();

		}

		if (analytics != null && analytics.isOn()) {
			analytics.catchOnLoadedViewScreen(Constants.INFO_NEWSTOOL_CONTENT_SCREEN+"_" +txtnewsHeader.getText().toString());
		}
	}
	
	private void prepareNewsNodeHashTable() {
		newsPositionById = new HashMap<>();
		for (int i = 0; i < newsShowNodes.size(); i++) {
			newsPositionById.put(newsShowNodes.get(i).getId(),i);
		}
	}
	
	public void loadFromHistory(final String newsId) {
		// Throws NullPointerException if newsId is not in the current table. Only an out-of-range
		// index is caught below.
		this.toolsnewsPos = newsPositionById.get(newsId);

		try {
			doNewsToolsNavigation(this.toolsnewsPos);
		}catch (IndexOutOfBoundsException e){
			// A position outside the list loads fragment 13 instead.
			loadFragment.onLoadFragment(Constants.VIEWID_NEWSTOOL);
		}
		// Keeps the resulting page change from being recorded in history again.
		historyMode = true;

	}

	private void prepareHistoryPiece() {
		InfoviewHistoryPiece newsToolPieceHistory = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_NEWS_TOOL_CONTENT);
		try {
			// An invalid position is saved as id "0" so a history entry is still written.
			newsToolPieceHistory.setDataNode(new NewsContentHistoryData(newsShowNodes.get(toolsnewsPos).getId(), newsType));
		}catch (IndexOutOfBoundsException e){
			newsToolPieceHistory.setDataNode(new NewsContentHistoryData("0", newsType));
		}
		historyManager.onSaveHistory(newsToolPieceHistory);
	}


	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece newsToolPieceHistory = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_NEWS_TOOL_CONTENT);
		try {
			newsToolPieceHistory.setDataNode(new NewsContentHistoryData(newsShowNodes.get(toolsnewsPos).getId(), newsType));
		}catch (IndexOutOfBoundsException e){
			newsToolPieceHistory.setDataNode(new NewsContentHistoryData("0", newsType));
		}
		historyManager.onSaveHistory(newsToolPieceHistory);
	}

	// 0: BB news, 1: client news
	private void getNewsNodes() {

		if (newsType == 0) {
			this.newsMainNodes = Constants.getAllBBNewsnodes();
		}else if(newsType == 1){
			this.newsMainNodes = Constants.getAllClientNewsNodes();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		Constants.hideKeyboard(this.getActivity());
	}

	public boolean onBackPressed() {
		return ((NewsToolViewPager) viewPagerNews.getAdapter()).onBackPressed();
	}
}
