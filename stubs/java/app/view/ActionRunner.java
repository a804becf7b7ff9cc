// Stand-in for an AppCompat view action run on click (reached only from library code).
package app.view;

public interface ActionRunner {
    void run();
}
