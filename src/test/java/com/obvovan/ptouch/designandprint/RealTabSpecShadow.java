package com.obvovan.ptouch.designandprint;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Lets the real TabHost.TabSpec run (see RealTabHostShadow).
 */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
