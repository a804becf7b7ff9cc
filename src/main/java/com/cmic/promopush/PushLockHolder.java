/*
 * Holds one PromoCache instance, created at class load, in the static field lock.
 */
package com.cmic.promopush;

import app.promo.PromoCache;

public abstract class PushLockHolder {

    public static final PromoCache lock = new PromoCache();

}
