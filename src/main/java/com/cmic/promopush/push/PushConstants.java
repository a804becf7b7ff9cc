/*
 * Declares an abstract class with no members in this package.
 */
package com.cmic.promopush.push;

public abstract class PushConstants {
}
