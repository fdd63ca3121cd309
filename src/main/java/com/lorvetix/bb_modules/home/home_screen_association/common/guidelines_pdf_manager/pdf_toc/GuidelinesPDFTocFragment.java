/*
 * Shows a table of contents of guideline PDFs loaded from the home-screen database. onCreateView
 * runs init, setDrawConfig, setInitConfig and setEvents in that order: setEvents needs the views
 * found by init and the list loaded by setInitConfig. onAttach keeps the activity as the history
 * listener, and saveInHistory later uses it to record a GUIDELINES_PDF_TOC entry.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.pdf_toc;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.PDFItem;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.util.ArrayList;

public class GuidelinesPDFTocFragment extends BaseFragment implements InitMathodsInterface {
    private TextView noDataAvailable;
    private ListView listView;
    private ViewGroup navigationContainer;
    private ArrayList<PDFItem> pdfItemArrayList;
    private OnSaveHistoryListener historyManager;
    private Button share;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View row = inflater.inflate(R.layout.guideline_pdf_toc, container, false);
        init(row);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return row;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements
        // OnSaveHistoryListener.
        historyManager = (OnSaveHistoryListener)activity;
    }

    @Override
    public void init(View row) {
        noDataAvailable = (TextView) row.findViewById(R.id.noDataAvailable);
        listView = (ListView) row.findViewById(R.id.guidelinesListPDFList);
        navigationContainer = (ViewGroup) row.findViewById(R.id.navigation_bar);
        // Uses the first divider color from the config; setDividerHeight takes pixels, so the line
        // is 2 px at every screen density.
        listView.setDivider(new ColorDrawable(GuidelinesPDFManagerBehaviour.getInstance(getActivity()).getDividerColor()[0])); // set color
        listView.setDividerHeight(2); // set height
    }

    @Override
    public void setDrawConfig() {

        GuidelinesPDFManagerBehaviour guidelinesPDFManagerBehaviour =  GuidelinesPDFManagerBehaviour.getInstance(getActivity());

        // The new list holds the same ViewBehavior objects as the singleton, so setVisible changes
        // the shared header views. At least one right view and two left views must be configured,
        // or get throws IndexOutOfBoundsException.
        ArrayList<ViewBehavior> rightViewBehaviours = new ArrayList<>();
        rightViewBehaviours.addAll(guidelinesPDFManagerBehaviour.getRightViews());
        rightViewBehaviours.get(0).setVisible(false);

        ArrayList<ViewBehavior> leftViewBehaviours = new ArrayList<>();
        leftViewBehaviours.addAll(guidelinesPDFManagerBehaviour.getLeftViews());
        leftViewBehaviours.get(0).setVisible(true);
        leftViewBehaviours.get(1).setVisible(false);

        // The navigation bar is titled with the configured TOC title and drawn into the
        // navigation_bar container.
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment(guidelinesPDFManagerBehaviour, guidelinesPDFManagerBehaviour.getTocTitle());
        navigationBarFragment.onCreateView(getActivity(), navigationContainer);
    }

    @Override
    public void setInitConfig() {
        // Replaces the list each time the view is created, so a returning fragment shows the
        // current database contents.
        pdfItemArrayList = HomeScreenDatabaseHandler.getInstance(getActivity()).getAllActivePDFs();

    }

    @Override
    public void setEvents() {
        GuidelinesPDFListAdapter guidelinesPDFListAdapter = new GuidelinesPDFListAdapter(getActivity(), pdfItemArrayList);
        // When the list is empty, no adapter is set; only the "no data" text is shown.
        if (guidelinesPDFListAdapter.isEmpty()) {
            listView.setVisibility(View.GONE);
            noDataAvailable.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataAvailable.setVisibility(View.GONE);
            listView.setAdapter(guidelinesPDFListAdapter);
        }

    }

    @Override
    public void saveInHistory() {
        // Records only the screen type, with no list position, for the history stack.
        InfoviewHistoryPiece infoviewHistoryPiece = new InfoviewHistoryPiece(HistoryBase.GUIDELINES_PDF_TOC);
        historyManager.onSaveHistory(infoviewHistoryPiece);
    }
}
