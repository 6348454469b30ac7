package com.jalveren.cameralibrary.fragment;

import android.support.v4.app.Fragment;

/**
 * Panel the camera preview adds to its fragment container for its pose resources.
 */
public class PreviewResourceFragment extends Fragment {
}
