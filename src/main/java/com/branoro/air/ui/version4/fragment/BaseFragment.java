package com.branoro.air.ui.version4.fragment;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's fragments: its parameters come in the arguments Bundle.
 */
public abstract class BaseFragment extends Fragment {

    public static final String PARAM3 = "param3";

    /**
     * The object stored under "param3" in the arguments, or null.
     */
    public Object getParam3() {
        return getArguments() == null ? null : getArguments().get(PARAM3);
    }

    /**
     * Redraws the fragment from its data.
     */
    public void refresh() {
    }
}
