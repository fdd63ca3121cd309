/*
 * Builds a header bar inside a given root view from a UserAccountHeaderBar description. It sets
 * the title, styles the bar, and fills the left and right containers with buttons and image views
 * made from the behavior lists. Each created view gets a click handler that sends the item's
 * Target to a HeaderBarEventListener when one is set, or else to the hosting activity's fragment
 * loading. After filling, both containers are measured and widened to the larger of their two
 * widths. The activity must implement OnLoadFragment, and for generateViews it must also be an
 * AppCompatActivity, because both are cast.
 */
package com.lorvetix.supporting_modules.user_account.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.UserAccountHeaderBar;

import java.util.ArrayList;

public class HeaderBarHandler {

    // data to handle view events
    private final UserAccountHeaderBar behavior;
    /**
     * Looked up or created for the activity and handed to each image button's apply call.
     */
    private final BitmapsHolder bitmapsHolder;

    // data to activate workflow after event
    private final OnLoadFragment loadFragment;
    private final Activity activity;

    // if used EventListener
    private HeaderBarEventListener eventListener;

    // constructor
    public HeaderBarHandler(Activity activity, UserAccountHeaderBar behavior){
        this.activity = activity;
        this.behavior = behavior;
        // Throws ClassCastException here unless the activity implements OnLoadFragment, so the
        // failure shows at construction rather than on the first click.
        this.loadFragment = (OnLoadFragment) activity;
        this.bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
    }


    // creating views for header bar
    public void generateViews(final ViewGroup root, String screenTitle){

        // setting header title
        final TextView textViewHeader = root.findViewById(R.id.textHeader);
        // A null or empty title falls back to the behavior's own title, so the header text is set
        // in both cases.
        if(screenTitle != null && !screenTitle.equals("")){
            behavior.getNavigationBarTitle().setText(screenTitle).apply(activity, textViewHeader);
        }else{
            behavior.getNavigationBarTitle().setText(behavior.getTitle()).apply(activity, textViewHeader);
        }
        // setting main navigation bar
        behavior.getMainNavBar().apply(activity, root);

        // creating related views
        final ViewGroup leftContainer = root.findViewById(R.id.layoutNavLeft);
        final ViewGroup rightContainer = root.findViewById(R.id.layoutNavRight);

        // setting left views with default params
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One 5 dp value serves both sides: it becomes the left margin of left items and the right
        // margin of right items.
        int margin = Constants.getDpValue((AppCompatActivity) activity, 5);
        leftParams.leftMargin = margin;
        // A single LayoutParams instance is shared by every view added to this container.
        createViews(leftContainer, behavior.getLeftViews(), leftParams);

        // setting right views with default params
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.rightMargin = margin;
        createViews(rightContainer, behavior.getRightViews(), rightParams);

        // calculating max actions bar
        final int max = leftContainer.getMeasuredWidth() > rightContainer.getMeasuredWidth() ?
                leftContainer.getMeasuredWidth() : rightContainer.getMeasuredWidth();

        // setting layout params to equal max
        leftContainer.getLayoutParams().width = max;
        rightContainer.getLayoutParams().width = max;

    }


    // creating views according to view behavior
    private void createViews(ViewGroup root, ArrayList<ViewBehavior> leftNavigationElements, LinearLayout.LayoutParams params) {

        // iterating elements
        for (int i = 0; i < leftNavigationElements.size(); i++) {

            ViewBehavior navBeh = leftNavigationElements.get(i);
            if (navBeh instanceof ButtonBehavior) {
                root.addView(
                        createButton((ButtonBehavior) navBeh),
                        params);
            } else if (navBeh instanceof ImageButtonBehavior) {
                root.addView(
                        createImageButton((ImageButtonBehavior) navBeh),
                        params);
            }
        }

        // force views to measure properly
        root.measure(0, 0);
    }


    // creating button
    private Button createButton(final ButtonBehavior buttonBeh) {
        Button button = new Button(activity);
        buttonBeh.apply(activity, button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after generateViews still
                // takes effect; without one, the target's id and extras go to the activity's
                // onLoadFragment.
                if(eventListener != null){
                    eventListener.onItemClickListener(buttonBeh.getTarget());
                }else{
                    loadFragment.onLoadFragment(
                            buttonBeh.getTarget().getId(),
                            (Object[]) buttonBeh.getTarget().getExtras()
                    );
                }
            }
        });
        // Runs after apply, so it overrides any padding the behavior set.
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    // creating image button
    private ImageView createImageButton(final ImageButtonBehavior imageButtonBehavior) {
        // Uses the same click routing as createButton, but the view is an ImageView styled with
        // the shared bitmap holder.
        ImageView imageButton = new ImageView(activity);
        imageButtonBehavior.apply(activity, bitmapsHolder, imageButton);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eventListener != null){
                    eventListener.onItemClickListener(imageButtonBehavior.getTarget());
                }else{
                    loadFragment.onLoadFragment(
                            imageButtonBehavior.getTarget().getId(),
                            (Object[]) imageButtonBehavior.getTarget().getExtras()
                    );
                }
            }
        });
        return imageButton;
    }


    // getters and setters
    public HeaderBarEventListener getEventListener() {
        return eventListener;
    }

    /**
     * Passing null restores the default routing to the activity's onLoadFragment.
     */
    public void setEventListener(HeaderBarEventListener onItemClickListener) {
        this.eventListener = onItemClickListener;
    }
}
