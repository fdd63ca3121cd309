/*
 * Shows sponsor and in-house ad banners in a sliding view inside a fragment, and can move on to
 * the next slide after each banner's duration. getInstance puts the options into the arguments
 * bundle and keeps the context in a static field. onCreateView then calls init, setDrawConfig,
 * setInitConfig and setEvents, so the slider and adapter exist before setInitConfig reads the
 * arguments and loads banners. Banner data comes from a JSON file cached on disk.
 * fetchAdbannerJson queries a SOAP web service on a background thread, rewrites that file when the
 * server's banner counter has changed, and reports back through a ResultReceiver. loadAdBanner
 * filters the cached banners, sets them on the slider and restores the position saved in onPause.
 */
package com.lorvetix.supporting_modules.adbanner;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;
import com.lorvetix.supporting_modules.utils.network.GeneralisedWebServiceSoap;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.utils.network.WebServiceInfoHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class AdBannerFragment extends Fragment implements InitMathodsInterface {

    /**
     * Keys of the arguments bundle; getInstance writes them and setInitConfig reads them back.
     */
    public static final String ARGUMENT_AUTO_SLIDE = "autoSlideDisabled";
    public static final String ARGUMENT_BANNER_LOCATION = "bannerLocation";
    public static final String ARGUMENT_PARENT_BANNER_NAME = "className";
    public static final String ARGUMENT_GUIDELINE_NAME = "guidelineName";

    public static final String TAG = "adBanner";

    /**
     * When true, no timer thread advances the slider and loadAdBanner only moves one step past the
     * saved position; the value comes from ARGUMENT_AUTO_SLIDE in setInitConfig.
     */
    private boolean autoSlideDisabled = false;


    private ViewSlider sliderAdBanner;

    private ArrayList<AdBannerNode> list;

    /**
     * Timer for the slide that is showing; the slide change listener replaces it on every change
     * and onPause stops it.
     */
    private StopableThread thread;
    private AddViewAdapter adapter;

    /**
     * Static, so it is shared by all instances; setInitConfig checks it together with
     * canAdBannerRefresh to decide whether to query the web service.
     */
    private static boolean jsonDownloaded = false;




    private String location;

    private UserAccountInfoManager UAinfoManager;
    private OnLoadFragment loadFragment;
    private String parentFragmaneName;
    private String guidelineName;

    /**
     * Static context set by the last getInstance call and used by the static methods and file path
     * lookups; each use casts it to AppCompatActivity, so it must be one.
     */
    private static Context context;

    /**
     * guidelineName is stored only when non-null, so setInitConfig then reads null and
     * loadAdBanner skips guideline filtering; each call replaces the static context used by every
     * instance.
     */
    public static AdBannerFragment getInstance(boolean autoSlideDisabled, String bannerLocation, String parentFragName, String guidelineName, Context context) {
        AdBannerFragment fragment = new AdBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGUMENT_AUTO_SLIDE, autoSlideDisabled);
        bundle.putString(ARGUMENT_BANNER_LOCATION, bannerLocation);
        bundle.putString(ARGUMENT_PARENT_BANNER_NAME, parentFragName);
        if (guidelineName != null)
            bundle.putString(ARGUMENT_GUIDELINE_NAME, guidelineName);
        fragment.setArguments(bundle);
        AdBannerFragment.context = context;
        return fragment;
    }

    /**
     * Counts banners only after a fresh fetch: the callback gets 0 when no cached file exists,
     * otherwise the filtered list size; if banners are disabled, the device is offline or the
     * response is not status 200, fetchAdbannerJson calls nothing and callback is not invoked.
     */
    public static void getAdCount(final String location, Activity activity, final Callback<Object, Integer> callback, final String parentFragName) {

        fetchAdbannerJson(activity, new Callback() {
            @Override
            public Object callback(Object[] arguments) {

                if (!new File(Constants.getAdBannerInHouseFilePath((AppCompatActivity) context)).exists()) {

                    if (callback != null) {
                        callback.callback(0);
                    }
                    return null;
                }

                BannerListBehavior instance = BannerListBehavior.getInstance(location, (AppCompatActivity) context);
                if (callback != null) {
                    callback.callback(instance.getFilteredList(parentFragName).size());
                }
                return null;
            }
        });
    }

    /**
     * Synchronous count taken from the cached file only, with no network call; returns 0 when the
     * file does not exist yet.
     */
    public static int getAdCount(String location, Activity activity, String parentFragName) {

        if (!new File(Constants.getAdBannerInHouseFilePath((AppCompatActivity) context)).exists())
            return 0;

        BannerListBehavior instance = BannerListBehavior.getInstance(location, (AppCompatActivity) context);
        return instance.getFilteredList(parentFragName).size();
    }

    private static void fetchAdbannerJson(Activity activity, final Callback callback) {
        if (AdBannerBehaviour.getInstance().isEnable()) {
            final UserAccountInfoManager UAinfoManager = UserAccountInfoManager.getInstance(activity);

            // The Handler is made on the calling thread, so onReceiveResult and the callback run
            // on that thread's Looper, normally the main thread.
            ResultReceiver responseReceiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == GeneralisedWebServiceSoap.RESPONSE_OK) {
                        String responseString = resultData.getString("Response");
                        try {
                            JSONObject responseJSON = new JSONObject(responseString);
                            // Only QueryStatus 200 reaches the callback; other statuses, non-OK
                            // result codes and JSON errors end without calling it.
                            if (responseJSON.getInt("QueryStatus") == 200) {
                                JSONObject result = responseJSON.getJSONObject("Result");
                                int bannerCount = result.getInt("BannerCounter");
                                // Only rewrite the cached banner file when the server's counter changed
                                if (bannerCount != UAinfoManager.getAdBannerInHouseCounter()) {


                                    // The counter is saved only after the file is written, so a
                                    // failed write keeps the old counter and the next response
                                    // with the same counter writes the file again.
                                    try {
                                        FileWriter fileWriter = new FileWriter(new File(Constants.getAdBannerInHouseFilePath((AppCompatActivity) context)));
                                        fileWriter.write(responseString);
                                        fileWriter.close();
                                        UAinfoManager.setAdBannerInHouseCounter(bannerCount);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (callback != null) {
                                    callback.callback();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    super.onReceiveResult(resultCode, resultData);
                }
            };


            NetworkManager networkManager = new NetworkManager(activity);
            if (AdBannerBehaviour.getInstance().isEnable() && networkManager.isConnectedToInternet()) {
                final AdBannerBehaviour instance = AdBannerBehaviour.getInstance();
                boolean isEnable = UserAccountInfoManager.getInstance(activity).isSponsorContentEnable();
                // The flag is sent as a quoted string, e.g. {"sponsor_content_visible":"true"}.
                String data = "{\"sponsor_content_visible\":\"" + isEnable + "\"}";
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("Data");
                propertyInfo.setValue(data);
                ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
                list.add(propertyInfo);
                final WebServiceInfoHolder webServiceInfoHolder = new WebServiceInfoHolder(instance.getWebServiceUrl(), instance.getMethodName(), instance.getNameSpace(), instance.getSoapAction(), list);
                // The SOAP call blocks, so it runs on its own thread; its result comes back
                // through responseReceiver.
                new Thread() {
                    @Override
                    public void run() {
                        GeneralisedWebServiceSoap.fetchWebService(webServiceInfoHolder, responseReceiver);
                    }
                }.start();
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_ad_banner, container, false);

        // The order matters: init creates sliderAdBanner and the adapter, which setInitConfig
        // needs when it calls loadAdBanner.
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();

        return view;
    }

    @Override
    public void init(View mainView) {
        sliderAdBanner = (ViewSlider) mainView.findViewById(R.id.sliderAdBanner);

        list = new ArrayList<>();
        adapter = new AddViewAdapter(getActivity(), list);
        sliderAdBanner.setAdapter(adapter);
        // Returning false leaves the long click unconsumed.
        sliderAdBanner.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                return false;
            }
        });
        sliderAdBanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Target target = (adapter.getItem(position).getTarget());
                if (target != null)
                    switch (target.getId()) {
                        case Constants.VIEWID_CONTENT:
                            loadFragment.onLoadFragment(target.getId(), target.getExtras(), "BANNER");
                            break;
                        case Constants.VIEWID_TOC:
                            loadFragment.onLoadFragment(target.getId(), "0", target.getExtras(), "BANNER", "1.0.0.0");
                            break;
                        case Constants.UTIL_EXTERNAL_LINK:
                            loadFragment.onLoadFragment(target.getId(), target.getExtras());
                            break;
                        default:
                            loadFragment.onLoadFragment(target.getId(), target.getExtras());
                    }
            }
        });
        sliderAdBanner.setSlideChangeListener(new SlideChangeListener() {

            @Override
            public void onSlideChangeListener(final int position, View view) {
                if (!autoSlideDisabled) {
                    // Stopping the old timer only keeps it from firing its callback, so just the
                    // newest timer moves the slider.
                    if (thread != null && thread.isAlive()) {
                        thread.setStop(true);
                    }
                    // Durations are in seconds and the thread waits in milliseconds, e.g. 5
                    // becomes 5000.
                    thread = new StopableThread(list.get(position).getDuration() * 1000);
                    thread.setOnWaitCompleteListener(new Callback() {
                        @Override
                        public Object callback(Object... arguments) {
                            sliderAdBanner.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The timer callback runs off the UI thread, so the selection
                                    // is posted; the index wraps, e.g. with 3 banners, position 2
                                    // moves to (2+1)%3 = 0.
                                    sliderAdBanner.setSelection((position + 1) % list.size(), false);
                                }
                            });
                            return null;
                        }
                    });
                    thread.start();
                }
            }
        });
    }

    @Override
    public void setInitConfig() {


        // Creates its own manager instead of calling getInstance; it holds the saved position and
        // refresh flags used below.
        UAinfoManager = new UserAccountInfoManager(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            autoSlideDisabled = bundle.getBoolean(ARGUMENT_AUTO_SLIDE);
        }
        location = bundle.getString(ARGUMENT_BANNER_LOCATION);
        parentFragmaneName = bundle.getString(ARGUMENT_PARENT_BANNER_NAME);
        guidelineName = bundle.getString(ARGUMENT_GUIDELINE_NAME);

        // Fetches when refresh is allowed and clears the refresh flag at once, before the response
        // arrives; the callback clears the BannerListBehavior cache so the next getInstance reads
        // the rewritten file, and reloads only while the fragment is still attached.
        if (!jsonDownloaded || UAinfoManager.canAdBannerRefresh()) {
            fetchAdbannerJson(getActivity(), new Callback() {
                @Override
                public Object callback(Object[] arguments) {
                    BannerListBehavior.clear();
                    if (getActivity() != null)
                        loadAdBanner(guidelineName);
                    return null;
                }
            });

            UAinfoManager.setAdBannerRefresh(false);
        }


        // Loads from the cached file right away, so banners show without waiting for the network;
        // a successful fetch loads them a second time.
        loadAdBanner(guidelineName);
    }

    private void loadAdBanner(String guidelineName) {
        // Position saved by onPause, used to resume the slider where the user left it.
        int position = UAinfoManager.getAdBannerLastItem();

        // Shows nothing when sponsor content is disabled and no cached banner file exists.
        if (!(UAinfoManager.isSponsorContentEnable() || new File(Constants.getAdBannerInHouseFilePath((AppCompatActivity) context)).exists()))
            return;
        list = BannerListBehavior.getInstance(location, (AppCompatActivity) context).getFilteredList(parentFragmaneName);

        ArrayList<AdBannerNode> arrayList = new ArrayList<>();
        // With a guideline name, matching banners go into arrayList and list becomes empty, e.g.
        // name "X" with banners named "X" and "Y" shows only the "X" banner; when nothing matches,
        // the slider gets an empty list.
        if(guidelineName!=null){
            for (AdBannerNode adBannerNode : list) {
                if(adBannerNode.getGuidelineName().equals(guidelineName)){
                    arrayList.add(adBannerNode);
                }
            }
            list = new ArrayList<>();
        }
        if (list != null) {

            if(arrayList.size()>0){
                list = arrayList;
            }
            adapter = new AddViewAdapter(getActivity(), list);
            adapter.notifyDataSetChanged();
            sliderAdBanner.setAdapter(adapter);
            sliderAdBanner.setCurrentItem(position);
        }

        // With two or more banners, a one-shot thread waits for the first banner's duration and
        // then selects the slide after the saved position, e.g. position 1 of 3 selects 2; later
        // moves come from the slide change listener.
        if (list.size() > 1 && !autoSlideDisabled) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(list.get(0).getDuration() * 1000);
                            sliderAdBanner.post(new Runnable() {
                                int pos = position;

                                @Override
                                public void run() {
                                    // A saved position larger than the list size falls back to 0;
                                    // a position equal to the size still wraps, e.g. size 3 and
                                    // position 3 select (3+1)%3 = 1.
                                    if (list.size() < pos) {
                                        pos = 0;
                                    }
                                    sliderAdBanner.setSelection((pos + 1) % list.size());
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (list.size() > 0 && autoSlideDisabled) {
            sliderAdBanner.post(new Runnable() {
                int pos = position;

                @Override
                public void run() {
                    UserAccountInfoManager.getInstance(getActivity());
                    if (list.size() < pos) {
                        pos = 0;
                    }
                    sliderAdBanner.setSelection((pos + 1) % list.size());

                }
            });
        }
    }

    @Override
    public void onPause() {
        // Saves the current banner for the next loadAdBanner and stops the pending timer so it
        // does not move the slider after the pause.
        UAinfoManager.setAdBannerLastItem(sliderAdBanner.getCurrentItem());
        if (thread != null && thread.isAlive())
            thread.setStop(true);
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnLoadFragment; otherwise this cast throws
        // ClassCastException.
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void setDrawConfig() {

    }

    @Override
    public void setEvents() {

    }


    /**
     * Waits for the given duration and then notifies its listener, unless it was stopped meanwhile.
     */
    class StopableThread extends Thread {
        /**
         * Wait time in milliseconds.
         */
        private int duration;
        /**
         * Checked once the wait ends; setStop does not wake the thread, it only keeps the listener
         * from being called, and the flag is then reset to false.
         */
        private boolean stop;

        private Callback onWaitCompleteListener;

        public StopableThread(int duration) {
            this.duration = duration;
        }

        @Override
        public void run() {
            synchronized (this) {
                try {
                    // Waits on its own monitor; the full duration passes before the stop flag is
                    // read.
                    wait(duration);
                    if (!stop) {
                        if (onWaitCompleteListener != null) {
                            onWaitCompleteListener.callback();
                        }
                    } else {
                        stop = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }



        public boolean isStop() {
            return stop;
        }

        public void setStop(boolean stop) {
            this.stop = stop;
        }

        public Callback getOnWaitCompleteListener() {
            return onWaitCompleteListener;
        }

        public void setOnWaitCompleteListener(Callback onWaitCompleteListener) {
            this.onWaitCompleteListener = onWaitCompleteListener;
        }
    }

    /**
     * Lets a listener receive the Target of a tapped banner.
     */
    public interface AdBannerClickListener {
        void onAdBannerClick(Target target);
    }

}
