/*
 * Shows the signed-in user's profile as an editable form and sends changes to the server.
 * onCreateView finds the views, styles them through UserProfileViewBehavior, fills the title
 * spinner from a fixed list and starts a background download of subject areas. Only after that
 * download finishes are the subject spinner filled and the form loaded from the profile stored on
 * the device. Pressing Next validates the input, builds a UserDetails, sends it over SOAP, and on
 * QueryStatus 200 copies it to the device and asks the host activity, which must implement
 * OnLoadFragment, to open the profile viewer. In mode 1 the navigation bar, subtitle and Next
 * button are hidden, and saveDetails, which is public and takes a callback, is the way to start a
 * save.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;
import com.lorvetix.supporting_modules.user_account.util.ValidationHandler;
import com.lorvetix.supporting_modules.user_account.view.HeaderBarHandler;
import com.lorvetix.supporting_modules.utils.io.BackgroundTaskRunner;
import com.lorvetix.supporting_modules.utils.network.OnSoapResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * onCreateView calls the four InitMathodsInterface methods in a fixed order, and onClick handles
 * only the Next button registered in setEvents.
 */
public class UserProfileFragment extends Fragment implements View.OnClickListener, UserAccountSettingMode, InitMathodsInterface {
    public static final String ARGUMENT_USER_NAME = "userName";

    /**
     * The title spinner's adapter is built over this array, so spinner position i means Title[i]
     * both when saving and when getTitleSpinnerIndex restores a stored title.
     */
    private final String[] Title = new String[]{"Mr", "Ms", "Mrs"};

    private ViewGroup navigationContainer;
    private TextView textPageSubTitle;
    private EditText editVorName, editName;
    private TextView textArbeit;
    private EditText editArbeitKlinik, editArbeitAbteilung, editArbeitStraBeHausNummer, editArbeitOrt, editArbeitPostleitzahl;
    private TextView textZuhause;
    private EditText editZuhauseStraBeHausNummer, editZuhauseOrt, editZuhausePostleitzahl;
    private TextView textTelefon;
    private EditText editTelefon1, editTelefon2;
    private Spinner spinnerTitel, spinnerFachrichtung;
    private Button btnWeiter;

    /**
     * Replaced in init by the "mode" argument; the value 1 is the only one that hides the
     * navigation bar, subtitle and Next button and skips the header bar.
     */
    private int mode = 2;

    private UserAccountInfoManager uaInfo;
    private UserAccountManager manager;
    private String username;
    private UserDetails userData;
    /**
     * Kept parallel to the subject spinner's items: position i in the spinner is
     * subjectAreaList.get(i), which saveDetails and getSubjectAreaIndex rely on.
     */
    private ArrayList<SubjectArea> subjectAreaList;
    private String[] subjectAreaSimpleList;
    private int[] subjectAreaSimpleIndexList;
    /**
     * Written by the save request's response handler and read by the later result step and by
     * onClick's callback; it carries the outcome of the most recent save only.
     */
    private boolean status;
    private String response;
    /**
     * Set from the host in onAttach and used only to open the profile viewer after a successful
     * save.
     */
    private OnLoadFragment loadFragment;
    /**
     * Assigned in setDrawConfig; the spinner adapters and the validation messages read it, so it
     * must be set before setInitConfig runs.
     */
    private UserProfileViewBehavior behavior;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_user_profile, container, false);
        // init must run first because every later step uses the views and mode it sets, and
        // setDrawConfig must come before setInitConfig because initTitleSpinner reads behavior.
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }



    @Override
    public void init(View view) {
        navigationContainer = (ViewGroup) view.findViewById(R.id.layoutNavigationBar);
        textPageSubTitle = (TextView) view.findViewById(R.id.textPageSubTitle);
        editVorName = (EditText) view.findViewById(R.id.editFirstName);
        editName = (EditText) view.findViewById(R.id.editName);
        textArbeit = (TextView) view.findViewById(R.id.textWorkingPlace);
        editArbeitKlinik = (EditText) view.findViewById(R.id.editWorkPlaceHospitalName);
        editArbeitAbteilung = (EditText) view.findViewById(R.id.editDepartment);
        editArbeitStraBeHausNummer = (EditText) view.findViewById(R.id.editWorkPlaceHouseNo);
        editArbeitOrt = (EditText) view.findViewById(R.id.editWorkPlacePosition);
        editArbeitPostleitzahl = (EditText) view.findViewById(R.id.editWorkPlacePostalCode);
        textZuhause = (TextView) view.findViewById(R.id.textHomePlace);
        editZuhauseStraBeHausNummer = (EditText) view.findViewById(R.id.editHomePlaceHouseNo);
        editZuhauseOrt = (EditText) view.findViewById(R.id.editHomePlacePosition);
        editZuhausePostleitzahl = (EditText) view.findViewById(R.id.editHomePlacePostalCode);
        textTelefon = (TextView) view.findViewById(R.id.textTelefon);
        editTelefon1 = (EditText) view.findViewById(R.id.editTelefon1);
        editTelefon2 = (EditText) view.findViewById(R.id.editTelefon2);
        spinnerTitel = (Spinner) view.findViewById(R.id.spinnerTitle);
        spinnerFachrichtung = (Spinner) view.findViewById(R.id.spinnerSubjectArea);
        btnWeiter = (Button) view.findViewById(R.id.btnNextNavigationBar);

        manager = new UserAccountManager();

        uaInfo = new UserAccountInfoManager(getActivity());
        // The stored email address is used as the account name for saving and fetching, and it is
        // passed on to the profile viewer.
        username = uaInfo.getEmailAddress();
        // Requires arguments to be set on the fragment; if "mode" is absent, getInt yields 0,
        // which is handled like any mode other than 1.
        mode = getArguments().getInt("mode");
    }



    @Override
    public void setDrawConfig() {
        behavior = UserProfileViewBehavior.getInstance(getActivity());
        // The itemBackground layer is recolored with the first configured background color, and
        // this one LayerDrawable object becomes the background of all three section labels below.
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.layer_subgroup_head);
        GradientDrawable itemBackground = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.itemBackground);
        itemBackground.setColor(behavior.getBackgroundColor()[0]);

        behavior.getTitleSpinner().apply(getActivity(), spinnerTitel);
        behavior.getProfileInfosubHeadingLabel().apply(getActivity(), textPageSubTitle);
        behavior.getFirstNameTextBox().apply(getActivity(), editVorName);
        behavior.getLastNameTextBox().apply(getActivity(), editName);
        behavior.getSubjectAreaSpinner().apply(getActivity(), spinnerFachrichtung);
        behavior.getWorkPlaceLabel().setBackgroundDrawable(layerDrawable).apply(getActivity(), textArbeit);
        behavior.getWorkPlaceClinicTextBox().apply(getActivity(), editArbeitKlinik);
        behavior.getWorkPlaceDepartmentTextBox().apply(getActivity(), editArbeitAbteilung);
        behavior.getWorkPlaceStreetTextBox().apply(getActivity(), editArbeitStraBeHausNummer);
        behavior.getWorkPlaceCityTextBox().apply(getActivity(), editArbeitOrt);
        behavior.getWorkPlacePostalTextBox().apply(getActivity(), editArbeitPostleitzahl);
        behavior.getHomePlaceLabel().setBackgroundDrawable(layerDrawable).apply(getActivity(), textZuhause);
        behavior.getHomePlaceStreetTextBox().apply(getActivity(), editZuhauseStraBeHausNummer);
        behavior.getHomePlaceCityTextBox().apply(getActivity(), editZuhauseOrt);
        behavior.getHomePlacePostalTextBox().apply(getActivity(), editZuhausePostleitzahl);
        behavior.getTelephoneLabel().setBackgroundDrawable(layerDrawable).apply(getActivity(), textTelefon);
        behavior.getTelephoneLabel1().apply(getActivity(), editTelefon1);
        behavior.getTelephoneLabel2().apply(getActivity(), editTelefon2);
        behavior.getNextButton().apply(getActivity(), btnWeiter);

        // A header bar is generated only outside mode 1; in mode 1 setInitConfig also hides its
        // container.
        if (mode != 1) {
            HeaderBarHandler header = new HeaderBarHandler(getActivity(), behavior);
            header.generateViews(navigationContainer, behavior.getTitle());
        }
    }




    @Override
    public void setInitConfig() {
        initTitleSpinner();
        // Asynchronous: the form fields and the subject selection are filled later, when the
        // download completes.
        fetchSubjectAreaList();
        if (mode == 1) {
            navigationContainer.setVisibility(View.GONE);
            textPageSubTitle.setVisibility(View.GONE);
            btnWeiter.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEvents() {
        btnWeiter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNextNavigationBar:
                saveDetails(new Callback() {
                    @Override
                    public Object callback(Object... args) {
                        // The next screen is loaded only once the save's final step has run, and
                        // only when the server reported success.
                        if (status)
                            loadFragment.onLoadFragment(Constants.VIEWID_UA_PROFILE_VIEWER, username);
                        return null;
                    }
                });
                break;
        }
    }


    /**
     * Does nothing if validation fails, since validateInput has already shown a message. Otherwise
     * it reads the form into a UserDetails and runs three steps on a BackgroundTaskRunner: show a
     * wait dialog, send the SOAP save request, then act on the result. The callback runs only in
     * that last step, after the device copy has been written, so it can read status.
     */
    public void saveDetails(Callback callback) {
        if (validateInput()) {
            final UserDetails details = new UserDetails();
            details.setVorName(editVorName.getText().toString());
            details.setName(editName.getText().toString());
            // Indexes Title by the spinner position, which maps one to one onto the array the
            // adapter was built from.
            details.setTitel(Title[spinnerTitel.getSelectedItemPosition()]);
            int subjectAreaPosition = spinnerFachrichtung.getSelectedItemPosition();
            // The subject list can be empty or shorter than expected if the download failed or
            // parsed only in part; then no subject area is set on the details.
            if (subjectAreaPosition >= 0 && subjectAreaPosition < subjectAreaList.size())
                details.setFachrichtung(subjectAreaList.get(subjectAreaPosition).id);
            details.setArbeitKlinic(editArbeitKlinik.getText().toString());
            details.setArbeitAbteilung(editArbeitAbteilung.getText().toString());
            details.setArbeitStrabeHausnummer(editArbeitStraBeHausNummer.getText().toString());
            details.setArbeitOrt(editArbeitOrt.getText().toString());
            // Relies on validateInput having already accepted this text with isNumber; the same
            // holds for the home postal code below.
            details.setArbeitPostleitzahl(Integer.parseInt(editArbeitPostleitzahl.getText().toString()));
            details.setZuhauseStrabeHausnummer(editZuhauseStraBeHausNummer.getText().toString());
            details.setZuhauseOrt(editZuhauseOrt.getText().toString());
            details.setZuhausePostleitzahl(Integer.parseInt(editZuhausePostleitzahl.getText().toString()));
            details.setUsername(username);
            details.setTelefon1(editTelefon1.getText().toString());
            details.setTelefon2(editTelefon2.getText().toString());

            final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
            // a request that fails or gets no readable answer leaves status false, not the last save's
            status = false;
            // Callback order: the first shows the dialog, the second performs the request whose
            // handler sets status and response, and the third reads status.
            new BackgroundTaskRunner(
                    new Callback() {
                        @Override
                        public Object callback(Object... args) {
                            dialog.show();
                            return null;
                        }
                    },
                    new Callback() {
                        @Override
                        public Object callback(Object... args) {
                            manager.saveProfileInfo(username, "", details, new OnSoapResponse() {
                                @Override
                                public Object OnResponseComplete(SoapSerializationEnvelope soapEnv) {
                                    // The first property of the SOAP body holds the JSON text that
                                    // is parsed below.
                                    SoapObject soapResponse = (SoapObject) soapEnv.bodyIn;
                                    String responseStr = soapResponse.getPropertyAsString(0);
                                    try {
                                        JSONObject responseJObj = new JSONObject(responseStr);
                                        // status is true only for QueryStatus 200. If the body is
                                        // not valid JSON, status stays false.
                                        status = responseJObj.getInt("QueryStatus") == 200;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    response = responseStr;
                                    return null;
                                }
                            });
                            return null;
                        }
                    },
                    new Callback() {
                        @Override
                        public Object callback(Object... args) {
                            // The profile is copied to the device only after the server has
                            // accepted it, and before the caller's callback runs; a refusal is shown.
                            if (status) {
                                uaInfo.saveProfileDataOnDevice(details);
                            } else {
                                Constants.showOkButtonText(getActivity(), behavior.getInvalidMessage());
                            }
                            // A null callback is allowed; then the save only updates the device
                            // copy or shows the refusal message.
                            if (callback != null)
                                callback.callback();
                            dialog.dismiss();
                            return null;
                        }
                    }).execute();
        }
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, showing a single message
     * with "%@" replaced by that field's hint text. For example, with a valid first name and an
     * invalid last name, the last-name hint is inserted and false is returned. Clinic, street and
     * house-number fields are not checked. It returns true only when every listed check passes.
     */
    private boolean validateInput() {
        if (!ValidationHandler.isAlphabate(editVorName.getText().toString())) {
            Constants.showOkButtonText(getActivity(), behavior.getAlphabaticMessage().replace("%@", behavior.getFirstNameTextBox().getHintText()));
        } else if (!ValidationHandler.isAlphabate(editName.getText().toString())) {
            Constants.showOkButtonText(getActivity(), behavior.getAlphabaticMessage().replace("%@", behavior.getLastNameTextBox().getHintText()));
        } else if (!ValidationHandler.isAlphabate(editArbeitAbteilung.getText().toString())) {
            Constants.showOkButtonText(getActivity(), behavior.getAlphabaticMessage().replace("%@", behavior.getWorkPlaceDepartmentTextBox().getHintText()));
        } else if (!ValidationHandler.isNumber(editArbeitPostleitzahl.getText().toString())) {
            Constants.showOkButtonText(getActivity(), behavior.getNumericMessage().replace("%@", behavior.getWorkPlacePostalTextBox().getHintText()));
        } else if (!ValidationHandler.isAlphabate(editArbeitOrt.getText().toString())) {
            Constants.showOkButtonText(getActivity(), behavior.getAlphabaticMessage().replace("%@", behavior.getWorkPlaceCityTextBox().getHintText()));
        } else if (!ValidationHandler.isNumber(editZuhausePostleitzahl.getText().toString())) {
            Constants.showOkButtonText(getActivity(), behavior.getNumericMessage().replace("%@", behavior.getHomePlacePostalTextBox().getHintText()));
        } else if (!ValidationHandler.isAlphabate(editZuhauseOrt.getText().toString())) {
            Constants.showOkButtonText(getActivity(), behavior.getAlphabaticMessage().replace("%@", behavior.getHomePlaceCityTextBox().getHintText()));
        } else if (!ValidationHandler.isNumber(editTelefon1.getText().toString())) {
            Constants.showOkButtonText(getActivity(), behavior.getNumericMessage().replace("%@", behavior.getTelephoneLabel1().getHintText()));
        } else if (!ValidationHandler.isNumber(editTelefon2.getText().toString())) {
            Constants.showOkButtonText(getActivity(), behavior.getNumericMessage().replace("%@", behavior.getTelephoneLabel2().getHintText()));
        } else {
            return true;
        }
        return false;
    }


    private void initTitleSpinner() {
        // Uses the title spinner's configured background color, which is why behavior must already
        // be set.
        DropDownSpinnerAdapter adapter = new DropDownSpinnerAdapter(getActivity(), Title, behavior.getTitleSpinner().getBgColor());
        spinnerTitel.setAdapter(adapter);
    }


    /**
     * Called with the names from makeSubjectAreaListForSpinner, so the adapter positions match
     * subjectAreaList.
     */
    private void initSubjectAresSpinner(String[] data) {
        DropDownSpinnerAdapter adapter = new DropDownSpinnerAdapter(getActivity(), data, behavior.getSubjectAreaSpinner().getBgColor());
        spinnerFachrichtung.setAdapter(adapter);
    }



    /**
     * The dialog is shown before the runner starts. The first callback asks the manager for the
     * list, and its response handler decodes the JSON into subjectAreaList and the parallel name
     * array. The second callback fills the spinner, loads the device profile into the form and
     * dismisses the dialog.
     */
    private void fetchSubjectAreaList() {
        final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
        dialog.show();

        new BackgroundTaskRunner(
                new Callback() {
                    ArrayList<SubjectArea> list;
                    @Override
                    public Object callback(Object... args) {
                        return manager.getSubjectAreaList(new OnSoapResponse() {
                            @Override
                            public Object OnResponseComplete(SoapSerializationEnvelope soapEnv) {
                                SoapObject response = (SoapObject) soapEnv.bodyIn;
                                String responseStr = response.getPropertyAsString(0);
                                // Both lists are replaced together in the handler so that the
                                // names handed to the spinner always match subjectAreaList.
                                list = subjectAreaList = decodeSubjectArea(responseStr);
                                subjectAreaSimpleList = makeSubjectAreaListForSpinner(subjectAreaList);
                                return null;
                            }
                        });
                    }
                },
                new Callback() {
                    @Override
                    public Object callback(Object... args) {
                        // The spinner must have its items before fetchUserDataFromDevice runs,
                        // because setUserData selects the stored subject area by position.
                        initSubjectAresSpinner(subjectAreaSimpleList);
                        fetchUserDataFromDevice();
                        dialog.dismiss();
                        return null;
                    }
                }).execute();
    }



    /**
     * One subject area as the server lists it; the id is sent when saving, and the name is shown
     * in the spinner.
     */
    public class SubjectArea {
        final int id;
        final String name;
        public SubjectArea(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }


    /**
     * Expects a JSON array of objects that each have subjectAreaID and subjectAreaName. On a parse
     * error it logs the error and returns the entries read so far: if the third object lacks
     * subjectAreaName, the list holds only the first two. A body that is not an array gives an
     * empty list.
     */
    private ArrayList<SubjectArea> decodeSubjectArea(String jsonStr) {
        ArrayList<SubjectArea> subjectAreaList = new ArrayList<>();
        try {
            JSONArray subjectAreaArray = new JSONArray(jsonStr);
            for (int i = 0; i < subjectAreaArray.length(); i++) {
                JSONObject saObj = subjectAreaArray.getJSONObject(i);
                subjectAreaList.add(new SubjectArea(saObj.getInt("subjectAreaID"), saObj.getString("subjectAreaName")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subjectAreaList;
    }


    /**
     * Copies the names in list order, so name i belongs to subjectAreaList.get(i).
     */
    private String[] makeSubjectAreaListForSpinner(ArrayList<SubjectArea> subjectAreaList) {
        int size = subjectAreaList.size();
        String subjectAreaSimpleList[] = new String[size];
        for (int i = 0; i < size; i++) {
            subjectAreaSimpleList[i] = subjectAreaList.get(i).name;
        }

        return subjectAreaSimpleList;
    }


    /**
     * Linear search that returns the position of the first entry with this id, or -1 when there is
     * none, for example when the list is empty because the download failed.
     */
    private int getSubjectAreaIndex(int id) {
        for (int i = 0; i < subjectAreaList.size(); i++) {
            if (subjectAreaList.get(i).id == id)
                return i;
        }
        return -1;
    }


    /**
     * Fills the form from the profile stored by saveDetails on an earlier successful save.
     */
    private void fetchUserDataFromDevice() {
        setUserData(uaInfo.getProfileDataFromDevice());
    }


    /**
     * Fetches the profile from the server with the same three-step runner as saveDetails. userData
     * is replaced only when QueryStatus is 200 and the Details object decodes; otherwise it keeps
     * its previous value, and the final step still dismisses the dialog and passes userData to
     * setUserData.
     */
    private void fetchUserData() {
        final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
        new BackgroundTaskRunner(
                new Callback() {
                    @Override
                    public Object callback(Object... args) {
                        if (dialog != null)
                            dialog.show();
                        return null;
                    }
                },
                new Callback() {
                    @Override
                    public Object callback(Object... args) {
                        manager.fetchProfileInfo(username, new OnSoapResponse() {
                            @Override
                            public Object OnResponseComplete(SoapSerializationEnvelope soapEnv) {
                                SoapObject response = (SoapObject) soapEnv.bodyIn;
                                String responseStr = response.getPropertyAsString(0);

                                try {
                                    JSONObject obj = new JSONObject(responseStr);
                                    // Only a 200 status makes Details get decoded; any other
                                    // status leaves userData as it was.
                                    if (obj.getInt("QueryStatus") == 200) {
                                        userData = manager.decodeProfileInfo(obj.getJSONObject("Details"));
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
                    public Object callback(Object... args) {
                        if (dialog != null)
                            dialog.dismiss();

                        setUserData(userData);
                        return null;
                    }
                }
        ).execute();
    }



    /**
     * Copies every field of the given details into the form and then hides the keyboard. A title
     * or subject area that cannot be found returns -1, and the spinner keeps its current
     * selection.
     */
    private void setUserData(UserDetails userDetails) {
        editVorName.setText(userDetails.getVorName());
        int index = getTitleSpinnerIndex(userDetails.getTitel());
        if (index != -1) spinnerTitel.setSelection(index);
        editName.setText(userDetails.getName());
        // The subject area is matched by id, not by position, so the saved choice is found even if
        // the server changes the list order.
        index = getSubjectAreaIndex(userDetails.getFachrichtung());
        if (index != -1) spinnerFachrichtung.setSelection(index);
        editArbeitAbteilung.setText(userDetails.getArbeitAbteilung());
        editArbeitKlinik.setText(userDetails.getArbeitKlinic());
        editArbeitStraBeHausNummer.setText(userDetails.getArbeitStrabeHausnummer());
        editArbeitKlinik.setText(userDetails.getArbeitKlinic());
        editArbeitOrt.setText(userDetails.getArbeitOrt());
        // The postal codes are numbers and are turned into text for the fields with
        // String.valueOf.
        editArbeitPostleitzahl.setText(String.valueOf(userDetails.getArbeitPostleitzahl()));
        editZuhauseStraBeHausNummer.setText(userDetails.getZuhauseStrabeHausnummer());
        editZuhauseOrt.setText(userDetails.getZuhauseOrt());
        editZuhausePostleitzahl.setText(String.valueOf(userDetails.getZuhausePostleitzahl()));
        editTelefon1.setText(String.valueOf(userDetails.getTelefon1()));
        editTelefon2.setText(String.valueOf(userDetails.getTelefon2()));
        Constants.hideKeyboard(getActivity());
    }


    /**
     * Matches by substring: Title[i].contains(title) picks the first entry that contains the
     * stored title. For "rs", "Mr" and "Ms" do not match, and "Mrs" gives 2, while "Mrs" matches
     * only index 2 because "Mr" does not contain it. A null title gives -1.
     */
    private int getTitleSpinnerIndex(String title) {
        if (title != null) {
            for (int i = 0; i < Title.length; i++) {
                if (Title[i].contains(title))
                    return i;
            }
        }
        return -1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement OnLoadFragment.
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadFragment = (OnLoadFragment) context;
    }
}
