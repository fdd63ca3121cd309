/*
 * Supplies the pages of a ViewPager that shows one news item per page, each inflated from a layout
 * holding a header bar, a WebView and next/previous arrow images. The constructor builds the arrow
 * image paths and hands them to the bitmap holder. instantiateItem then fills a page from the
 * profile at its position: title, an optionally localised date and HTML content go into the header
 * and WebView, and link taps go to a video player or an external-link fragment. Arrow taps set
 * this adapter on the owning view's pager again and move one page. The selection index picks which
 * date-localisation settings apply.
 */
package com.lorvetix.bb_modules.newstool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class NewsToolViewPager extends PagerAdapter {

	private final ArrayList<NewsToolProfile> newsToolProfilesList;
	private final AppCompatActivity context;
	private final NewsToolContentView newsToolContentView;
	/**
	 * Overwritten by every instantiateItem call, so these point at the arrows of the page built
	 * most recently; setNewsBarStatus relies on that when it runs at the end of the same call.
	 */
	private ImageView imgNewsNext, imgNewsPrev;
	private final NewsContentBehaviour newsContentBehaviour;
	private final String newsNext, newsPrev;
	private final OnLoadFragment loadFragment;
	/**
	 * Index into NewsToolBehaviour's isDateLocalisation and getDoDateLocalisationFormat lists.
	 */
	private int selection;

	NewsToolViewPager(Activity context, ArrayList<NewsToolProfile> newsToolProfilesList, NewsToolContentView newsToolContentView, OnLoadFragment loadFragment, int selection) {
		this.loadFragment = loadFragment;
		this.context = (AppCompatActivity) context;
		this.newsToolProfilesList = newsToolProfilesList;
		this.newsToolContentView = newsToolContentView;
		this.newsContentBehaviour = NewsContentBehaviour.getInstance(this.context);
		// Each path is the news image folder plus "/" plus the file name from the behaviour
		// config; both go to loadBitmap before any page exists so setNewsBarStatus can apply them
		// later.
		this.newsNext = Constants.getNewsToolViewImagesPath(this.context)+"/"+this.newsContentBehaviour.getNavigationbarNextImg();
		this.newsPrev = Constants.getNewsToolViewImagesPath(this.context)+"/"+this.newsContentBehaviour.getNavigationbarPreviousImg();
		Constants.getBitmapsHolder(this.context).loadBitmap(newsNext);
		Constants.getBitmapsHolder(this.context).loadBitmap(newsPrev);
		this.selection = selection;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the inflated layouts themselves, so the key returned by instantiateItem is
		// compared directly with the view.
		return (view.equals(object));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the LinearLayout that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.web_view_news, null, false);
		WebView mWebview = (WebView) layout.findViewById(R.id.webviewNews);
		RelativeLayout rlTitle = (RelativeLayout) layout.findViewById(R.id.newsTitle);
		// With the header bar hidden, the title and date are written into the HTML body instead
		// (the else branch near the end).
		if(!this.newsContentBehaviour.isShowHeaderBar()) {
			rlTitle.setVisibility(View.GONE);
		}
		rlTitle.setBackgroundColor(this.newsContentBehaviour.getLevel0_textViewBehaviour().getBgColor()[0]);
		TextView txtnewsHeader =(TextView) layout.findViewById(R.id.txtnewsHeader1);
		txtnewsHeader.setVisibility(View.VISIBLE);
		this.newsContentBehaviour.getLevel0_textViewBehaviour().apply(this.context, txtnewsHeader);
		this.imgNewsNext = (ImageView) layout.findViewById(R.id.imgNewsToolNext);
		this.imgNewsPrev = (ImageView) layout.findViewById(R.id.imgNewsPrev);

		// The listeners capture this page's position, so on page 2 next moves to page 3 and
		// previous to page 1, whatever the pager shows at tap time.
		this.imgNewsNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgNextClick(position);
			}
		});
		this.imgNewsPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgPrevClick(position);
			}
		});

		// JavaScript is needed because the HTML template loads jQuery and helper scripts from the
		// assets.
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setBuiltInZoomControls(true);
		mWebview.getSettings().setSupportZoom(true);

		mWebview.setWebViewClient(new WebViewClient() {
			// This overload serves Lollipop and later; the String overload below serves older
			// releases. Both share overrideClicks.
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String url = request.getUrl().toString();
				return overrideClicks(url);
			}

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return overrideClicks(url);
			}

			// Every URL is consumed, returning true, so the WebView itself never navigates away.
			// .mp4 links go to VideoPlayer. Other links containing "www" or "http" open as an
			// external link. All remaining links are ignored.
			boolean overrideClicks(String url) {
				if (url.endsWith(".mp4")) {
					// The tapped URL becomes the download link, and the device path is the video
					// folder plus "/" plus the news id plus ".mp4", so id "42" gives ".../42.mp4".
					// The final 0 selects the red progress drawable.
					initiateVideoPlay(url, Constants.getNewsToolViewVideoPath(context) +"/"+newsToolProfilesList.get(position).getId()+".mp4",newsToolProfilesList.get(position).getId(),0);
				}
				else if (url.contains("www") || url.contains("http")) {
					loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url,
							Constants.INFO_NEWSTOOL_CONTENT_SCREEN);
				}
				return true;
			}
		});

		// API 24 added the flags parameter; FROM_HTML_MODE_LEGACY keeps the older parsing, so both
		// branches render the title the same way.
		if (Build.VERSION.SDK_INT >= 24) {
			txtnewsHeader.setText(Html.fromHtml(newsToolProfilesList.get(position).getTitle()+" ", Html.FROM_HTML_MODE_LEGACY));
		}else {
			//noinspection deprecation
			txtnewsHeader.setText(Html.fromHtml(newsToolProfilesList.get(position).getTitle()+" "));
		}
		txtnewsHeader.setTextColor(this.newsContentBehaviour.getLevel0_textViewBehaviour().getTextColor());

		// dt keeps the raw string when localisation is off or when anything in the try fails. That
		// includes a parse error or a selection outside the lists, because the exception is only
		// printed.
		String dt = newsToolProfilesList.get(position).getDate();
		try {
			if((boolean)NewsToolBehaviour.getInstance(this.context).isDateLocalisation().get(selection)) {
				// The stored date is parsed with the configured pattern in the US locale, then
				// rewritten as day, full month name and year in the device locale.
				SimpleDateFormat originalFormat = new SimpleDateFormat(NewsToolBehaviour.getInstance(this.context).getDoDateLocalisationFormat().get(selection) ,Locale.US);
				Date data = originalFormat.parse(dt);

				SimpleDateFormat newFormat = new SimpleDateFormat("dd MMMM yyyy",Locale.getDefault());
				dt =newFormat.format(data);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// In this branch the title already sits in the header bar, so the body holds only the
		// content, styled with the navigation title bar's font family.
		if(this.newsContentBehaviour.isShowHeaderBar()) {
			mWebview.loadDataWithBaseURL("file:///android_asset", "<html><head><meta http-equiv=\"Content-Type\" " +
					"content=\"text/html; charset=UTF-8\"><meta content='width=device-width; " +
					"initial-scale=1.0; maximum-scale=1.5;user-scalable=0;' name='viewport' />" +
					"<script src=\"jquery-1.9.1.min.js\"></script><script src=\"jquery-algoPlugin" +
					".js\"></script><script src=\"algoFunctions.js\"></script><link rel=\"stylesheet\" " +
					"type=\"text/css\" href=\"algo_style_neuro.css\"></head><body style="+"font-family:"
					+AppCommonUI.getInstance(this.context).getDesignInformation()
					.getNavigationTitleBar().getFontFamily()+">" +
					newsToolProfilesList.get(position).getContent() + "</body></html>", "text/html", "UTF-8", null);
		}else {
			// Without a header bar the body starts with the bold title, then the date, a blank
			// line and the content.
			mWebview.loadDataWithBaseURL("file:///android_asset", "<html><head><meta http-equiv=\"Content-Type\" " +
					"content=\"text/html; charset=UTF-8\"><meta content='width=device-width; " +
					"initial-scale=1.0; maximum-scale=1.5;user-scalable=0;' name='viewport' />" +
					"<script src=\"jquery-1.9.1.min.js\"></script><script src=\"jquery-algoPlugin" +
					".js\"></script><script src=\"algoFunctions.js\"></script><link rel=\"stylesheet\" " +
					"type=\"text/css\" href=\"algo_style_neuro.css\"></head><body><b>" +
					newsToolProfilesList.get(position).getTitle() + "<br></b>" + dt + "<br><br>" + newsToolProfilesList.get(position).getContent() + "</body></html>", "text/html", "UTF-8", null);
		}

		// This must come after the arrow fields were set to this page's images, or the visibility
		// would be applied to another page.
		setNewsBarStatus(position);
		container.addView(layout,0);
		return layout;
	}


	/**
	 * A progress id of 0 picks the red bar and 1 the blue bar. Any other value adds no drawable
	 * extra.
	 */
	private void initiateVideoPlay(String video_download_path_link, String video_device_path, String video_news_id, int video_progress_drawable_id) {
		Intent i = new Intent(context,VideoPlayer.class);
		i.putExtra("video_download_path_link", video_download_path_link);
		i.putExtra("video_device_path", video_device_path);
		i.putExtra("video_news_id", video_news_id);
		switch(video_progress_drawable_id) {
			case 0:
				i.putExtra("video_progress_drawable",R.drawable.red_pro_bar);
				break;
			case 1:
				i.putExtra("video_progress_drawable",R.drawable.blue_pro_bar);
				break;
		}
		context.startActivity(i);
	}

	@Override
	public int getCount() {
		return this.newsToolProfilesList.size();
	}
	/**
	 * Hides previous on the first page and next on the last; with five items, position 4 shows
	 * only previous. When arrows are disabled both are hidden. Any exception, such as from the
	 * bitmap holder, is logged and leaves the visibility unchanged.
	 */
	private void setNewsBarStatus(int posistion) {
		try {
			if(this.newsContentBehaviour.isShowNewsNextPrevArrow()) {
				Constants.getBitmapsHolder(this.context).setBitmap(imgNewsNext,
						this.newsNext,this.context.getResources().getInteger(R.integer.icon_height));
				Constants.getBitmapsHolder(this.context).setBitmap(imgNewsPrev,
						this.newsPrev,this.context.getResources().getInteger(R.integer.icon_height));
				if (posistion == 0) {
					imgNewsNext.setVisibility(View.VISIBLE);
					imgNewsPrev.setVisibility(View.INVISIBLE);
				} else if (posistion == newsToolProfilesList.size() - 1) {
					imgNewsNext.setVisibility(View.INVISIBLE);
					imgNewsPrev.setVisibility(View.VISIBLE);
				} else {
					imgNewsNext.setVisibility(View.VISIBLE);
					imgNewsPrev.setVisibility(View.VISIBLE);
				}
			}else {
				this.imgNewsNext.setVisibility(View.INVISIBLE);
				this.imgNewsPrev.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * Swaps the top container for a new NewsToolFragment with newsType 0 through the framework
	 * FragmentManager. commitAllowingStateLoss lets the swap go ahead even after state was saved.
	 * It always returns true, so the caller sees the back press as handled.
	 */
	boolean onBackPressed() {
		NewsToolFragment newsToolFragment = new NewsToolFragment();
		Bundle b = new Bundle();
		b.putInt("newsType", 0);
		newsToolFragment.setArguments(b);
		this.context.getFragmentManager().beginTransaction()
				.replace(R.id.frameTopContainer, newsToolFragment)
				.commitAllowingStateLoss();
		return true;
	}

	private void imgNextClick(int pos) {
		// Setting the adapter again makes the pager rebuild its pages before moving to the item
		// after the tapped page.
		newsToolContentView.viewPagerNews.setAdapter(NewsToolViewPager.this);
		newsToolContentView.viewPagerNews.setCurrentItem(pos + 1);
	}

	/**
	 * Same rebuild as for next, then moves to the item before the tapped page.
	 */
	private void imgPrevClick(int pos) {
		newsToolContentView.viewPagerNews.setAdapter(NewsToolViewPager.this);
		newsToolContentView.viewPagerNews.setCurrentItem(pos - 1);
	}

	/**
	 * No batching work is needed around page updates, so the update hooks do nothing.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {}

	/**
	 * Pages carry no titles; the news title is shown in the header bar or the HTML body instead.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public void startUpdate(ViewGroup container) {}
}
