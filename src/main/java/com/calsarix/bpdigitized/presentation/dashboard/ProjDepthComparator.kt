/*
 * Orders Proj values by depth, smallest first, using compareValues.
 */
package com.calsarix.bpdigitized.presentation.dashboard

class ProjDepthComparator : Comparator<Proj> {
    override fun compare(a: Proj, b: Proj): Int {
        return compareValues(a.depth, b.depth)
    }
}
