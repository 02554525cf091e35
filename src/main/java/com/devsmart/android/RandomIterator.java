package com.devsmart.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class RandomIterator {

    /** Iterates over the items of the list in an order shuffled by the given Random. */
    public static <T> Iterator<T> createRandomIterator(List<T> list, Random random) {
        List<T> shuffled = new ArrayList<T>(list);
        Collections.shuffle(shuffled, random);
        return shuffled.iterator();
    }
}
