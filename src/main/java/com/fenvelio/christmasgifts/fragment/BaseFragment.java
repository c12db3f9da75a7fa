/*
 * Base class for the app's fragments; it adds nothing to Fragment itself.
 */
package com.fenvelio.christmasgifts.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
