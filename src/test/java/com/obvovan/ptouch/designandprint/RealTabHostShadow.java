package com.obvovan.ptouch.designandprint;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's TabHost shadow, which fakes addTab and leaves the tab bar empty, so the
 * real TabHost runs: its tabs are drawn and switch.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
