// Stand-in for CameraX ListFuture: the results of several futures as one list (reached only from library code).
package futures;

import async.TaskFuture;

import completer.ResultCompleter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ListResultFuture extends TaskFuture {
    public List futures;
    public ArrayList values;
    public boolean allMustSucceed;
    public AtomicInteger remaining;
    public final ResultCompleter completer = new ResultCompleter();
}
