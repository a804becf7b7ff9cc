// Stand-in for Material ExpandableTransformationBehavior (reached only from library code).
package com.google.android.material.transformation;

public class ExpandableTransformationBehavior {
}
