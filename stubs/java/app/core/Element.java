// Stand-in for an AndroidX core value object handed to a view command (reached only from library code).
package app.core;

public class Element {
}
