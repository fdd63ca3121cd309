/*
 * Inflates the settings layout, styles its headers, texts, buttons and switches through the
 * SettingBehaviour singleton, and binds each control to the store that keeps its value:
 * ContentUpdateManager for automatic updates, AppInfoManager for cellular downloads, SettingBackup
 * for backups, TemporaryDataManager for the font size, and the Firebase and Adobe trackers for
 * analytics. onCreateView first seeds the stored switch values from the behaviour defaults, on the
 * first run only. It then builds the five sections, and only after that reorders and hides them.
 * Control changes that log go through logEvent, which reports only when that section's tracking
 * flag and Firebase analytics are both on. The hosting activity must implement OnLoadFragment and
 * OnSaveHistoryListener.
 */
package com.lorvetix.bb_modules.infoview.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.infoview.extra.FontFeatureManager;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.update.ContentUpdateManager;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

/**
 * Settings screen: content update, backup, language, font size and analytics sections, each
 * styled by SettingBehaviour and shown in the order of its subViewsList (a section is named by
 * the key of its object in "Settings"; sections not listed stay hidden).
 */
public class SettingFragment extends BaseFragment {
    // text zoom in percent, read by FontFeatureManager for the content pages
    private static final int[] FONT_SIZES = {80, 100, 130};

    /**
     * Shared styling and configuration source, fetched in onCreateView and read by every section
     * builder and listener below.
     */
    private SettingBehaviour settingBehaviour;
    /**
     * Keeps the auto backup flag and does the exports; created per view so it is bound to the
     * current activity.
     */
    private SettingBackup settingBackup;
    /**
     * Firebase tracker whose on state both gates logEvent and gives the analytics switch its
     * initial checked state.
     */
    private FirebaseAnalyticsTracker analytics;
    /**
     * Set in onAttach by casting the activity; used by the manual update button to open the
     * content update screen.
     */
    private OnLoadFragment loadFragment;
    /**
     * Set in onAttach by casting the activity; receives this screen's history entry in
     * saveInHistory.
     */
    private OnSaveHistoryListener historyListener;
    /**
     * Small, medium and large buttons in that order, matching FONT_SIZES by index; filled by
     * setFontView and read by selectFontButton, so selectFontButton needs setFontView to have run
     * first.
     */
    private Button[] fontButtons;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public SettingFragment() {
        //empty constructor
    }

    /**
     * Order matters here: defaults are seeded before any switch reads its stored value, and the
     * sections are arranged only after all of them are styled and wired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_setting, container, false);
        settingBehaviour = SettingBehaviour.getInstance(getActivity());
        settingBackup = new SettingBackup(getActivity());
        analytics = new FirebaseAnalyticsTracker(getActivity());

        // The header bar is built from the same behaviour object and placed into the settingHeader
        // view.
        new NavigationBarFragment(settingBehaviour).onCreateView(getActivity(), view, R.id.settingHeader);
        // The orientation-specific background is set first; an enabled backgroundImage entry then
        // replaces it.
        setBackgroundImage(settingBehaviour.getBgImage(getResources().getConfiguration().orientation));
        if (settingBehaviour.getBackgroundImage() != null && settingBehaviour.getBackgroundImage().isEnable()) {
            setBackgroundImage(settingBehaviour.getBackgroundImage().getImageName());
        }

        // Runs before the section builders, so on the first launch the switches below show the
        // seeded defaults.
        initSwitchesFromBehaviour();
        setContentUpdateView(view);
        setBackupView(view);
        setLanguageView(view);
        setFontView(view);
        setAnalyticsView(view);
        // Runs last because it hides every section and then moves the listed ones into place,
        // acting on views the builders have already styled and wired.
        arrangeSubViews((LinearLayout) view.findViewById(R.id.settingContainer));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement these interfaces fails here with a
        // ClassCastException.
        loadFragment = (OnLoadFragment) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }

    /**
     * The first time, the stored switch states are taken from the defaults of the behaviour file.
     */
    private void initSwitchesFromBehaviour() {
        AppInfoManager appInfoManager = AppInfoManager.getInstance(getActivity());
        // The flag is set at the end of this method, so the defaults are written only once; after
        // that the user's choices are kept.
        if (appInfoManager.isSettingsConfiguredFromBehavioural()) {
            return;
        }
        // switchAnalytics sets both the Firebase and the Adobe tracker, so the two start out in
        // the same state.
        switchAnalytics(settingBehaviour.getAnalyticsSwitchBehavior().isByDefaultOn());
        new ContentUpdateManager(getActivity()).setUpdateAutoMode(settingBehaviour.getContentUpdateSwitch().isByDefaultOn());
        appInfoManager.setDownloadOverCellular(settingBehaviour.getNetworkSelectionSwitch().isByDefaultOn());
        settingBackup.setAutoBackup(settingBehaviour.getBackupSwitchBehavior().isByDefaultOn());
        appInfoManager.settingsConfiguredFromBehavioural(true);
    }

    /**
     * Wires the manual update button, the auto update switch and the cellular download switch of
     * the content update section.
     */
    private void setContentUpdateView(View view) {
        final ContentUpdateManager contentUpdateManager = new ContentUpdateManager(getActivity());
        // The section block is looked up by its tag rather than by an id.
        settingBehaviour.getContentUpdateViewBlock().apply(getActivity(), view.findViewWithTag("contentUpdateView"));
        settingBehaviour.getContentUpdateMainHeadingTextView().apply(getActivity(), view.findViewById(R.id.settingContentUpdateHeading));
        settingBehaviour.getContentUpdateSubHeadingTextView().apply(getActivity(), view.findViewById(R.id.settingAutoUpdateText));
        settingBehaviour.getNetworkSelectionSubHeadingTextView().apply(getActivity(), view.findViewById(R.id.settingNetworkSelectionText));
        settingBehaviour.getContentUpdateDescTextview().apply(getActivity(), view.findViewById(R.id.settingUpdateInfo));

        // The label is styled first, and the last update date, if one is stored, is appended after
        // a space; without a date the label keeps only its styled text.
        TextView lastUpdate = (TextView) view.findViewById(R.id.settingLastContentUpdate);
        settingBehaviour.getContentUpdateLastUpdateTextView().apply(getActivity(), lastUpdate);
        if (contentUpdateManager.getLastUpdateDate() != null) {
            lastUpdate.append(" " + contentUpdateManager.getLastUpdateDate());
        }

        Button manualUpdate = (Button) view.findViewById(R.id.settingManualUpdate);
        settingBehaviour.getContentUpdateManualButton().apply(getActivity(), manualUpdate);
        // A tap logs the event and then asks the host activity to load the content update screen.
        manualUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent(settingBehaviour.isEnableContentUpdateSwitchEventTracking(), settingBehaviour.getContentUpdateEventName(),
                        settingBehaviour.getContentUpdateManualButtonAnalyticsLog());
                loadFragment.onLoadFragment(Constants.UTIL_CONTENT_UPDATE);
            }
        });

        Switch autoUpdate = (Switch) view.findViewById(R.id.settingAutoUpdateSwitch);
        settingBehaviour.getContentUpdateSwitch().apply(getActivity(), autoUpdate);
        // The stored value is set before the listener is attached, so filling in the switch
        // neither writes the value back nor logs an event.
        autoUpdate.setChecked(contentUpdateManager.isUpdateAutoMode());
        autoUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new mode is stored before the event is logged.
                contentUpdateManager.setUpdateAutoMode(isChecked);
                logEvent(settingBehaviour.isEnableContentUpdateSwitchEventTracking(), settingBehaviour.getContentUpdateEventName(),
                        settingBehaviour.getContentUpdateSwitchButtonAnalyticsLog());
            }
        });

        Switch networkSelection = (Switch) view.findViewById(R.id.settingNetworkSelectionSwitch);
        settingBehaviour.getNetworkSelectionSwitch().apply(getActivity(), networkSelection);
        // Reads the current cellular download permission from the shared AppInfoManager.
        networkSelection.setChecked(AppInfoManager.getInstance(getActivity()).canDownloadOverCellular());
        networkSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppInfoManager.getInstance(getActivity()).setDownloadOverCellular(isChecked);
                // All three content update controls log under the same tracking flag and event
                // name and differ only in the log text.
                logEvent(settingBehaviour.isEnableContentUpdateSwitchEventTracking(), settingBehaviour.getContentUpdateEventName(),
                        settingBehaviour.getNetworkSelectionSwitchButtonAnalyticsLog());
            }
        });
    }

    /**
     * Wires the manual backup button and the auto backup switch of the backup section, and shows
     * the date of the last backup.
     */
    private void setBackupView(View view) {
        settingBehaviour.getBackupBlockBehavior().apply(getActivity(), view.findViewWithTag("backupView"));
        settingBehaviour.getBackupMainHeadingTextView().apply(getActivity(), view.findViewById(R.id.settingBackupHeading));
        settingBehaviour.getBackupSubHeadingTextView().apply(getActivity(), view.findViewById(R.id.settingAutoBackupText));
        settingBehaviour.getBackupDescriptionText().apply(getActivity(), view.findViewById(R.id.settingBackupInfo));

        // reading the last backup date also makes the periodic backup when auto backup is on
        TextView lastBackup = (TextView) view.findViewById(R.id.settingLastBackup);
        // The label is styled before the backup date is appended to it.
        settingBehaviour.getLastBackupTextBehavior().apply(getActivity(), lastBackup);
        // A missing or corrupt backup file is only logged, and the label then shows no date.
        try {
            String lastBackupDate = settingBackup.getDbDateTimeStamp();
            if (lastBackupDate != null) {
                lastBackup.append(" " + lastBackupDate);
            }
        } catch (ResourceNotFoundOrCorruptException e) {
            LogCatManager.printLog(e);
        }

        Button manualBackup = (Button) view.findViewById(R.id.settingManualBackup);
        settingBehaviour.getBackupManualButton().apply(getActivity(), manualBackup);
        manualBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export runs directly on the tap, and the event is logged after it.
                settingBackup.exportData(1);
                logEvent(settingBehaviour.isEnableBackupSwitchEventTracking(), settingBehaviour.getBackupSwitchEventName(),
                        settingBehaviour.getManualBackupButtonAnalyticsLog());
            }
        });

        Switch autoBackup = (Switch) view.findViewById(R.id.settingAutoBackupSwitch);
        settingBehaviour.getBackupSwitchBehavior().apply(getActivity(), autoBackup);
        // Set before the listener is attached, as with the other switches, so no event is logged
        // while the screen fills in.
        autoBackup.setChecked(settingBackup.isAutoBackup);
        autoBackup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state goes to SettingBackup, and the tap is logged afterwards.
                settingBackup.setAutoBackup(isChecked);
                logEvent(settingBehaviour.isEnableBackupSwitchEventTracking(), settingBehaviour.getBackupSwitchEventName(),
                        settingBehaviour.getBackupSwitchButtonAnalyticsLog());
            }
        });
    }

    /**
     * The content language follows the device language, so the button opens the device's
     * language settings.
     */
    private void setLanguageView(View view) {
        settingBehaviour.getLanguageBlockBehavior().apply(getActivity(), view.findViewWithTag("languageView"));
        settingBehaviour.getLanguageMainHeadingTextView().apply(getActivity(), view.findViewById(R.id.settingLanguageHeading));
        Button language = (Button) view.findViewById(R.id.settingLanguageButton);
        settingBehaviour.getLanguageButtonBehavior().apply(getActivity(), language);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Devices with no screen for the locale settings action throw
                // ActivityNotFoundException; it is logged and the tap does nothing.
                try {
                    startActivity(new Intent(Settings.ACTION_LOCALE_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    LogCatManager.printLog(e);
                }
            }
        });
    }

    /**
     * Sets up three buttons that store 80, 100 or 130 percent as the font size and mark the
     * current choice.
     */
    private void setFontView(View view) {
        settingBehaviour.getFontViewBlock().apply(getActivity(), view.findViewWithTag("fontView"));
        settingBehaviour.getFontViewMainHeadingTextView().apply(getActivity(), view.findViewById(R.id.settingFontHeading));
        // The array order small, medium, large must match FONT_SIZES and fontLogs index by index.
        fontButtons = new Button[]{(Button) view.findViewById(R.id.settingFontSmall),
                (Button) view.findViewById(R.id.settingFontMedium), (Button) view.findViewById(R.id.settingFontLarge)};
        settingBehaviour.getFontViewSmallButtonButton().apply(getActivity(), fontButtons[0]);
        settingBehaviour.getFontViewMediumButtonButton().apply(getActivity(), fontButtons[1]);
        settingBehaviour.getFontViewLargeButtonButton().apply(getActivity(), fontButtons[2]);
        // Log texts in the same button order, made final so the click listeners can read them.
        final String[] fontLogs = {settingBehaviour.getSmallButtonAnalyticsLog(), settingBehaviour.getMediamButtonAnalyticsLog(),
                settingBehaviour.getLargeButtonAnalyticsLog()};
        for (int i = 0; i < fontButtons.length; i++) {
            // Copied to a final local so each anonymous listener keeps its own index.
            final int index = i;
            fontButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen percentage is written under FontFeatureManager.FONT_SIZE, with
                    // the database opened and closed around this one write.
                    TemporaryDataManager temporaryDataManager = new TemporaryDataManager(getActivity());
                    temporaryDataManager.connectDB();
                    temporaryDataManager.setInt(FontFeatureManager.FONT_SIZE, FONT_SIZES[index]);
                    temporaryDataManager.closeDB();
                    // Restyles the buttons at once; tapping the large button (index 2) stores 130
                    // and marks only the third button selected.
                    selectFontButton(FONT_SIZES[index]);
                    logEvent(settingBehaviour.isEnableFontEventTracking(), settingBehaviour.getFontEventName(), fontLogs[index]);
                }
            });
        }
        // Marks the button for the size stored now; a stored size other than 80, 100 or 130 leaves
        // every button deselected.
        selectFontButton(new FontFeatureManager(getActivity()).getNewFontSize());
    }

    /**
     * Gives the selected style to the button whose FONT_SIZES entry equals fontSize and the
     * deselected style to the others; 100 selects only the middle button.
     */
    private void selectFontButton(int fontSize) {
        for (int i = 0; i < fontButtons.length; i++) {
            (FONT_SIZES[i] == fontSize ? settingBehaviour.getFontViewSelectedButtonProperties()
                    : settingBehaviour.getFontViewDeSelectedButtonProperties()).apply(getActivity(), fontButtons[i]);
        }
    }

    /**
     * Wires the analytics switch, whose checked state follows the Firebase tracker.
     */
    private void setAnalyticsView(View view) {
        settingBehaviour.getAnalyticsViewBlock().apply(getActivity(), view.findViewWithTag("analyticsView"));
        settingBehaviour.getAnalyticsMainHeadingTextView().apply(getActivity(), view.findViewById(R.id.settingAnalyticsHeading));
        settingBehaviour.getAnalyticsSubHeadingTextView().apply(getActivity(), view.findViewById(R.id.settingAnalyticsActiveText));
        settingBehaviour.getAnalyticsDescTextView().apply(getActivity(), view.findViewById(R.id.settingAnalyticsInfo));

        Switch analyticsSwitch = (Switch) view.findViewById(R.id.settingAnalyticsSwitch);
        settingBehaviour.getAnalyticsSwitchBehavior().apply(getActivity(), analyticsSwitch);
        // Set before the listener is attached, so showing the current state does not toggle the
        // trackers.
        analyticsSwitch.setChecked(analytics.isOn());
        analyticsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // switchAnalytics runs before logEvent, and logEvent checks analytics.isOn(), so
                // switching analytics off logs nothing and switching it on logs the switch event.
                switchAnalytics(isChecked);
                logEvent(settingBehaviour.isEnableAnalyticsSwitchEventTracking(), settingBehaviour.getAnalyticsEventName(),
                        settingBehaviour.getAnalyticsSwitchButtonAnalyticsLog());
            }
        });
    }

    /**
     * Turns Firebase and Adobe tracking on or off together, so the two trackers always get the
     * same value from this screen.
     */
    private void switchAnalytics(boolean on) {
        analytics.On(on);
        new AdobeAnalyticsTracker(getActivity()).On(on);
    }

    /**
     * Logs only when the section's tracking flag is set and Firebase is on; the fixed key
     * "event_name" comes first, then the log text, then the event name.
     */
    private void logEvent(boolean enabled, String eventName, String analyticsLog) {
        if (enabled && analytics.isOn()) {
            analytics.catchOnClickEvent("event_name", analyticsLog, eventName);
        }
    }

    /**
     * Shows the sections named in subViewsList in that order, with the cell separator colour
     * between them.
     */
    private void arrangeSubViews(LinearLayout container) {
        // Every child is hidden first, so a section left out of the sequence list stays hidden.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
        // Removing and re-adding moves each found section to the end, so the listed sections end
        // up in list order; [fontView, backupView] puts font above backup, an unknown tag is
        // skipped, and a tag listed twice lands where it last appears.
        for (String subView : settingBehaviour.getViewSequenceList()) {
            View section = container.findViewWithTag(subView);
            if (section != null) {
                container.removeView(section);
                container.addView(section);
                section.setVisibility(View.VISIBLE);
            }
        }
        // A 1×1 drawable filled with the separator colour; SHOW_DIVIDER_MIDDLE draws it between
        // children but not before the first or after the last.
        GradientDrawable separator = new GradientDrawable();
        separator.setColor(settingBehaviour.getCellSeparatorColor());
        separator.setSize(1, 1);
        container.setDividerDrawable(separator);
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    /**
     * Records this screen in the host's history as the info view settings entry.
     */
    @Override
    public void saveInHistory() {
        historyListener.onSaveHistory(new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_SETTING));
    }
}
