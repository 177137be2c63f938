/*
 * A compound search box that inflates a layout holding a text field, a cancel button and a
 * surrounding container, and offers hooks for searching, clearing and typing. The constructor
 * chain only inflates the layout and looks up the three child views. Listeners are wired later in
 * onFinishInflate, so the cancel button's show and hide, the search-key callback and the clear
 * action all depend on that callback having run. The cancel button is visible only while the field
 * holds text. Pressing it clears the field, which hides the button again through the same watcher,
 * and then calls the optional close listener.
 */
package com.branoro.widget.searchbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;

import java.util.Objects;

public class SearchEditText extends LinearLayout {
    private EditText mSearchET;
    private ImageButton mCancelIV;

    private EditorSearchListener mEditorSearchListener;
    private View.OnClickListener mOnCloseClick;
    private RelativeLayout rlSearch;

    public interface EditorSearchListener {
        void onSearchAction();
    }


    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditText(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        inflateContentViewWithContext(context);
    }

    /**
     * Attaches the inflated layout to this view itself (attachToRoot is true), which is why the
     * child ids can be found with this view's own findViewById.
     */
    private void inflateContentViewWithContext(Context context) {
        Objects.requireNonNull(context, "context is null with SearchEditText");
        LayoutInflater.from(context).inflate(R.layout.uikit_wiget_search_edittext_layout, this, true);
        mSearchET = findViewById(R.id.searchET);
        mCancelIV = findViewById(R.id.cancelIV);
        rlSearch = findViewById(R.id.rl_search);
    }

    /**
     * Sends the background to the inner container instead of this layout. Before inflation has set
     * rlSearch, the call is silently dropped.
     */
    @Override
    public void setBackgroundResource(int resid) {
        if (rlSearch == null) {
            return;
        }
        rlSearch.setBackgroundResource(resid);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        registerListener();

    }

    public void setSearchLayoutBackground(Drawable searchBackground) {
        if (rlSearch == null) {
            return;
        }
        rlSearch.setBackground(searchBackground);
    }

    public void hideSearchDrawable() {
        if (mSearchET == null) {
            return;
        }
        // Both calls clear the compound drawables on all four sides, first by resource id and then
        // by Drawable.
        mSearchET.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mSearchET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public EditText getSearchEditText() {
        return mSearchET;
    }

    private void registerListener() {
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows emptiness after every edit, including edits made through
                // setText, so clearing the field from code also hides the button.
                if (!TextUtils.isEmpty(s.toString())) {
                    mCancelIV.setVisibility(VISIBLE);
                } else {
                    mCancelIV.setVisibility(GONE);
                }
            }
        });
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action reaches the listener. Returning false leaves the
                // action unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (mEditorSearchListener != null) {
                        mEditorSearchListener.onSearchAction();
                    }

                }
                return false;
            }
        });
        mCancelIV.setOnClickListener(v -> {
            if (mSearchET != null) {
                // Text is replaced only when the field is not empty, so a click on an empty field
                // does not fire the text watchers. The close listener is called either way.
                if (!TextUtils.isEmpty(mSearchET.getText().toString())) {
                    mSearchET.setText(Uri.EMPTY.toString());
                }
            }
            if (mOnCloseClick != null) {
                mOnCloseClick.onClick(v);
            }
        });
    }

    /**
     * Extra watchers run alongside the internal visibility watcher rather than replacing it.
     */
    public void addCustomTextWatcher(TextWatcher customTextwatcher) {
        mSearchET.addTextChangedListener(customTextwatcher);
    }

    /**
     * Only one close listener is kept, and a new one replaces the previous one.
     */
    public void addOnCloseClickListener(View.OnClickListener onCloseClick) {
        mOnCloseClick = onCloseClick;
    }

    public void clearEditTextFocus() {
        getSearchEditText().clearFocus();
    }

    public void setEditorSearchListener(EditorSearchListener editorSearchListener) {
        this.mEditorSearchListener = editorSearchListener;
    }
}
