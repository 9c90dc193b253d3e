/*
 * Orders label objects by the left edge of their point rectangle, smallest first; equal edges
 * compare as 0, so a stable sort keeps their order.
 */
package com.obvovan.pns.autolayout;

import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;

import java.util.Comparator;

/**
 * オブジェクトに対する左右横方向のソート処理を行う
 *
 */
public class ObjectRectHorizontalComparator implements Comparator<LBXObjectBase> {

	@Override
	public int compare(LBXObjectBase object1, LBXObjectBase object2) {
		if (object1.getRectPt().left < object2.getRectPt().left) {
			return -1;
		} else if (object1.getRectPt().left == object2.getRectPt().left) {
			return 0;
		}
		return 1;
	}

}
