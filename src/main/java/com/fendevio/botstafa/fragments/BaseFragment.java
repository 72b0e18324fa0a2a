/*
 * Generic abstract Fragment base that adds no members of its own.
 */
package com.fendevio.botstafa.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment<ListElement> extends Fragment {

}
