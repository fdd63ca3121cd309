/*
 * Shows the multi-page imprint as a list of chapters inside a fragment. The host activity,
 * captured in onAttach, receives every outcome: row taps as a Target, image taps as fragment
 * loads, resource errors as a callback and history saves as a piece. onCreateView reads the shared
 * ImprintBehaviour settings and builds the header bar and list through init. It then applies an
 * optional background image and an optional tap handler on the whole view. TocAdapter supplies the
 * rows and tags each one with the target that the item click listener reads back.
 */
package com.lorvetix.bb_modules.imprint.multipage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.imprint.common_behaviour.ImprintBehaviour;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomViewBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

public class ImprintToc extends BaseFragment {
    private BitmapsHolder bitmapsHolder;
    private Context context;
    private OnSaveHistoryListener historyListener;
    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
    private ImprintTocItemClickListener imprintTocItemClickListener;
    private OnLoadFragment loadFragment;

    private ImprintBehaviour imprintBehavior;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.layout_imprint_toc, container, false);
        // If the behaviour cannot be loaded, the error is logged and reported to the activity, and
        // onCreateView still goes on and returns the inflated view.
        try {
            bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
            imprintBehavior = ImprintBehaviour.getInstance(getActivity());

            init(view);

        } catch (ResourceNotFoundOrCorruptException e) {
            LogCatManager.printLog(e);
            resourceNotFoundListener.onResourceNotFoundOrCorrupt();
        }

        ImprintBehaviour imprintBehaviour = ImprintBehaviour.getInstance(getActivity());
        //bg image of chapter screen
        if (!imprintBehaviour.getViewBackgroundImg().equals("")) {
            String bgImage = imprintBehaviour.getBgImage(getResources().getConfiguration().orientation);
            setBackgroundImage(bgImage);
        }

        // When enabled, a tap on the root view that no child handles loads the fragment given by
        // the behaviour's id and extra.
        if (imprintBehaviour.isBottomBarImgEnabled()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFragment.onLoadFragment(imprintBehaviour.getId(), imprintBehaviour.getExtra());
                }
            });
        }
        return view;
    }

    private void init(View view) throws ResourceNotFoundOrCorruptException {
        ListView tocLV = (ListView) view.findViewById(R.id.listToc);
        NavigationBarFragment navFrag = new NavigationBarFragment(imprintBehavior);
        navFrag.onCreateView(getActivity(), view, R.id.headerBarImprint);

        // The rows come straight from the behaviour's TOC list; a null list shows as empty because
        // TocAdapter counts it as zero.
        TocAdapter adapter = new TocAdapter(context, imprintBehavior.getTocList());

        tocLV.setAdapter(adapter);

        tocLV.setDivider(new ColorDrawable(ImprintBehaviour.getInstance(getActivity()).getCellDivideColor()));

        // The divider height is given in pixels.
        tocLV.setDividerHeight(2);

        tocLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
                // TocAdapter.getView set this tag, and its TocItemTag carries the row's current
                // target, so the click needs no lookup by position.
                final TocAdapter.TocItemTag tag = (TocAdapter.TocItemTag) view.getTag();
                imprintTocItemClickListener.onImprintTocItemClick(tag.target);
            }
        });
        // The image is shown only when its info exists and is enabled; its file is looked up in
        // the common images folder.
        if (imprintBehavior.getBackgroundImageInfo() != null && imprintBehavior.getBackgroundImageInfo().isEnable()) {
            final CustomViewBehavior background = imprintBehavior.getBackgroundImageInfo();
            ImageView imgBackground = view.findViewById(R.id.imgImprintBG);
            bitmapsHolder.setBitmapWithoutBound(imgBackground, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + background.getImageName());
            imgBackground.setVisibility(View.VISIBLE);
            imgBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty extra is passed along; a null or empty extra uses the overload
                    // that takes only the target.
                    if (background.getExtra() != null && !background.getExtra().equals("")) {
                        loadFragment.onLoadFragment(background.getTarget(), background.getExtra());
                    } else {
                        loadFragment.onLoadFragment(background.getTarget());
                    }
                }
            });
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all four listener interfaces, or these casts throw
        // ClassCastException. onAttach runs before onCreateView, so the listeners are set before
        // any click or error report.
        historyListener = (OnSaveHistoryListener) activity;
        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
        imprintTocItemClickListener = (ImprintTocItemClickListener) activity;

        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void saveInHistory() {
        // Records the imprint TOC screen so that history navigation can return to it.
        InfoviewHistoryPiece piece = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_IMPRESSUM_TOC);
        historyListener.onSaveHistory(piece);
    }

}
