/*
 * Hosts the notes and bookmarks frame: onCreateView inflates the layout, sends clicks from the
 * bookmark, notes, save and delete images to this fragment's onClick, and watches the note text
 * field. The watcher keeps isNoted in step with whether that field holds any text. hideKeyboard
 * closes the soft keyboard for a given field.
 */
package com.lorvetix.bb_modules.notes;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvetix.labormedizin_pocket.R;

public class NoteFrameViewFragment extends Fragment implements View.OnClickListener{

    /**
     * Type codes; NotesManager.LoadNotes receives them as decimal strings and switches on them to
     * pick the database query.
     */
    public static final int TYPE_BOOKMARK = 1;
    public static final int TYPE_NOTE = 2;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT_CHILD = 1;
    public static final int MODE_EDIT_GROUP = 2;
    private ImageView imgASaveNote;
    /**
     * True while the note field holds at least one character; it is set only by the text watcher
     * below.
     */
    private boolean isNoted;
    private Drawable drawable;
    private int sdk;
    public NoteFrameViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.notes_bookmarks_frame_layout,
                container, false);
        sdk = android.os.Build.VERSION.SDK_INT;
        ((ImageView) rootView.findViewById(R.id.imgBookmark))
                .setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.imgNotes))
                .setOnClickListener(this);
        EditText noteEdittext = (EditText) rootView.findViewById(R.id.edittextNotes);
        ((ImageView) rootView.findViewById(R.id.btnSaveNote))
                .setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.btnDeleteNote))
                .setOnClickListener(this);

        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and are left empty.
        noteEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any character counts, including spaces: "  " gives true, and only "" gives
                // false.
                isNoted = !editable.toString().equals("");
            }
        });
        return rootView;
    }

    public void setDrawable(View view) {
        view.setBackground(drawable);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Relies on getActivity() being non-null, so the fragment must be attached, and on the field's
     * window token, so the field must be attached to a window; flag 0 asks for no special hiding
     * behaviour.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public interface DataInterface {
        public String getData(String... arg);
    }

}
