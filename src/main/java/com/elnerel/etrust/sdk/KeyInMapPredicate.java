/*
 * Tests a package name against the held map through ProcessVisibility.isVisibleExclusive.
 */
package com.elnerel.etrust.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public final class KeyInMapPredicate implements Predicate {

  public final Map map;

  public KeyInMapPredicate(HashMap hashmap){
    // Keeps the caller's map itself, so later changes to it affect test.
    map = hashmap;
  }

  @Override
  public final boolean test(Object obj) {
    // Input that is not a String throws ClassCastException.
    String pkg = (String)obj;
    return ProcessVisibility.isVisibleExclusive(map, pkg);
  }
}
