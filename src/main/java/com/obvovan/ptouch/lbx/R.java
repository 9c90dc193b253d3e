package com.obvovan.ptouch.lbx;

public final class R
{
	private R()
	{
	}
}
