// Stand-in for a weak receiver holder of a library callback (reached only from library code).
package holder;

public class CallbackHolder {
    public Object receiver;
}
