/*
 * Orders label objects by the top edge of their point rectangle, smallest first; equal edges
 * compare as 0, so a stable sort keeps their order.
 */
package com.obvovan.pns.autolayout;

import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;

import java.util.Comparator;

/**
 * オブジェクトに対する上下方向のソートを行う
 *
 */
public class ObjectRectVerticalComparator implements Comparator<LBXObjectBase> {

	@Override
	public int compare(LBXObjectBase object1, LBXObjectBase object2) {
		if (object1.getRectPt().top < object2.getRectPt().top) {
			return -1;
		} else if (object1.getRectPt().top == object2.getRectPt().top) {
			return 0;
		}
		return 1;
	}

}
