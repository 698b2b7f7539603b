/*
 * Orders AdapterScenicViewModel items by the int value held in each item's count observable.
 */
package com.mivira.pujiang.viewmodel;

import java.util.Comparator;

public class ComparatorScenic implements Comparator<AdapterScenicViewModel>
{
    // sorts by count, highest first
    @Override
    public int compare(AdapterScenicViewModel s1, AdapterScenicViewModel s2) {
        // For example, s1 = 3 and s2 = 5 gives 2, which is positive, so s2 sorts first.
        return s2.count.get() - s1.count.get();
    }
}
