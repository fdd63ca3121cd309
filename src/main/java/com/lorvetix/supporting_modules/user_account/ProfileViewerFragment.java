/*
 * Shows the signed-in user's profile. onCreateView inflates the layout, binds the views, styles
 * them from the shared UserProfileViewerBehavior, starts the profile fetch and wires the two
 * buttons. The fetch hands BackgroundTaskRunner three callbacks in this order: show a progress
 * dialog, call the SOAP service and decode its JSON reply into userData, then dismiss the dialog
 * and fill the labels. Filling the labels also saves the profile on the device. The host activity
 * must implement OnLoadFragment, which the log-out button uses to switch to the welcome view.
 */
package com.lorvetix.supporting_modules.user_account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;
import com.lorvetix.supporting_modules.user_account.view.HeaderBarHandler;
import com.lorvetix.supporting_modules.utils.io.BackgroundTaskRunner;
import com.lorvetix.supporting_modules.utils.network.OnSoapResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class ProfileViewerFragment extends Fragment implements View.OnClickListener {

    private View backgroundView;

    private TextView textUsernameLabel, textUsername, textFullName, textSubjectArea, textSubGroupSponsor;
    private TextView textSponsor, textSubGroupWorkPlace, textWorkPlaceHospital, textDocCheckStatus;
    private TextView textWorkPlaceDepartment, textWorkPlaceHouseNo, textWorkPlacePostalCodePlace;
    private TextView textSubGroupHomePlace, textHomePlaceHouseNo, textHomePlacePostalCodePlace;
    private TextView textSubGroupTelephone, textTelephone1, textTelephone2;

    private Button btnDone, btnLogOut;

    private OnLoadFragment loadFragment;
    private ViewGroup navigationContainer;

    private UserProfileViewerBehavior behavior;

    private UserAccountInfoManager uaInfo;
    private UserAccountManager manager;
    private String username;
    private String res;

    /**
     * Stays null unless a reply arrives with QueryStatus 200, and a null value makes the last
     * callback skip setUserData.
     */
    private UserDetails userData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.layout_profile_viewer, container, false);
        init(v);

        // Must be assigned before setDrawConfig, which passes it to ResourceManager.setDrawable;
        // moving this line below that call would hand it null.
        backgroundView = v;

        // setDrawConfig must run before setInitConfig because the fetch started there ends in
        // setUserData, which reads behavior, and behavior is only assigned in setDrawConfig.
        setDrawConfig();
        setInitConfig();
        setEvents();

        return v;
    }

    /**
     * Looks up every view by its layout id and creates uaInfo and manager, which setInitConfig and
     * fetchUserData use afterwards.
     */
    private void init(View v){
        navigationContainer = (ViewGroup)v.findViewById(R.id.layoutNavigationBar);

        textUsernameLabel = (TextView)v.findViewById(R.id.textUsernameLabel);
        textFullName = (TextView)v.findViewById(R.id.textFulltName);
        textUsername = (TextView)v.findViewById(R.id.textUsername);
        textSubjectArea = (TextView)v.findViewById(R.id.textSubjectArea);

        textSubGroupSponsor = (TextView)v.findViewById(R.id.textSubGroupSponsor);
        textSponsor = (TextView)v.findViewById(R.id.textSponsor);
        textDocCheckStatus = (TextView)v.findViewById(R.id.textDocCheckStatus);

        textSubGroupWorkPlace = (TextView)v.findViewById(R.id.textSubGroupWorkPlace);
        textWorkPlaceHospital = (TextView)v.findViewById(R.id.textHospital);
        textWorkPlaceDepartment = (TextView)v.findViewById(R.id.textDepartment);
        textWorkPlaceHouseNo = (TextView)v.findViewById(R.id.textHouseNo);
        textWorkPlacePostalCodePlace = (TextView)v.findViewById(R.id.textPostalCodePlace);

        textSubGroupHomePlace = (TextView)v.findViewById(R.id.textSubGroupHomePlace);
        textHomePlaceHouseNo = (TextView)v.findViewById(R.id.textHomeHouseNo);
        textHomePlacePostalCodePlace = (TextView)v.findViewById(R.id.textHomePostalCodePlace);

        textSubGroupTelephone = (TextView)v.findViewById(R.id.textSubGroupTelephone);
        textTelephone1 = (TextView)v.findViewById(R.id.textTelephone1);
        textTelephone2 = (TextView)v.findViewById(R.id.textTelephone2);

        btnDone = (Button)v.findViewById(R.id.btnProfileViewerNext);
        btnLogOut = (Button)v.findViewById(R.id.btnProfileLogout);

        uaInfo = new UserAccountInfoManager(getActivity());
        manager = new UserAccountManager();
    }

    private void setInitConfig(){
        // username is read before fetchUserData because the fetch callback passes this field to
        // fetchProfileInfo.
        username = uaInfo.getEmailAddress();

        fetchUserData();

        // The log-out button is shown only while the stored login flag is set.
        if (new UserAccountInfoManager(getActivity()).isLoggedIn()){
            btnLogOut.setVisibility(View.VISIBLE);
        }else{
            btnLogOut.setVisibility(View.GONE);
        }
    }

    private void setEvents(){
        btnDone.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);
    }

    private void setDrawConfig(){
        behavior = UserProfileViewerBehavior.getInstance(getActivity());

        // A single LayerDrawable instance becomes the background of all four subgroup headers, so
        // recoloring it here affects every header at once.
        LayerDrawable layerDrawable = (LayerDrawable)ContextCompat.getDrawable(getActivity(), R.drawable.layer_subgroup_head);
        GradientDrawable rectangleShap = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.itemBackground);
        // Only the first entry of the background color array tints the header layer;
        // ResourceManager.setDrawable receives the whole array for the page background.
        rectangleShap.setColor(behavior.getBackgroundColor()[0]);

        ResourceManager.setDrawable(backgroundView, behavior.getBackgroundColor());

        // The username style is applied to both the label and the value view.
        behavior.getUsernameLabel().apply(getActivity(), textUsernameLabel, textUsername);
        behavior.getNameLabel().apply(getActivity(), textFullName);
        behavior.getSubjectAreaLabel().apply(getActivity(), textSubjectArea);
        behavior.getSponsorContentLabel()
                .setBackgroundDrawable(layerDrawable)
                .apply(getActivity(), textSubGroupSponsor);
        behavior.getSponsorContentStatusLabel().apply(getActivity(), textSponsor);
        behavior.getDocCheckLoginStatusLabel().apply(getActivity(), textDocCheckStatus);
        behavior.getWorkPlaceLabel()
                .setBackgroundDrawable(layerDrawable)
                .apply(getActivity(), textSubGroupWorkPlace);
        behavior.getWorkPlaceClinicLabel().apply(getActivity(), textWorkPlaceHospital);
        behavior.getWorkPlaceDepartmentLabel().apply(getActivity(), textWorkPlaceDepartment);
        behavior.getWorkPlaceStreetLabel().apply(getActivity(), textWorkPlaceHouseNo);
        behavior.getWorkPlaceCityPostalCodeLabel().apply(getActivity(), textWorkPlacePostalCodePlace);
        behavior.getHomePlaceLabel()
                .setBackgroundDrawable(layerDrawable)
                .apply(getActivity(), textSubGroupHomePlace);
        behavior.getHomePlaceStreetLabel().apply(getActivity(), textHomePlaceHouseNo);
        behavior.getHomePlaceCityPostalCodeLabel().apply(getActivity(), textHomePlacePostalCodePlace);
        behavior.getTelephoneLabel()
                .setBackgroundDrawable(layerDrawable)
                .apply(getActivity(), textSubGroupTelephone);
        behavior.getTelephoneLabel1().apply(getActivity(), textTelephone1);
        behavior.getTelephoneLabel2().apply(getActivity(), textTelephone2);
        behavior.getDoneButton().apply(getActivity(), btnDone);
        behavior.getLogoutButton().apply(getActivity(), btnLogOut);

        // Builds the navigation header inside layoutNavigationBar, using the title from the same
        // behavior.
        HeaderBarHandler headerBarHandler = new HeaderBarHandler(getActivity(), behavior);
        headerBarHandler.generateViews(navigationContainer, behavior.getTitle());
    }

    private void fetchUserData(){

        final ProgressDialog dialog = new ProgressDialog(
                getActivity(),
                0,
                null,
                CommonStringBehavior.getInstance().getPleaseWaitMsg());

        new BackgroundTaskRunner(

                new Callback() {
                    @Override
                    public Object callback(Object... param) {
                        if (dialog!= null){
                            dialog.show();
                        }
                        return null;
                    }
                },

                new Callback() {
                    @Override
                    public Object callback(Object... param) {
                        manager.fetchProfileInfo(username, new OnSoapResponse() {
                            @Override
                            public Object OnResponseComplete(SoapSerializationEnvelope result) {
                                // The reply body's first property holds a JSON string. For
                                // example, {"QueryStatus":200,"Details":{...}} decodes Details
                                // into userData and sets res to "Done". Any other status sets only
                                // res and leaves userData unchanged.
                                SoapObject object = (SoapObject) result.bodyIn;

                                String response = object.getPropertyAsString(0);

                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    int code = jsonObject.getInt("QueryStatus");
                                    if (code == 200) {
                                        JSONObject param = jsonObject.getJSONObject("Details");
                                        userData = manager.decodeProfileInfo(param);
                                        res = "Done";
                                    }else{
                                        res = "Something went wrong!";
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        });
                        return null;
                    }
                },

                new Callback() {
                    @Override
                    public Object callback(Object... param) {
                        if (dialog!= null){
                            dialog.dismiss();
                        }
                        // nothing to show when the profile could not be loaded
                        if (userData != null) {
                            setUserData(userData);
                        }
                        return null;
                    }
                }
        ).execute();
    }

    /**
     * Fills each label from the decoded profile, then saves the profile on the device. Where a
     * getter returns null, Java string concatenation writes the word null into the combined text.
     */
    private void setUserData(UserDetails d){

        UserAccountInfoManager userAccountInfoManager = new UserAccountInfoManager(getActivity());

        textUsername.setText(d.getEmailId());
        // Joins title, first name and last name with single spaces.
        textFullName.setText(d.getTitel() + " " + d.getVorName() + " " + d.getName());
        textSubjectArea.setText(d.getArbeitAbteilung());

        // The active or not-active status comes from flags stored by UserAccountInfoManager, not
        // from the fetched profile. The result is the label's own text followed by the status
        // message.
        String sponsorContentStatus = behavior.getSponsorContentStatusLabel().getText()
                + (userAccountInfoManager.isSponsorContentEnable() ? behavior.getActiveMsg() : behavior.getNotActiveMsg());

        textSponsor.setText(sponsorContentStatus);

        String docCheckStatus = behavior.getDocCheckLoginStatusLabel().getText()
                + (userAccountInfoManager.isDocCheckEnable() ? behavior.getActiveMsg() : behavior.getNotActiveMsg());

        textDocCheckStatus.setText(docCheckStatus);

        textWorkPlaceHospital.setText(d.getArbeitKlinic());
        textWorkPlaceHouseNo.setText(d.getArbeitStrabeHausnummer());
        textWorkPlaceDepartment.setText(d.getArbeitAbteilung());
        // Postal code and place are joined with " - ", so "10115" and "Ort" become "10115 - Ort".
        textWorkPlacePostalCodePlace.setText(d.getArbeitPostleitzahl() + " - " + d.getArbeitOrt());

        textHomePlaceHouseNo.setText(d.getZuhauseStrabeHausnummer());
        textHomePlacePostalCodePlace.setText(d.getZuhausePostleitzahl() + " - " + d.getZuhauseOrt());

        // Each phone line is the label's text with the number appended directly, with no separator
        // added.
        String phone1 = behavior.getTelephoneLabel1().getText() + d.getTelefon1();
        textTelephone1.setText(phone1);

        String phone2 = behavior.getTelephoneLabel2().getText() + d.getTelefon2();
        textTelephone2.setText(phone2);

        // Runs after all labels are set, so the device copy matches what is displayed.
        userAccountInfoManager.saveProfileDataOnDevice(d);
    }

    @Override
    public void onClick(View v) {

        // Done closes the account screens; log out returns to the welcome screen.
        if (v.getId() == R.id.btnProfileViewerNext){
            getActivity().finish();
        } else if (v.getId() == R.id.btnProfileLogout){
            UserAccountInfoManager userAccountInfoManager = new UserAccountInfoManager(getActivity());
            // Both the login flag and the remember-me flag are cleared before switching views, so
            // the welcome view starts logged out.
            userAccountInfoManager.setLoggedIn(false);
            userAccountInfoManager.setRemenberMeStatus(false);
            // loadFragment is set in onAttach, so this requires the fragment to be attached to an
            // OnLoadFragment host.
            loadFragment.onLoadFragment(Constants.VIEWID_UA_WELCOME_PAGE);
        }
    }

    /**
     * Used where the platform attaches through the Activity overload. The cast throws
     * ClassCastException if the host does not implement OnLoadFragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadFragment = (OnLoadFragment)activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadFragment = (OnLoadFragment)context;
    }
}
