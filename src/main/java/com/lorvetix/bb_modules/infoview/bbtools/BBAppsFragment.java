/*
 * Shows a swipe-refreshable expandable list of app groups, which LoadBBApps loads in the
 * background and hands back through setBBToolData. onCreateView wires up the views, styling and
 * listeners, then starts the first load; a loading layout hides the list until the data arrives.
 * Tapping a child launches the app by package name, or opens a market link if launching fails, and
 * can log an analytics event. Expanded group positions live in a list shared with the current
 * loader, which saveInHistory passes to the host activity, so onAttach requires that activity to
 * implement OnSaveHistoryListener.
 */
package com.lorvetix.bb_modules.infoview.bbtools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class BBAppsFragment   extends BaseFragment  implements GetDataInterface
{
	private AdobeAnalyticsTracker adobeAnalyticsTracker;
	private AdobeLogDataItem adobeLogDataItem;
	private SwipeRefreshLayout refreshLayout;
	private LinearLayout lltoolsloading;
	private LinearLayout subHeaderLayout;
	private BBAppsBehaviour behavior;
	private String bbappsnews_link;
	/**
	 * Group positions currently expanded; setBBToolData points this at the loader's own list, so
	 * toggles made here are what saveInHistory later reads back from the loader.
	 */
	private ArrayList<Integer> expandedItem;
	private LoadBBApps loadBBApps;
	private OnSaveHistoryListener historyListener;
	int deviceType;
	/**
	 * Argument key for a saved list of expanded group positions; refreshList hands that list to
	 * each new loader.
	 */
	public static final String ExpandedItem = "ExpandedItem";
	/**
	 * Labels and links from the last load, indexed [group][child] with the same positions the list
	 * reports on a child click.
	 */
	private String bbToolChild[][], bbToolChildLink[][];
	private ResourceNotFoundOrCorruptListener resourceNotfoundListener;
	private ExpandableListView expandableTools;

	/**
	 * Caches the views the other methods use, so it must run before any of them touches these
	 * fields.
	 */
	private void initialiseView(View rootView) {
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
		lltoolsloading = (LinearLayout) rootView.findViewById(R.id.lltoolsloading);
		subHeaderLayout = (LinearLayout) rootView.findViewById(R.id.subHeaderLayout);
		expandableTools=(ExpandableListView)rootView.findViewById(R.id.expandblelistTools);
			
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.ll_bbtools, container, false);

		initialiseView (rootView);
		refreshLayout.setColorSchemeColors(Color.RED, Color.CYAN, Color.YELLOW, Color.BLUE);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Each pull waits two seconds, then hides the list behind the loading layout and
				// starts a fresh load; refreshList always returns true, so the spinner stops as
				// soon as the task starts, not when its data arrives.
				refreshLayout.postDelayed(new Runnable() {

					@Override
					public void run() {
						lltoolsloading.setVisibility(View.VISIBLE);
						expandableTools.setVisibility(View.GONE);
						if(refreshList(rootView))
							if (refreshLayout.isRefreshing())
								refreshLayout.setRefreshing(false);
					}
				}, 2000);
			}
		});
		// The loading layout stays up until setBBToolData swaps it for the list.
		lltoolsloading.setVisibility(View.VISIBLE);
		// behavior must be set before the header setup below and before any data arrives, because
		// setBBToolData reads its news flag.
		behavior = BBAppsBehaviour.getInstance(getActivity());
		setNavigationBarFragment( rootView );
		setSubHeader(rootView);
		
		refreshList(rootView);
		
		setBackgroundImage(behavior.getBgImage(getResources().getConfiguration().orientation));
	
		expandableTools.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				
				// Toggles this group's position in the tracked list; returning false lets the list
				// run its own expand or collapse.
				if(!expandedItem.contains(groupPosition))
				{
					expandedItem.add(groupPosition);
					
				}else 
				{
					expandedItem.remove(Integer.valueOf(groupPosition));
					
				}
				return false;
			}

		});
		
		expandableTools.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				
				// When offline nothing is launched or logged; the else branch only shows the
				// connection error alert.
				boolean  isConnected= new NetworkManager(getActivity()).isConnected();
				if (isConnected)
				{

					try
					{
						// Normal groups use the stored link as the package name; with news
						// enabled, group 0 takes the text after the last '#' of the child label
						// instead, e.g. "Title#com.example.app" gives "com.example.app", and a
						// label with no '#' is used whole because lastIndexOf returns -1.
						bbappsnews_link =bbToolChildLink[groupPosition][childPosition];
						if (groupPosition == 0 && behavior.isNewsEnabled())
						{
                            // news entries carry the package name after the last '#'
                            bbappsnews_link =bbToolChild[groupPosition][childPosition];
                            bbappsnews_link = bbappsnews_link.substring(bbappsnews_link.lastIndexOf("#")+1, bbappsnews_link.length());
						}

                        Intent intentPlayStore;
                        // A missing link shows an alert built from getBbiThisProduct and ends the
                        // click with no launch and no analytics event.
                        if(bbappsnews_link == null)
                        {
                            final CommonStringBehavior stringBehavior = CommonStringBehavior.getInstance();
                            MessageAlertDialog alertDialog = new MessageAlertDialog(stringBehavior.getBbiThisProduct() , new Callback() {
                                @Override
                                public Object callback(Object... objects) {
                                    return null;
                                }
                            });

                            alertDialog.setPositiveButtonText(stringBehavior.getOkButtonTitle());
                            alertDialog.show(getActivity().getFragmentManager().beginTransaction(), "", true);
                            return false;
                        }

                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // entry; any exception raised while launching is handled by the catch
                        // below.
                        intentPlayStore=getActivity().getPackageManager().getLaunchIntentForPackage(bbappsnews_link);
						startActivity(intentPlayStore);
					}
					catch(Exception exception)
					{
						// app not installed: open its Play Store page instead
						startActivity(new Intent(Intent.ACTION_VIEW,
				                Uri.parse("market://details?id=" + bbappsnews_link)));
					}

					// The event name is the configured event name followed by the tapped child's
					// label, and page type and section both carry the category name; it is sent
					// only when the tracker is on and event tracking is enabled.
					if (adobeLogDataItem != null)
					{
					HashMap<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("@pageType", adobeLogDataItem.getCategoryName() );
					dataMap.put("@section", adobeLogDataItem.getCategoryName());

					if (adobeAnalyticsTracker.isOn() && AdobeAnalyticsBehaviour.getInstance().isAdobeAnalyticsEventTrackingEnabled())
						adobeAnalyticsTracker.sendAnalyticsEvent(adobeLogDataItem.getEventName()+""+bbToolChild[groupPosition][childPosition] , dataMap);
					}
				}
				else
				{
					final CommonStringBehavior stringBehavior = CommonStringBehavior.getInstance();
					MessageAlertDialog alertDialog = new MessageAlertDialog(stringBehavior.getInternetConnErrorMsg() , new Callback() {
						@Override
						public Object callback(Object... objects) {
							return null;
						}
					});

					alertDialog.setPositiveButtonText(stringBehavior.getOkButtonTitle());
					alertDialog.show(getActivity().getFragmentManager().beginTransaction(), "", true);
				}
				
				return false;
			}
			
		});

		// Created after the listeners are set but before any click can arrive; when the lookup
		// below yields null, both the page-state hit and the click events are skipped.
		adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());

		adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_BBAPPS));
		if (adobeAnalyticsTracker.isOn())
			sendAdobeAnalyticsForOnStartBBApps();

		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// OnSaveHistoryListener.
		historyListener= (OnSaveHistoryListener) activity;
	}

	/*This method send state event of BBApps to Adobe Analytics
	 * */
	private void sendAdobeAnalyticsForOnStartBBApps() {
		// Sends a page-state hit named after the configured view, with category name as page type
		// and section.
		if (adobeLogDataItem != null)
		{
            final HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("@pageType", adobeLogDataItem.getCategoryName() );
			dataMap.put("@section", adobeLogDataItem.getCategoryName());

			if (adobeAnalyticsTracker.isOn())
				adobeAnalyticsTracker.sendAnalyticsState(adobeLogDataItem.getViewName() , dataMap);
		}
	}

	/**
	 *  Set navigation Bar
	 *  @param rootView root view of the fragment
	 */
	private void setNavigationBarFragment( View rootView ) 
	{
		// Builds the header inside bbtools_header from the behaviour's styling, then sets the
		// title to the configured text with " Google Play" appended.
		NavigationBarFragment navigationBar = new NavigationBarFragment(behavior);
		navigationBar.onCreateView(
				getActivity(),
				rootView,
				R.id.bbtools_header
		);
		
        TextViewBehavior title = behavior.getNavigationBarTitle().setText(behavior.getNavigationBarTitle().getText() +" Google Play");
        title.apply(getActivity(), navigationBar.getTitleView());


	}

	/**
	 * inflating the sub header and setting its behaviour
	 * @param rootView root view of the fragment
	 */
	private void setSubHeader(View rootView) {
		TextView bbI_tools_subheader = (TextView) rootView.findViewById(R.id.bbtoolsubheader);
		TextViewBehavior subHeaderBehavior = behavior.getSubHeaderBehavior();
		// Color.parseColor throws IllegalArgumentException if the configured background string is
		// not a colour it recognises.
		subHeaderLayout.setBackgroundColor(Color.parseColor( subHeaderBehavior.getBgColorBackground() ));
        behavior.getSubHeaderBehavior().apply(getActivity(), bbI_tools_subheader);
		bbI_tools_subheader.setText(subHeaderBehavior.getText()+" Google Play");



	}
	
	/**
	 * On Refreshing this function is called and It realoads BBapps data 
	 * @param rootView root view of the fragment
	 * @return it returns boolean values
	 */
	private boolean refreshList(View rootView)
	{
		// Each call builds a new loader, because an AsyncTask can run only once; the argument 0
		// passed to execute is not read by doInBackground.
		loadBBApps=new LoadBBApps(this,getActivity(),deviceType);

		if(getArguments()!=null)
		{

			// A saved expanded list from the arguments replaces the loader's empty one before the
			// task starts.
			loadBBApps.setExpandedItem(getArguments().getIntegerArrayList(ExpandedItem));
		}
		loadBBApps.execute(0);
		return true;

	}

/**
 * Called on the UI thread from the loader's onPostExecute: keeps the arrays for click lookups,
 * installs a new adapter, shows the list in place of the loading layout, then re-expands each
 * saved position.
 */
@Override
	public void setBBToolData(String[][] bbToolChild, String[][] bbToolChildLink, String[] bbitoolParents,String[][] bbToolIcons) {
	this.bbToolChild=bbToolChild;
	this.bbToolChildLink=bbToolChildLink;
	BBAppsAdapter adapter = new BBAppsAdapter(getActivity(), bbitoolParents, bbToolChild,bbToolIcons);
	adapter.setShowBBNews(behavior.isNewsEnabled());
	expandableTools.setAdapter(adapter);
	expandableTools.setIndicatorBounds(0, 0);
	expandableTools.setVisibility(View.VISIBLE);
	expandableTools.setDividerHeight(0);
	lltoolsloading.setVisibility(View.GONE);	
	// From here the fragment and the loader share one list object, so group toggles show up in the
	// loader's getExpandedItem.
	expandedItem = loadBBApps.getExpandedItem();
	if(expandedItem!=null)
	{
		for(int i=0;i<expandedItem.size();i++)
		{
			expandableTools.expandGroup(expandedItem.get(i));
		}
	}
	}

	@Override
	public void saveInHistory() {
		// Records a history entry for this view with the loader's expanded positions; loadBBApps
		// is always set by the time this runs, because onCreateView calls refreshList.
		InfoviewHistoryPiece historyPiece=new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_BBI_TOOLS);
		historyPiece.setExpandedItem(loadBBApps.getExpandedItem());
		historyListener.onSaveHistory(historyPiece);
		
		
	}


}
