// Stand-in for a Material checkbox state helper (reached only from library code; no member is called).
package app.checkbox;

public class CheckBoxHelper {
}
